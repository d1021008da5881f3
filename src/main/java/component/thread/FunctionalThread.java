/*
 * Builds one ThreadCenter from the app Context and offers a small builder for one-step tasks. init
 * must run before getInstance, which returns null until then. Each submitted Task becomes a
 * ThreadItem around a RunnableWrapper inside a mode-0 ThreadEntity, and the center asks the
 * strategy defined here whether it may start.
 */
package component.thread;

import android.content.Context;

import java.util.Map;

import component.thread.base.AccessStrategy;
import component.thread.constants.ThreadEntity;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;
import component.thread.worker.ThreadCenter;
import component.thread.worker.ThreadWorker;
import component.thread.wrapper.RunnableWrapper;

/**
 * Facade over ThreadCenter: FunctionalThread.getInstance().task(runnable).onWorkerThread().submit().
 * At most ThreadWorker.WORKERS worker tasks run at once; later ones wait in ThreadCenter's queue.
 */
public class FunctionalThread {
    private static FunctionalThread instance;
    private final ThreadCenter center;

    private FunctionalThread(Context context) {
        center = new ThreadCenter(new ThreadWorker(context.getMainLooper()), new AccessStrategy() {
            @Override
            public boolean canAccess(ThreadItem item, Map<ThreadType, Integer> counts) {
                // Main-thread items pass without touching counts, which is why release floors the
                // count at 0.
                if (item.getType() == ThreadType.MainThread) return true;
                synchronized (counts) {
                    // Check and take happen under one lock on counts, so with WORKERS at 5 two
                    // threads seeing a count of 4 cannot both pass and push it to 6.
                    if (counts.get(item.getType()) >= ThreadWorker.WORKERS) return false;
                    AccessJudger.acquire(counts, item.getType());
                    return true;
                }
            }
        });
    }

    public static void init(Context context) {
        instance = new FunctionalThread(context);
    }

    public static FunctionalThread getInstance() {
        return instance;
    }

    public Task task(Runnable runnable) {
        return new Task(runnable);
    }

    public class Task {
        private final Runnable runnable;
        private ThreadType type = ThreadType.WorkerThread;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        public Task onMainThread() {
            type = ThreadType.MainThread;
            return this;
        }

        public Task onWorkerThread() {
            type = ThreadType.WorkerThread;
            return this;
        }

        public void submit() {
            ThreadItem item = new ThreadItem(center, new RunnableWrapper(runnable), type);
            // Mode 0 makes the entity wait in ThreadCenter's queue when no slot is free; the item
            // gets its entity before the submit.
            ThreadEntity entity = new ThreadEntity(item, 0);
            item.setEntity(entity);
            center.submit(entity);
        }
    }
}
