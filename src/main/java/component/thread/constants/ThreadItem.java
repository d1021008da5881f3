/*
 * One step in a chain of tasks scheduled by ThreadCenter: it wraps an Executable, holds input and
 * output, and links to a next item whose input becomes this item's output. The volatile state uses
 * the codes in the trailing comment, and run proceeds only from state 1, reporting to the center
 * by cancel, complete or finish.
 */
package component.thread.constants;

import component.thread.base.Cancelable;
import component.thread.base.Executable;
import component.thread.worker.ThreadCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:
 * 线程池任务执行项，适应调度机制
 */
public class ThreadItem<Input, Output> implements Runnable, Cancelable {

    private ThreadItem next;
    private Input input;
    private Output output;
    private Executable<Input, Output> executable;
    private ThreadCenter center;
    private ThreadEntity entity;
    private ThreadType type;
    private volatile int state;

    public ThreadItem(ThreadCenter center, Executable<Input, Output> executable, ThreadType type) {
        this.center = center;
        this.executable = executable;
        this.type = type;
    }

    public ThreadItem getNext() {
        return next;
    }

    private void setInput(Input input) {
        this.input = input;
    }

    public int getState() {
        return state;
    }

    public ThreadEntity getEntity() {
        return entity;
    }

    public ThreadType getType() {
        return type;
    }

    public void setNext(ThreadItem next) {
        this.next = next;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEntity(ThreadEntity entity) {
        this.entity = entity;
    }


    @Override
    public void onCancel() {
        state = 3;
        executable.onCancel();
        state = 4;
    }

    @Override
    public void run() {
        // Any state but 1 returns at once, so a repeated run does nothing.
        if (state != 1) {
            return;
        }
        if (executable.isCanceled() && state == 1) {
            center.cancel(this, false);
            return;
        }
        state = 2;
        output = executable.execute(input);
        state = 5;
        // The next item's input and the entity's current item are set before complete, so the
        // center dispatches that step with this output; the last item calls finish instead.
        if (next != null) {
            next.setInput(output);
            entity.setCurrentItem(next);
            center.complete(this);
        } else {
            center.finish(this);
        }
    }

    // 状态：0 排队等待，1 待执行，2 执行中，3 取消中，4 已取消，5 已完成
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
