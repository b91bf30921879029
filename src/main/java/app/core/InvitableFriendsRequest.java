/*
 * Friends request whose path is "<id>/invitable_friends"; everything else comes from
 * FriendsRequest.
 */
package app.core;

public class InvitableFriendsRequest extends FriendsRequest {

	public InvitableFriendsRequest(GraphSession session) {
		super(session);
	}
	
	@Override
	protected String getGraphPath() {
		return String.format("%s/%s", getId(), "invitable_friends");
	}

}
