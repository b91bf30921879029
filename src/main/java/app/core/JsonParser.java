/*
 * Sends one HTTP request with Apache HttpClient and turns the response body into a JSONObject.
 * makeHttpRequest sends a POST with the parameters as the body, or a GET with the parameters after
 * a "?". It reads the body as ISO-8859-1 text and parses it. The stream, text and result are
 * static fields, so every instance and call shares them, and getResponseText returns the body of
 * the latest call from any instance.
 */
package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Shared by all instances; each makeHttpRequest call overwrites them.
	 */
	static InputStream responseStream = null;
	static JSONObject jsonResult = null;
	static String responseText = "";

	public JSONObject makeHttpRequest(String url, String method, String parameters, int timeout) {

		// Cleared first: if the read then fails, the text stays empty, parsing "" throws
		// JSONException, and the method returns null.
		responseText = "";
		try {
			if ("POST".equals(method)) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new StringEntity(parameters));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();

			} else if ("GET".equals(method)) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// Parameters are appended exactly as given, so "path/x" with "a=1" becomes
				// "path/x?a=1"; the caller must pre-encode them.
				String finalUrl = url + "?" + parameters;
				HttpGet httpGet = new HttpGet(finalUrl);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
			StringBuilder responseStrBuilder = new StringBuilder();

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr + "\n");

			responseText = responseStrBuilder.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		} finally {
			try {
				if (responseStream != null) responseStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// trim drops that trailing newline, so a body of "[]" (an empty JSON array, which
			// JSONObject cannot parse) maps to an empty object.
			if (responseText.trim().equals("[]")) {
				jsonResult = new JSONObject();
			} else {
				jsonResult = new JSONObject(responseText);
			}
		} catch (JSONException e) {
			// Unparseable text gives null, so callers must null-check the result.
			jsonResult = null;
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jsonResult;
	}

	public String getResponseText() {
		return responseText;
	}
}
