/*
 * Read-only view of a Graph API message object. The private constructor pulls the id, sending
 * application, to and from users, data, message text and created time out through GraphUtils. The
 * raw object is kept alongside these fields.
 */
package app.core;

import com.facebook.model.GraphObject;

public class GraphMessage
{
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CREATED_TIME = "created_time";
    private static final String KEY_ID = "id";
    private static final String KEY_APPLICATION = "application";
    private static final String KEY_TO = "to";
    private static final String KEY_FROM = "from";
    private static final String KEY_DATA = "data";

    /**
     * Returned as given by getGraphObject, so callers can read keys this class does not map.
     */
    private final GraphObject graphObject;

    private String id;

    private AppInfo application;

    private FacebookUser to;

    private FacebookUser from;

    private String data;

    private String message;

    private Long createdTime;

    private GraphMessage(GraphObject obj)
    {
        this.graphObject = obj;

        id = GraphUtils.getString(obj, KEY_ID);
        // An AppInfo is always built, even when the message has no application entry. Whatever
        // getGraphObject returns for that key goes straight to AppInfo's constructor.
        application = AppInfo.fromObject(GraphUtils.getGraphObject(obj, KEY_APPLICATION));
        to = GraphUtils.getUser(obj, KEY_TO);
        from = GraphUtils.getUser(obj, KEY_FROM);
        data = GraphUtils.getString(obj, KEY_DATA);
        message = GraphUtils.getString(obj, KEY_MESSAGE);
        // Stored as a boxed Long, so it can be null. Unboxing it to long without a check would
        // throw.
        createdTime = GraphUtils.getLong(obj, KEY_CREATED_TIME);
    }

    public static GraphMessage fromObject(GraphObject obj)
    {
        return new GraphMessage(obj);
    }

    public GraphObject getGraphObject()
    {
        return graphObject;
    }

    public String getId()
    {
        return id;
    }

    public AppInfo getApplication()
    {
        return application;
    }

    public FacebookUser getTo()
    {
        return to;
    }

    public FacebookUser getFrom()
    {
        return from;
    }

    public String getData()
    {
        return data;
    }

    public String getMessage()
    {
        return message;
    }

    public Long getCreatedTime()
    {
        return createdTime;
    }
}
