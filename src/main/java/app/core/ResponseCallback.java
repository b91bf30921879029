/*
 * Callback pair receiving either a JSON array result or an error string.
 */
package app.core;

import org.json.JSONArray;

public interface ResponseCallback {
	void onSuccess(JSONArray objects);

	void onError(String error);
}
