/*
 * Looks up a province's numeric id by exact name in the asset provicode.txt, parsing the whole
 * file with Gson on every call.
 */
package com.melvetra.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.melvetra.bean.BaiDuCity_Info;
import com.melvetra.bean.BaiDu_City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ProvinceCodeReader {
	
	public String getProvinceCode(Context context, String province) throws Exception {
		InputStream inputStream;
		inputStream = context.getAssets().open("provicode.txt");
		Gson gson = new Gson();
		// Lines are joined with no separator, which JSON accepts because whitespace between tokens
		// is optional.
		String readStreamToString = readStreamToString(inputStream);

		BaiDu_City result = gson.fromJson(readStreamToString, BaiDu_City.class);	
		for(BaiDuCity_Info b : result.getProvince()){
			// The first exact, case-sensitive match wins; a null province or no match yields "".
			if (province != null && province.equals(b.getName())) {
				return b.getId()+"";
			}
		}

		return "";
	}

	private String readStreamToString(InputStream inputStream) {
		BufferedReader reader = null;
		StringBuilder builder = null;
		try {
			String str = null;
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			builder = new StringBuilder();
			try {
				while ((str = reader.readLine()) != null) {
					builder.append(str);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				// The stream is closed here, so callers hand it over and do not close it
				// themselves.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
}
