/*
 * Copies id, name and category from a Graph object into final fields once, at construction;
 * fromObject is the only way to build one.
 */
package app.core;

import com.facebook.model.GraphObject;

/**
 * A like, read from a Graph object: the page or user liked, and its category.
 */
public class GraphLike {
    private final String id;
    private final String name;
    private final String category;

    private GraphLike(GraphObject object) {
        id = GraphUtils.getString(object, "id");
        name = GraphUtils.getString(object, "name");
        // A missing key or a null object leaves the field null; a non-text value is kept as its
        // toString text.
        category = GraphUtils.getString(object, "category");
    }

    public static GraphLike fromObject(GraphObject object) {
        return new GraphLike(object);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
