// Stand-in for the Facebook SDK 3.x Session: nobody is signed in unless a test signs in; holds the Graph its reads answer from.
package com.facebook;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Session {
    private static Session activeSession;

    private final String accessToken;
    private final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

    /** A session signed in with this token; a null token is a session nobody signed in to. */
    public Session(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The signed-in session, or null while nobody has signed in. */
    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * In this stub a session is open whenever it was given a token; the SDK's session opens only
     * once its sign-in flow reaches an opened state.
     */
    public boolean isOpened() {
        return accessToken != null;
    }

    /** Stores the Graph's reply for a path, e.g. "me/friends" with {"data":[...]}. */
    public void putGraphReply(String graphPath, JSONObject reply) {
        graph.put(graphPath, reply);
    }

    JSONObject getGraphReply(String graphPath) {
        return graph.get(graphPath);
    }
}
