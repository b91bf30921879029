/*
 * Fetches the comments of a graph object: the request path is the object's id followed by
 * "/comments", and each returned graph object becomes a FacebookComment, kept in response order.
 */
package app.core;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class CommentListRequest extends GraphListRequest {

    /**
     * Returns the response as a list of comment objects.
     */
    @Override
    protected Object parseResponse(Response response) {
        return parseComments(response);
    }

    public CommentListRequest(GraphSession session) {
        super(session);
    }

    @Override
    protected String getGraphPath() {
        return String.format("%s/%s", getId(), "comments");
    }

    protected List<FacebookComment> parseComments(Response response) {
        List<GraphObject> results = GraphUtils.getTypedList(response, GraphObject.class);
        // Sized to the result count, so an empty response yields an empty list.
        List<FacebookComment> parsedResults = new ArrayList<FacebookComment>(results.size());
        for (GraphObject graphObject : results) {
            parsedResults.add(FacebookComment.create(graphObject));
        }
        return parsedResults;
    }
}
