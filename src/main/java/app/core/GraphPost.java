/*
 * Read-only view of a Graph API post. The private constructor copies the scalar fields through
 * GraphUtils. It turns the nested comments, likes and tags collections into typed lists by calling
 * GraphUtils.getList with "data" as the inner key and a GraphObjectConverter that builds one
 * element per entry. fromObject is the only entry point, and the getters return the stored values.
 */
package app.core;

import com.facebook.model.GraphObject;

import java.util.List;

public class GraphPost
{
    private static final String KEY_LIKES = "likes";

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_PLACE = "place";

    private static final String KEY_ID = "id";

    private static final String KEY_APPLICATION = "application";

    private static final String KEY_COMMENTS = "comments";

    private static final String KEY_CREATED_TIME = "created_time";

    private static final String KEY_TAGS = "tags";

    private static final String KEY_FROM = "from";

    /**
     * The raw post object. It may be null, in which case every other field stays null.
     */
    private final GraphObject graphObject;

    private AppInfo application;

    private List<FacebookComment> comments;

    private Long createdTime;

    private FacebookUser from;

    private String id;

    private List<GraphLike> likes;

    private String message;

    private GraphPlace place;

    private List<FacebookUser> tags;

    private GraphPost(GraphObject obj)
    {
        this.graphObject = obj;

        // A null object leaves all fields null instead of failing. Callers must therefore
        // null-check each getter result, including the lists.
        if (this.graphObject != null)
        {
            application = AppInfo.fromObject(GraphUtils.getGraphObject(obj, KEY_APPLICATION));
            // The anonymous converter adapts each nested GraphObject into a FacebookComment.
            // GraphUtils.getList decides how to iterate and what to return when the key is absent.
            comments = GraphUtils.getList(this.graphObject, KEY_COMMENTS,
                    "data",
                    new GraphUtils.GraphObjectConverter<FacebookComment>()
                    {
                        @Override
                        public FacebookComment convert(GraphObject obj)
                        {
                            return FacebookComment.create(obj);
                        }
                    });
            createdTime = GraphUtils.getLong(obj, KEY_CREATED_TIME);
            from = GraphUtils.getUser(obj, KEY_FROM);
            id = GraphUtils.getString(obj, KEY_ID);
            // Likes follow the same pattern as comments, with GraphLike.fromObject building each
            // element.
            likes = GraphUtils.getList(this.graphObject, KEY_LIKES,
                    "data",
                    new GraphUtils.GraphObjectConverter<GraphLike>()
                    {
                        @Override
                        public GraphLike convert(GraphObject obj)
                        {
                            return GraphLike.fromObject(obj);
                        }
                    });
            message = GraphUtils.getString(obj, KEY_MESSAGE);
            // As with application, the place sub-object is wrapped whatever getGraphObject
            // returns. GraphPlace.fromObject therefore receives the missing-key result directly.
            place = GraphPlace.fromObject(GraphUtils.getGraphObject(obj, KEY_PLACE));
            tags = GraphUtils.getList(this.graphObject, KEY_TAGS,
                    "data", new GraphUtils.GraphObjectConverter<FacebookUser>()
                    {
                        @Override
                        public FacebookUser convert(GraphObject obj)
                        {
                            // Tags use GraphUtils.toUser, which converts one object, rather than
                            // getUser, which is called with a parent object and a key.
                            return GraphUtils.toUser(obj);
                        }
                    });
        }
    }

    public static GraphPost fromObject(GraphObject obj)
    {
        return new GraphPost(obj);
    }

    public AppInfo getApplication()
    {
        return application;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<FacebookComment> getComments()
    {
        return comments;
    }

    public Long getCreatedTime()
    {
        return createdTime;
    }

    public FacebookUser getFrom()
    {
        return from;
    }

    public String getId()
    {
        return id;
    }

    public List<GraphLike> getLikes()
    {
        return likes;
    }

    public String getMessage()
    {
        return message;
    }

    public GraphPlace getPlace()
    {
        return place;
    }

    public List<FacebookUser> getTags()
    {
        return tags;
    }

}
