/*
 * Wraps two blocking network helpers: resolving a host name to an address, and fetching a URL's
 * body with GET. Both catch every exception and return null, logging only when
 * Joke.JokeCenterDebug is set, so callers must check for null. Android forbids network calls on
 * the main thread, so these belong on a worker thread.
 */
package com.telrivik.util;

import android.util.Log;

import com.telrivik.Joke;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class HttpClients {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Returns a new object on each call; the class holds no state, so nothing is shared between
	 * callers.
	 */
	public static HttpClients getInstance() {
		return new HttpClients();
	}

	/**
	 * @return the host's address as text, null when it can't be resolved
	 */
	public String getIP(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			if (Joke.JokeCenterDebug) {
				Log.i("HttpClients", "getIP " + host + " " + e.toString());
			}
		}
		return null;
	}

	/**
	 * @return the body of an HTTP GET, null when the request fails
	 */
	public String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of stream, and the > 0 test also stops on a zero-byte read.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("HttpClients", "get " + url + " " + e.toString());
			}
		} finally {
			if (conn != null) {
				// Runs on success and failure alike, so the connection is released even when null
				// is returned.
				conn.disconnect();
			}
		}
		return null;
	}
}
