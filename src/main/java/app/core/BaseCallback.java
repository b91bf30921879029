/*
 * A three-method callback: completion, failure with a Throwable, and free-text messages.
 */
package app.core;

/**
 * Common base of the project's callbacks: completion, failure and free-text messages.
 */
public interface BaseCallback {
    void onComplete();

    void onError(Throwable e);

    void onMessage(String message);
}
