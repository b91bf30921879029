/*
 * Callback that extends BaseCallback with a delegate setter and a refresh hook.
 */
package app.core;

public interface Delegated extends BaseCallback {
    void setDelegate(AccessibilityHelper.AccessibilityDelegate d);

    void refresh();
}
