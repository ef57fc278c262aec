/*
 * Sends a string by HTTP POST with a JSON content type and returns the whole response body decoded
 * as UTF-8; any exception is logged and turned into an empty string, so callers see failure and an
 * empty reply alike.
 */
package com.google.unity.ads;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLProperty {
	public static String post(String url, String data)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(data.getBytes("UTF-8"));
			out.close();

			// HttpURLConnection throws here for error statuses of 400 and up, so such replies also
			// end in the catch and give "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			in.close();
			return body.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.e("URLProperty", "post to " + url + " failed: " + e);
			return "";
		}
		finally
		{
			// Runs on success and on failure alike, releasing the connection whether or not a body
			// was read.
			if (conn != null)
				conn.disconnect();
		}
	}
}
