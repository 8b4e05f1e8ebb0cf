/*
 * An Android test case that sends a fixed username and password as a UTF-8 form to a login
 * endpoint and reads the reply. init builds the two form fields, posts them with a
 * DefaultHttpClient and joins the body's lines into one string. It then sets a local Message's
 * what to 1 when the body is exactly "true" and to 0 in every other case, including any exception.
 * The outcome shows only in the log lines.
 */
package com.valvolia.weatherzh;

import android.os.Message;
import android.test.AndroidTestCase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyTast extends AndroidTestCase{
	/**
	 * These are the fixed credentials and endpoint that init posts.
	 */
	private String username="admin";
	private String password="PASSWORD_PLACEHOLDER";
	private String url="http://192.168.10.220:8084/zh-services/resources/login";
	public void init(){
		
		
        BasicNameValuePair userNamePair;
		userNamePair = new BasicNameValuePair("username", username);
		BasicNameValuePair passwordPair = new BasicNameValuePair("password", password);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(userNamePair);
		list.add(passwordPair);

		
		Message msg = new Message();

		try {
			Log.i("aa", "---------url-" + url);
			HttpPost httpPost = new HttpPost(url);
			Log.i("aa", "---------httpPost-" + httpPost);
			// Encodes the two pairs as a URL-encoded form body, so any non-ASCII characters are
			// percent-encoded from their UTF-8 bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
			Log.i("aa", "---------httpPost-1");
			HttpClient httpClient = new DefaultHttpClient();
			Log.i("aa", "---------httpClient-" + httpClient);
			HttpResponse response = httpClient.execute(httpPost);
			Log.i("aa", "---------response-" + response);
			if (response != null) {
				HttpEntity httpE = response.getEntity();
				try {
					InputStream input = httpE.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					String result = "";
					String line;
					// Lines are joined with no separator, so a body of "true" followed by a
					// newline still reads as "true".
					while ((line = reader.readLine()) != null) {
						result += line;
					}
					Log.i("aa", "----------登陆的请求结果result" + result);
					// Only the exact, case-sensitive body "true" counts as success; anything else,
					// such as "TRUE" or a JSON object, sets what to 0.
					if (result.equals("true")) {// 登录成功
						msg.what = 1;


						return;
					}

					msg.what = 0;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					// Failures while reading the body and failures of the request itself both end
					// with what set to 0.
					msg.what = 0;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 0;
		}
        
	}

}
