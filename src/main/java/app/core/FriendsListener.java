package app.core;

import java.util.List;

/**
 * Callback that receives a list of friends.
 */
public interface FriendsListener
{
    /**
     * Delivers the received list of friends.
     *
     * @param list the friends
     */
    public abstract void onItemsReceived(List<Friend> list);
}
