/*
 * Copies a place's id and name from a Graph object into final fields at construction. fromObject
 * is the only way in, and a missing key leaves that field null.
 */
package app.core;

import com.facebook.model.GraphObject;

/**
 * A place a post is tagged at. A null graph object gives a place with null fields.
 */
public class GraphPlace {
    private final String id;
    private final String name;

    private GraphPlace(GraphObject object) {
        id = GraphUtils.getString(object, "id");
        name = GraphUtils.getString(object, "name");
    }

    public static GraphPlace fromObject(GraphObject object) {
        return new GraphPlace(object);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
