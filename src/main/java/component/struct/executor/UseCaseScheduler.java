/*
 * Abstracts where use cases run and where their callbacks hear of a response or error.
 */
package component.struct.executor;

public interface UseCaseScheduler {
    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValue> void notifyError(Exception error, UseCase.UseCaseCallback<V> callback);
}
