/*
 * Graph list request for the groups of getId(), at the path "<id>/groups". The data items come
 * from GraphUtils.getTypedList, and each becomes a GroupItem. They are kept in the same order in a
 * list presized to the item count.
 */
package app.core;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class GroupsRequest extends GraphListRequest {

	public GroupsRequest(GraphSession session) {
		super(session);
	}

	@Override
	protected String getGraphPath() {
		return getId() + "/" + "groups";
	}

	@Override
	protected Object parseResponse(Response response) {
		return parseGroups(response);
	}
	
	protected List<GroupItem> parseGroups(Response response) {
		List<GraphObject> data = GraphUtils.getTypedList(response, GraphObject.class);

		List<GroupItem> groups = new ArrayList<GroupItem>(data.size());
		for (GraphObject graphObject : data) {
			groups.add(GroupItem.fromGraphObject(graphObject));
		}

		return groups;
	}

	
}
