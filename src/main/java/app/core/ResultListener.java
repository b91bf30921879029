/*
 * Generic over the result type, so each service can report its own result object.
 */
package app.core;

/**
 * Receives the outcome of a post to a social service: the service's name and the result, or the
 * error.
 */
public interface ResultListener<T> {
    void onResult(String provider, T result);

    void onError(PostException e);
}
