package app.core;

/**
 * What an ObserverBase holds of the work it observes: its state, a way to cancel it and a way to
 * ask for the result.
 */
public interface Subscription<T> {
    boolean isCompleted();

    boolean isUnsubscribed();

    void cancel();

    void request();

    /** How many items have been delivered. */
    int getCount();
}
