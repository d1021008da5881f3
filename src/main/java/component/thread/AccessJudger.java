package component.thread;

import java.util.Map;

import component.thread.constants.ThreadType;

/**
 * Takes and gives back slots in ThreadCenter's per-type counts. The counts are shared by the
 * scheduler and the worker threads, so every change holds the map's lock.
 */
public class AccessJudger {
    public static void acquire(Map<ThreadType, Integer> counts, ThreadType type) {
        synchronized (counts) {
            counts.put(type, counts.get(type) + 1);
        }
    }

    /** Never goes below 0: main-thread steps and bypassing entities hold no slot. */
    public static void release(Map<ThreadType, Integer> counts, ThreadType type) {
        synchronized (counts) {
            counts.put(type, Math.max(0, counts.get(type) - 1));
        }
    }
}
