/*
 * Binds TypeCapture's type argument to List<Item> for every subclass.
 */
package app.core;

import java.util.List;

public abstract class ItemListBase
    extends TypeCapture<List<Item>>
{
}
