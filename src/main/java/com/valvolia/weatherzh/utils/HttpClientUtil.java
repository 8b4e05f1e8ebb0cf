package com.valvolia.weatherzh.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking GET helpers: the name/value pairs go into the query string, UTF-8 encoded. Each returns
 * the response body, or null when the request fails or the status is not 200.
 */
public class HttpClientUtil {

	public static String get(String url) {
		return doGet(url);
	}

	public static String get(String url, String paramName, String paramValue) {
		return doGet(url, paramName, paramValue);
	}

	public static String get(String url, String paramName1, String paramValue1,
			String paramName2, String paramValue2) {
		return doGet(url, paramName1, paramValue1, paramName2, paramValue2);
	}

	public static String get(String url, String paramName1, String paramValue1,
			String paramName2, String paramValue2, String paramName3,
			String paramValue3, String paramName4, String paramValue4,
			String paramName5, String paramValue5) {
		return doGet(url, paramName1, paramValue1, paramName2, paramValue2,
				paramName3, paramValue3, paramName4, paramValue4, paramName5,
				paramValue5);
	}

	// nameValues: name1, value1, name2, value2, ... A null value is sent as the bare name.
	private static String doGet(String url, String... nameValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		if (!params.isEmpty()) {
			url = url + "?" + URLEncodedUtils.format(params, "UTF-8");
		}
		String result = null;
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
