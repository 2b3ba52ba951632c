/*
 * Builds a GET URL by appending the UTF-8 URL-encoded name=value pairs of a BasicParams after a
 * question mark.
 */
package com.smart.router.utils;

import com.smart.router.entity.BasicParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.NameValuePair;

public class HttpUtils {

    public static void editDevInfo (){
    }


	
	public static String requestByGet(String url, BasicParams params){
		Iterator<NameValuePair> iterator = params.getParams().iterator();

		if(!url.endsWith("?")) url+="?";
		
		while (iterator.hasNext()) {
			NameValuePair next = iterator.next();
			String key = next.getName();
			String value = next.getValue();
			url += encode(key) + "=" +encode(value)+"&";
		}
		
		// Only the trailing & is cut; with no pairs the URL keeps a bare ?, so a/b becomes a/b?.
		if(url.endsWith("&")) return (String) url.subSequence(0, url.length() - 1);
		
		return url;
	}

	private static String encode(String s) {
		try {
			// String.valueOf turns a null name or value into the text null before encoding.
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
