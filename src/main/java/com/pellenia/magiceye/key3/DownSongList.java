package com.pellenia.magiceye.key3;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownSongList {
	// GET of url with the given request headers (or none); the response
	// body, or null when the request fails.
	public InputStream doGet(String url, Map<String, String> headers) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (headers != null)
				for (Map.Entry<String, String> h : headers.entrySet())
					conn.setRequestProperty(h.getKey(), h.getValue());

			// An HTTP error status makes getInputStream throw, so that case also ends in null.
			return conn.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}
}
