/*
 * Copies id, name and relationship out of a Graph object through GraphUtils.getString when built,
 * so later reads never touch the object. fromGraphObject is the only way to build one.
 */
package app.core;

import com.facebook.model.GraphObject;

/**
 * A family member of the user, read from a Graph object.
 */
public class FamilyMember {
    private final String id;
    private final String name;
    private final String relationship;

    private FamilyMember(GraphObject object) {
        id = GraphUtils.getString(object, "id");
        name = GraphUtils.getString(object, "name");
        relationship = GraphUtils.getString(object, "relationship");
    }

    public static FamilyMember fromGraphObject(GraphObject object) {
        return new FamilyMember(object);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelationship() {
        return relationship;
    }
}
