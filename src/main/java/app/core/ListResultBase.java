/*
 * Abstract ObserverBase over lists of GraphLike; declares nothing of its own.
 */
package app.core;

import java.util.List;

public abstract class ListResultBase extends ObserverBase<List<GraphLike>> {

}
