/*
 * Observer base whose observed value is a list of FriendProfile.
 */
package app.core;

import java.util.List;

public abstract class FriendListLoader extends ObserverBase<List<FriendProfile>> {
	
}
