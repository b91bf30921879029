/*
 * Wraps a Graph API application object and copies its id, name and namespace strings out through
 * GraphUtils once, at construction. The getters return those stored copies, so later changes to
 * the source object are not reflected.
 */
package app.core;

import com.facebook.model.GraphObject;

public class AppInfo
{
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_NAMESPACE = "namespace";

    private String id = null;
    private String name = null;
    private String namespace = null;

    private AppInfo(GraphObject obj)
    {
        name = GraphUtils.getString(obj, KEY_NAME);
        namespace = GraphUtils.getString(obj, KEY_NAMESPACE);
        id = GraphUtils.getString(obj, KEY_ID);
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static AppInfo fromObject(GraphObject obj)
    {
        return new AppInfo(obj);
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getNamespace()
    {
        return namespace;
    }

}
