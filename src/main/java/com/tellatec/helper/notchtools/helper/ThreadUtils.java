/*
 * Supplies lazily created handlers, one on the main looper and one on a background thread named
 * daemon-handler-thread, each built once under its own lock, plus post helpers for both. Provider
 * and Consumer are the shapes used to compute a value off the main thread and deliver it on it.
 */
package com.tellatec.helper.notchtools.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtils {

    static {
        Executors.newFixedThreadPool(4, new ThreadFactory() {
            // Starts at -1 so the first thread created is named with 0.
            private int threadNumber = 0 - 1;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                threadNumber = threadNumber + 1;
                return new Thread(r, "ThreadUtils: " + threadNumber);
            }
        });
    }

    public interface Consumer<T> {
        void accept(@Nullable T t);
    }

    public interface Provider<T> {
        @Nullable
        T provide();
    }

    private static final Object mainLock = new Object();
    private static final Object daemonLock = new Object();
    private static Handler mainHandler;
    private static Handler daemonHandler;

    public static Handler getMainHandler() {
        synchronized (mainLock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Returns false when the message could not be queued, such as when the looper is quitting.
     */
    public static boolean postMain(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    static Handler getDaemonHandler() {
        synchronized (daemonLock) {
            if (daemonHandler == null) {
                HandlerThread thread = new HandlerThread("daemon-handler-thread");
                // Started before getLooper, which returns null for a thread that has not started.
                thread.start();
                daemonHandler = new Handler(thread.getLooper());
            }
            return daemonHandler;
        }
    }

    public static boolean postDaemon(Runnable runnable) {
        return getDaemonHandler().post(runnable);
    }

}
