/*
 * Graph list request for the likes of getId(), at the path "<id>/likes". The data items come from
 * GraphUtils.getTypedList, and each becomes a GraphLike through fromObject. They are kept in the
 * same order in a list presized to the item count.
 */
package app.core;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class LikesRequest extends GraphListRequest {

	public LikesRequest(GraphSession session) {
		super(session);
	}

	@Override
	protected String getGraphPath() {
		return getId() + "/" + "likes";
	}

	@Override
	protected Object parseResponse(Response response) {
		return parseLikes(response);
	}
	
	protected List<GraphLike> parseLikes(Response response) {
		List<GraphObject> data = GraphUtils.getTypedList(response, GraphObject.class);

		List<GraphLike> likes = new ArrayList<GraphLike>(data.size());
		for (GraphObject graphObject : data) {
			likes.add(GraphLike.fromObject(graphObject));
		}

		return likes;
	}

	
}
