/*
 * Holds a prepared story, its field map and body, and sends it by starting a new
 * FacebookStoryTask; each post call starts another task with the same map and body.
 */
package app.core;

import java.util.HashMap;

/**
 * A story for the user's feed, as FacebookStoryTask.buildStoryRequest builds it: the URL-encoded
 * message as the body, and the story's other fields.
 */
public class StoryRequest {
    private final HashMap<String, String> propertyMap;
    private final String body;

    public StoryRequest(HashMap<String, String> propertyMap, String body) {
        this.propertyMap = propertyMap;
        this.body = body;
    }

    /**
     * Posts the story off the UI thread; the listener gets the HTTP status, or the error.
     */
    public void post(ResultListener<Integer> listener) {
        new FacebookStoryTask(body, listener).execute(propertyMap);
    }
}
