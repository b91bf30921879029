/*
 * Constructs a Friend from an id, a name and a picture address, passing all three straight to
 * Friend.
 */
package app.core;

/**
 * A friend as the Graph gives one; FriendListLoader observes lists of them. It is the game's
 * Friend.
 */
public class FriendProfile extends Friend {

    public FriendProfile(String id, String name, String imgUrl) {
        super(id, name, imgUrl);
    }
}
