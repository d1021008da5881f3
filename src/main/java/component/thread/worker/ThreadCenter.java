/*
 * Schedules entities' chains of ThreadItem on a ThreadWorker while limiting concurrent items per
 * ThreadType through the counts map, which the AccessStrategy checks and AccessJudger adjusts.
 * Submissions, and cancels or completions made on the main looper, run on a single-thread
 * executor, and refused items can wait in a lock-guarded queue. Whenever an item ends, its type's
 * count is released and findNextItem chooses the next item to dispatch.
 */
package component.thread.worker;

import android.os.Looper;

import androidx.annotation.NonNull;

import component.thread.AccessJudger;
import component.thread.base.AccessStrategy;
import component.thread.constants.ThreadEntity;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description:
 * 调度机制：以实体对指令采取装载递交，以池化机制进行调度
 */
public class ThreadCenter {

    private volatile Set<ThreadEntity> entities;

    private AccessStrategy strategy;
    /**
     * Items in state 0 waiting for the strategy to admit them; every access holds lock.
     */
    private List<ThreadItem> queue;
    private Map<ThreadType, Integer> counts;
    private ThreadPoolExecutor executor;
    private ThreadWorker worker;
    private ReentrantLock lock;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ThreadCenter #" + counter.getAndIncrement());
        }
    };

    public ThreadCenter(ThreadWorker worker, AccessStrategy strategy) {
        this.worker = worker;
        this.strategy = strategy;
        //entity set对象是多线程操作的数据，使用线程安全的集合
        entities = Collections.synchronizedSet(new HashSet<ThreadEntity>());
        queue = new LinkedList<>();
        counts = new HashMap<>();
        for (ThreadType type : ThreadType.values()) {
            counts.put(type, 0);
        }
        // One thread with an unbounded queue, so tasks run one at a time in order; the discard
        // policy applies only to tasks the executor rejects, such as after shutdown.
        executor = new ThreadPoolExecutor(1, 1, 2L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        lock = new ReentrantLock();
    }

    /**
     * 任务派发
     */
    private void dispatch(ThreadItem item) {
        // Removing the item from the queue before handing it over keeps findNextItem from
        // returning it again; null means nothing can run now.
        if (item == null) return;
        lock.lock();
        try {
            queue.remove(item);
        } finally {
            lock.unlock();
        }
        worker.execute(item);
    }

    /**
     * 取消实体任务
     */
    private void doCancel(ThreadItem item, boolean terminate) {
        entities.remove(item.getEntity());
        // Only a state-0 item sits in the queue; afterwards every item of the chain from here that
        // is still in state 0 or 1 is canceled.
        if (item.getState() == 0) {
            lock.lock();
            try {
                queue.remove(item);
            } finally {
                lock.unlock();
            }
        }
        ThreadItem current = item;
        while (current != null) {
            if (current.getState() == 0 || current.getState() == 1) {
                current.onCancel();
            }
            current = current.getNext();
        }
        if (!terminate) {
            AccessJudger.release(counts, item.getType());
            dispatch(nextItem());
        }
    }

    /**
     * 实体任务完成
     */
    private void doComplete(ThreadItem item) {
        // complete is called only from ThreadItem.run when next is set, so tmp is not null. A
        // waiting MainThread next step runs at once without a strategy check, and the queue is
        // consulted instead; other types go through findNextItem, which tries that step first.
        AccessJudger.release(counts, item.getType());
        ThreadItem tmp = item.getNext();
        if (tmp.getState() == 0) {
            //MainThread的实体指令直接调用worker执行
            if (tmp.getType() != ThreadType.MainThread)
                item = findNextItem(item);
            else {
                worker.execute(tmp);
                item = nextItem();
            }
        } else
            item = nextItem();
        dispatch(item);
    }


    /**
     * 按队列顺序定位下一个需要执行的任务
     */
    private ThreadItem nextItem() {
        return findNextItem(null);
    }

    /**
     * 定位下一个需要执行的任务，定位策略：若某项请求正在等待前个item执行完毕，则该请求优先，否则，按队列次序依次取第一个可接受的任务执行
     */
    private ThreadItem findNextItem(ThreadItem item) {
        // A waiting next step is returned if admitted, otherwise pushed to the queue front. The
        // scan drops queued items no longer in state 0 and returns the first admitted one, leaving
        // it queued for dispatch to remove: with [A state 4, B refused, C admitted], A is removed,
        // B stays and C is returned.
        if (item != null) item = item.getNext();
        if (item != null && item.getState() == 0) {
            if (strategy.canAccess(item, counts))
                return item;
            lock.lock();
            try {
                queue.add(0, item);
            } finally {
                lock.unlock();
            }
        }
        lock.lock();
        try {
            if (!queue.isEmpty()) {
                Iterator<ThreadItem> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (item.getState() != 0) {
                        iterator.remove();
                        continue;
                    } else if (strategy.canAccess(item, counts))
                        return item;
                }
            }
        } finally {
            lock.unlock();
        }
        return null;
    }

    /**
     * 提交执行实体
     */
    private void doSubmit(ThreadEntity entity, long delay, long period) {
        entities.add(entity);
        ThreadItem item = entity.getCurrentItem();
        // Mode 2 skips the strategy; a refused mode 1 item still runs after acquiring a count for
        // its type; any other refused item is queued instead of scheduled.
        if (entity.getMode() != 2 && !strategy.canAccess(item, counts))
            if (entity.getMode() == 1)
                AccessJudger.acquire(counts, item.getType());
            else {
                lock.lock();
                try {
                    queue.add(item);
                } finally {
                    lock.unlock();
                }
                return;
            }
        worker.schedule(item, delay, period);
    }

    /**
     * cancel实体任务
     */
    public void cancel(final ThreadItem item, final boolean terminate) {
        //获取当前线程的looper，如果该looper是MainThread的looper，将task封装成run对象提交到executor执行
        if (Looper.myLooper() == Looper.getMainLooper())
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doCancel(item, terminate);
                }
            });
        else
            doCancel(item, terminate);
    }

    /**
     * 完成实体指令
     */
    public void complete(final ThreadItem item) {
        // Calls on the main looper are moved to the executor; others run doComplete on the calling
        // thread, as cancel does.
        if (Looper.myLooper() == Looper.getMainLooper())
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doComplete(item);
                }
            });
        else
            doComplete(item);
    }

    /**
     * 收尾实体指令，数据整理、分派、状态恢复
     */
    public void finish(ThreadItem item) {
        // MainThread items release no count and dispatch nothing; unlike cancel and complete, this
        // always runs on the calling thread.
        entities.remove(item.getEntity());
        if (item.getType() != ThreadType.MainThread) {
            AccessJudger.release(counts, item.getType());
            dispatch(nextItem());
        }
    }

    public void submit(ThreadEntity entity) {
        submitDelayed(entity, 0, 0);
    }

    public void submitDelayed(final ThreadEntity entity, final long delay, final long period) {
        //将task封装成run对象提交到executor执行
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doSubmit(entity, delay, period);
            }
        });
    }

}
