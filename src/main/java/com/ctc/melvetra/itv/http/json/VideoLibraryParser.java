/*
 * Flattens the video library response into currentMoviePrograms. For each category with at least
 * one program, it adds a header Program carrying the category's id, name and type. It then adds
 * that category's programs, stamped with the same values and an empty sectionName. An empty
 * content array, a nonzero errorcode or any exception gives -1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLibraryParser extends JSONParser {
	public ArrayList<Program> currentMoviePrograms;

	public VideoLibraryParser() {
	}

	/**
	 * Two categories with 3 and 2 programs yield 7 entries, with a header first in each group. A
	 * category with no programs adds nothing, not even a header.
	 */
	private void parsePrograms(JSONArray array, Category category)
			throws JSONException {

		if (array != null && array.length() > 0) {

			Program p = new Program();
			p.categoryId = category.id;
			p.sectionName = category.name;
			p.categoryName = category.name;

			p.categoryType = category.type;

			currentMoviePrograms.add(p);

			for (int i = 0; i < array.length(); i++) {

				Program pro = parserProgram(array.getJSONObject(i));

				pro.categoryId = category.id;
				pro.categoryName = category.name;
				pro.categoryType = category.type;
				pro.sectionName = "";
				currentMoviePrograms.add(pro);
			}
		}
	}

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				jsonErrCode = object.optInt("errorcode", -1);
				if (jsonErrCode == 0) {
					array = object.getJSONArray("content");
					currentMoviePrograms = new ArrayList<Program>();

					Category category = null;
					JSONArray jsonArrayPrograms = null;
					if (array != null && array.length() > 0) {

						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);

							category = new Category();
							category.id = obj.optInt("id");
							category.name = obj.optString("name");
							category.type = obj.optString("type");

							// A category lacking programs makes getJSONArray throw, so parse
							// returns -1 while the list keeps the entries added so far.
							jsonArrayPrograms = obj.getJSONArray("programs");

							parsePrograms(jsonArrayPrograms, category);
						}

					} else {
						jsonErrCode = -1;
					}

				} else {
					jsonErrCode = -1;
				}
			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

}
