/*
 * Adapts a plain Runnable to Executable: execute ignores its input and returns null, and the
 * wrapper never reports being canceled, so cancelling it only changes the ThreadItem's state.
 */
package component.thread.wrapper;

import component.thread.base.Executable;

/**
 * Description:
 * Runnable 为原生线程的功能封装、增强
 */
public class RunnableWrapper<Input, Output> implements Executable<Input, Output> {
    private Runnable runnable;
    @Override
    public Output execute(Input input) {
        runnable.run();
        return null;
    }

    public RunnableWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void onCancel() {
        //实现的接口，默认的方法实现主动取消跳过执行取消
    }
}
