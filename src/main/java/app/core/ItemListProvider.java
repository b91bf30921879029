/*
 * Abstract base that binds ObserverBase to lists of GraphPost and adds nothing else.
 */
package app.core;

import java.util.List;

public abstract class ItemListProvider extends ObserverBase<List<GraphPost>>{
}
