/*
 * An immutable pair of id and name; the constructor is package-private, so only classes in
 * app.core create one.
 */
package app.core;

/**
 * A Graph user as a post, comment or album names one: id and name.
 */
public class FacebookUser {
    private final String id;
    private final String name;

    FacebookUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
