// Stand-in for the Facebook SDK 3.x Response: the Graph's reply to a Request, or its error.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(JSONObject reply, FacebookRequestError error) {
        this.graphObject = reply != null ? GraphObject.Factory.create(reply) : null;
        this.error = error;
    }

    /** The reply, or null when the request failed. */
    public GraphObject getGraphObject() {
        return graphObject;
    }

    /** The error, or null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
