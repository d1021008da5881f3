/*
 * Where an item runs: on the main looper or worker pool.
 */
package component.thread.constants;

public enum ThreadType {
    MainThread,
    WorkerThread
}
