package component.thread.base;

/**
 * A Runnable that can ask to be skipped (isCanceled) and is told when it was cancelled.
 */
public interface CancelRunnable extends Runnable, Cancelable {
    boolean isCanceled();
}
