package component.thread.worker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

/**
 * Runs items handed over by ThreadCenter: main-thread items on the main looper, the others on a
 * fixed pool of WORKERS threads.
 */
public class ThreadWorker {
    public static final int WORKERS = Runtime.getRuntime().availableProcessors() + 1;
    private final Handler main;
    private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(WORKERS);

    public ThreadWorker(Looper mainLooper) {
        main = new Handler(mainLooper);
    }

    public void execute(ThreadItem item) {
        schedule(item, 0, 0);
    }

    /** Marks the item ready (state 1) and runs it once after delay ms; no caller repeats, so period is not used. */
    public void schedule(ThreadItem item, long delay, long period) {
        item.setState(1);
        if (item.getType() == ThreadType.MainThread) main.postDelayed(item, delay);
        else workers.schedule(item, delay, TimeUnit.MILLISECONDS);
    }
}
