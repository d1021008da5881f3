/*
 * Adapts a ParamRunnable to Executable: execute returns the runnable's result for the given input,
 * so in a ThreadItem chain it passes data to the next step.
 */
package component.thread.wrapper;

import component.thread.base.Executable;
import component.thread.base.ParamRunnable;

/**
 * Description:
 * Executable interface 的子类
 */
public class ParamRunnableWrapper<Input, Output> implements Executable<Input, Output> {

    private ParamRunnable<Input, Output> paramRunnable;

    public ParamRunnableWrapper(ParamRunnable<Input, Output> paramRunnable) {
        this.paramRunnable = paramRunnable;
    }



    @Override
    public Output execute(Input input) {
        return paramRunnable.run(input);
    }

    @Override
    public boolean isCanceled() {
        // Never reports canceled, so ThreadItem.run executes it once the item reaches state 1.
        return false;
    }

    @Override
    public void onCancel() {
        //实现的接口，默认的方法实现主动取消跳过执行取消
    }

}
