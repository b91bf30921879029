/*
 * Copies a group's id, name and privacy text from a Graph object into final fields once.
 * fromGraphObject is the only factory, and a null object or a missing key leaves that field null.
 */
package app.core;

import com.facebook.model.GraphObject;

/**
 * A group the user belongs to, read from a Graph object.
 */
public class GroupItem {
    private final String id;
    private final String name;
    private final String privacy;

    private GroupItem(GraphObject object) {
        id = GraphUtils.getString(object, "id");
        name = GraphUtils.getString(object, "name");
        privacy = GraphUtils.getString(object, "privacy");
    }

    public static GroupItem fromGraphObject(GraphObject object) {
        return new GroupItem(object);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrivacy() {
        return privacy;
    }
}
