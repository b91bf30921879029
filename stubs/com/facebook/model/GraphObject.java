// Stand-in for the Facebook SDK 3.x GraphObject: a Graph node, read through the JSONObject it wraps.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();

    final class Factory {
        private Factory() {
        }

        public static GraphObject create(JSONObject json) {
            return create(json, GraphObject.class);
        }

        /** Views the JSON as the given Graph type (GraphObject or GraphUser). */
        public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
            // In this stub only GraphObject and GraphUser pass this cast, and any other Graph type
            // throws ClassCastException; the SDK builds a proxy for any GraphObject interface.
            return graphObjectClass.cast(new Node(json));
        }

        private static class Node implements GraphUser {
            private final JSONObject json;

            Node(JSONObject json) {
                this.json = json;
            }

            public JSONObject getInnerJSONObject() {
                return json;
            }

            public String getId() {
                return json.optString("id", null);
            }

            public String getName() {
                return json.optString("name", null);
            }

            @Override
            public String toString() {
                return json.toString();
            }
        }
    }
}
