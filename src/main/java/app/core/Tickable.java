/*
 * Callback type that adds one no-argument tick method to BaseCallback.
 */
package app.core;

public interface Tickable extends BaseCallback {
    void tick();
}
