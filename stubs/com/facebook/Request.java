// Stand-in for the Facebook SDK 3.x Request: a Graph read answered from what the session's Graph holds for the path.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class Request {
    private final Session session;
    private final String graphPath;

    /**
     * The parameters and HTTP method are ignored in this stub, unlike the SDK, which sends both
     * with the Graph request.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.session = session;
        this.graphPath = graphPath;
    }

    public Response executeAndWait() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("An active access token must be used to query " + graphPath));
        }
        JSONObject reply = session.getGraphReply(graphPath);
        if (reply == null) {
            return new Response(null, new FacebookRequestError("Unknown path components: /" + graphPath));
        }
        return new Response(reply, null);
    }
}
