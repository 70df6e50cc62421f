package com.dalridex.moreapps;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private static final String TAG = "JSONParser";

	/**
	 * Reads the url and returns its body as a JSONObject. A failed request is only logged and
	 * leaves the body empty, which does not parse, so the caller gets a JSONException.
	 */
	public JSONObject makeHttpRequest(String url) throws JSONException {
		StringBuilder body = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are 30 s (30 * 1000 ms). A connect or read past them throws an
			// IOException, which is logged below.
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine strips line ends, so '\n' puts each one back.
					body.append(line).append('\n');
				}
			} finally {
				// Closing in finally frees the stream and the connection even when a read fails
				// partway through.
				reader.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		return new JSONObject(body.toString());
	}

}
