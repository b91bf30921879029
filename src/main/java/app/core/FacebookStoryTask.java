/*
 * Posts a story to the Graph API feed endpoint on a background thread and reports the HTTP status
 * to a ResultListener. buildStoryRequest prepares the encoded message body and a map of story
 * fields. The task is created with that body and executed with the map; doPost then passes both to
 * sendRequest, which adds the active session's access token. The status, or null on failure,
 * reaches deliverResult through onPostExecute.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brickred.socialauth.util.HttpUtil;
import org.brickred.socialauth.util.MethodType;
import org.brickred.socialauth.util.Response;

public class FacebookStoryTask extends AsyncTask<HashMap, Void, Integer> {

	private String body;
	ResultListener<Integer> listener;

	@Override
	protected Integer doInBackground(HashMap[] hashMapArray) {
		return doPost(hashMapArray);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	FacebookStoryTask(String body, ResultListener<Integer> listener) {
		this.body = body;
		this.listener = listener;
	}
	
	
	protected Integer doPost(HashMap[] hashMapArray) {

		// Only the first map in the array is used; an empty array throws here, outside the try
		// block.
		HashMap propertyMap = hashMapArray[0];
		try {
			Response response = sendRequest(
					"https://graph.facebook.com/me/feed",
					MethodType.POST.toString(), propertyMap, null, body);

			Log.d("Status", String.valueOf(response.getStatus()));
			return response.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the listener, if set, gets a PostException and the task yields null.
			if (listener != null) listener.onError(new PostException("Message Not Posted", e));
			return null;
		}
	}

	protected void deliverResult(Integer result) {
		// The listener must be set here; after a failed post it gets the null result as well as
		// the earlier onError.
		listener.onResult("facebook", result);
	}


	/**
	 * Builds "access_token=T" plus "&key=value" for each non-null param, values URL-encoded and in
	 * HashMap order. For example, body "message=hi" and name=X give "message=hi&access_token=T&name=X".
	 */
	private Response sendRequest(final String url, final String methodType,
			final Map<String, String> params, final Map<String, String> headerParams,
			final String body) throws Exception {
		String urlStr = url;
		String bodyParams = body;

		String accessToken = Session.getActiveSession().getAccessToken();

		StringBuffer sb = new StringBuffer();
		sb.append("access_token")
		.append("=").append(accessToken);
		// Entries with a null value are skipped, so story fields left null in buildStoryRequest
		// never reach the request.
		if (params != null && params.size() > 0) {
			Iterator<String> itr = params.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				if (params.get(key) == null) continue;
				// The buffer already holds the access_token pair, so this test is always true and
				// every later pair gets a leading &.
				if (sb.length() > 0) {
					sb.append("&");
				}
				String val = params.get(key);
				sb.append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
			}
		}

		// GET adds the pairs to the URL, joining with ? or & depending on whether the URL already
		// has a query. POST and PUT add them to the body instead, and other methods send them
		// nowhere.
		if (MethodType.GET.toString().equals(methodType)) {
			if (sb.length() > 0) {
				if (url.indexOf('?') == -1) {
					urlStr = urlStr + "?";
				}else {
					urlStr = urlStr + "&";
				}
				urlStr = urlStr + sb.toString();
			}
		} else if (MethodType.POST.toString().equals(methodType)
				|| MethodType.PUT.toString().equals(methodType)) {
			if (sb.length() > 0) {
				if (body != null) {
					// A JSON or XML Content-Type leaves the body as given, without the token
					// pairs.
					if (headerParams != null
							&& headerParams.containsKey("Content-Type")) {
						String contentType = headerParams.get("Content-Type");
						if ("application/json".equals(contentType)
								|| contentType
								.indexOf("text/xml") != -1) {
							// skip params
						} else {
							bodyParams += "&";
							bodyParams += sb.toString();
						}
					} else {
						bodyParams += "&";
						bodyParams += sb.toString();
					}
				} else {
					// With no body, the pairs alone form it.
					bodyParams = sb.toString();
				}
			}
		}

		Log.d("FacebookStoryTask", "Calling URL\t:\t" + hideToken(urlStr, accessToken));
		Log.d("FacebookStoryTask", "Body\t\t:\t" + hideToken(bodyParams, accessToken));
		Log.d("FacebookStoryTask", "Header Params\t:\t" + headerParams);

		return HttpUtil.doHttpRequest(urlStr, methodType, bodyParams,
				headerParams);
	}

	// Keeps the access token out of the log output.
	private static String hideToken(String text, String token) {
		if (text == null || token == null || token.length() == 0) {
			return text;
		}
		return text.replace(token, "***");
	}
	
	
	/**
	 * Only message is URL-encoded and becomes the body; the other fields go in the map as given and
	 * are encoded when the request is built.
	 */
	public static StoryRequest buildStoryRequest(String message, String storyName,
			String caption, String description, String link, String picture) 
					throws UnsupportedEncodingException {
		
		HashMap<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("name", storyName);
		propertyMap.put("caption", caption);
		propertyMap.put("description", description);
		propertyMap.put("link", link);
		propertyMap.put("picture", picture);

		StringBuilder sb = new StringBuilder();
		sb.append("message=").append(URLEncoder.encode(message, "UTF-8"));
		
		return new StoryRequest(propertyMap, sb.toString());
	}

}
