/*
 * Lets a task or step be told that it was cancelled.
 */
package component.thread.base;

public interface Cancelable {
    void onCancel();
}
