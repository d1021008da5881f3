/*
 * Routes use case work through the FunctionalThread singleton. execute submits the use case's
 * runnable on a worker thread, while notifyResponse and notifyError each wrap the callback call in
 * a task submitted on the main thread, so callers get their results there.
 */
package component.struct.executor;

import component.thread.FunctionalThread;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {
    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        FunctionalThread.getInstance()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                })
                .onMainThread().submit();
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyError(final Exception error, final UseCase.UseCaseCallback<V> callback) {
        FunctionalThread.getInstance()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                })
                .onMainThread().submit();

    }

    @Override
    public void execute(Runnable runnable) {
        // Unlike the two notify methods, this work goes to a worker thread.
        FunctionalThread.getInstance()
                .task(runnable)
                .onWorkerThread().submit();
    }
}
