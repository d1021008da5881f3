/*
 * A step that maps one input value to an output value.
 */
package component.thread.base;

public interface ParamRunnable<Input, Output> {
    Output run(Input input);
}
