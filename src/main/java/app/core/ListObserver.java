/*
 * Observer whose delivered value is a list of ItemData; subclasses override only the callbacks
 * they use.
 */
package app.core;

import java.util.List;

public abstract class ListObserver extends ObserverBase<List<ItemData>> {
}
