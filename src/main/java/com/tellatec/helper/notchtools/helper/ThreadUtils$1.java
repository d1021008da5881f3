/*
 * Removes every daemon-handler callback and message posted with its stored token.
 */
package com.tellatec.helper.notchtools.helper;

class ThreadUtils$1 implements Runnable {
    Object token;

    @Override
    public void run() {
        ThreadUtils.getDaemonHandler().removeCallbacksAndMessages(this.token);
    }
}
