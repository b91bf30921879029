/*
 * Builds a FriendProfile from a Facebook GraphUser, copying the id and name and reading
 * picture.data.url through GraphUtils.
 */
package app.core;

import android.os.Bundle;

import com.facebook.model.GraphUser;

/**
 * A friend read by FriendsRequest from a Graph user: id, name and the picture's address
 * (picture.data.url, as invitable_friends gives it).
 */
public class GraphFriend extends FriendProfile {

    /**
     * Gives the parameters of a friends request, e.g. the fields to read.
     */
    public interface Callback {
        Bundle getParams();
    }

    public GraphFriend(String id, String name, String imgUrl) {
        super(id, name, imgUrl);
    }

    public static GraphFriend fromGraphUser(GraphUser user) {
        // If any level of picture.data.url is missing, the address is null rather than an
        // exception.
        return new GraphFriend(user.getId(), user.getName(),
                GraphUtils.getString(GraphUtils.getGraphObject(user, "picture"), "data", "url"));
    }
}
