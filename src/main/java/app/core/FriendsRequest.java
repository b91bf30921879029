/*
 * Graph request for a user's friends. It targets the friends edge of this request's id, takes
 * query parameters from an optional callback, and turns each user in the response into a
 * GraphFriend.
 */
package app.core;

import android.os.Bundle;

import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequest extends GraphListRequest {
    private GraphFriend.Callback callback;

    @Override
    protected Object parseResponse(Response response) {
        return parseUsers(response);
    }

    /**
     * Graph request that lists a user's friends and maps each one to GraphFriend.
     */
    public FriendsRequest(GraphSession session) {
        super(session);
    }

    public void setCallback(GraphFriend.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String getGraphPath() {
        // For an id of 123, the path becomes 123/friends.
        return String.format("%s/%s", getId(), "friends");
    }

    @Override
    protected Bundle getParams() {
        // Parameters come from the callback, and null is returned until setCallback has been
        // called.
        return  callback != null ? callback.getParams() : null;
    }

    protected List<GraphFriend> parseUsers(Response response) {
        List<GraphUser> users = GraphUtils.getTypedList(response, GraphUser.class);
        // Sized to the user count, since each user becomes one friend in the same order.
        List<GraphFriend> friends = new ArrayList<GraphFriend>(users.size());
        for (GraphUser user : users) {
            friends.add(GraphFriend.fromGraphUser(user));
        }

        return friends;
    }
}
