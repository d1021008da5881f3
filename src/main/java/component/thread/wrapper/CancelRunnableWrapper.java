/*
 * Adapts a CancelRunnable to Executable, passing cancellation checks and callbacks through to it;
 * execute runs it and always returns null, so a following chained step receives null input.
 */
package component.thread.wrapper;

import component.thread.base.CancelRunnable;
import component.thread.base.Executable;

public class CancelRunnableWrapper<Input, Output> implements Executable<Input, Output> {
    private CancelRunnable runnable;

    public CancelRunnableWrapper(CancelRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Output execute(Input input) {
        runnable.run();
        return null;
    }

    @Override
    public boolean isCanceled() {
        return runnable.isCanceled();
    }

    @Override
    public void onCancel() {
        runnable.onCancel();
    }
}
