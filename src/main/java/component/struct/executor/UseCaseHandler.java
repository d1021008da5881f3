/*
 * Runs a use case off the calling thread: execute stores the request on the use case and wraps the
 * caller's callback so results come back through this handler, then passes the use case's run to
 * the scheduler. The wrapper forwards onSuccess and onError to notifySuccess and notifyError, so
 * the scheduler decides which thread the caller's callback runs on.
 */
package component.struct.executor;

public class UseCaseHandler {

    private static UseCaseHandler instance;

    private final UseCaseScheduler scheduler;

    public UseCaseHandler(UseCaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Lazily creates one shared handler backed by UseCaseThreadPoolScheduler on first call;
     * handlers built with the public constructor are separate from it.
     */
    public static UseCaseHandler getInstance() {
        if (instance == null)
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        return instance;
    }

    private <V extends UseCase.ResponseValue> void notifyError(Exception exception, final UseCase.UseCaseCallback<V> useCaseCallback) {
        scheduler.notifyError(exception, useCaseCallback);
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T value, UseCase.UseCaseCallback<R> callback) {
        // Both setters run on the calling thread before the scheduler gets the task, so run
        // already sees them set.
        useCase.setRequestValues(value);
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(callback, this));
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifySuccess(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        scheduler.notifyResponse(response, useCaseCallback);
    }

    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseHandler handler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onError(Exception error) {
            handler.notifyError(error, callback);
        }

        @Override
        public void onSuccess(V response) {
            handler.notifySuccess(response, callback);
        }
    }
}
