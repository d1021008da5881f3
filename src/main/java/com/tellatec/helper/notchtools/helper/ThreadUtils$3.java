/*
 * Runs the provider on the current thread and, if a consumer is set, posts its result to the main
 * thread; a throwing provider is logged and the consumer then gets null.
 */
package com.tellatec.helper.notchtools.helper;

class ThreadUtils$3 implements Runnable {
    ThreadUtils.Provider provider;
    ThreadUtils.Consumer consumer;

    @Override
    public void run() {
        Object result = null;
        try {
            result = this.provider.provide();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (null == consumer) {
            return;
        }
        // Final copy lets the anonymous runnable capture the result.
        final Object r = result;
        ThreadUtils.postMain(new Runnable() {
            @Override
            public void run() {
                try {
                    consumer.accept(r);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        });
    }
}
