package component.thread.base;

/**
 * One step of a task chain: turns the previous step's output into this step's output.
 */
public interface Executable<Input, Output> extends Cancelable {
    Output execute(Input input);

    boolean isCanceled();
}
