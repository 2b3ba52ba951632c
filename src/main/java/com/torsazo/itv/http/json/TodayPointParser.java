/*
 * Parses the recommendation page reply, whose content is an array of named groups that each hold
 * their own content array. A group named banner fills bannerDatas. Every other group goes through
 * parsePrograms, which puts a header entry and the programs marked todayRecommendType 1 into
 * showIndexDatas and collects the rest for moreDatas under the group name. The field programs is
 * the per-group list that parsePrograms fills, so it is reset before each group.
 */
package com.torsazo.itv.http.json;

import android.text.TextUtils;

import com.torsazo.itv.data.Category;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayPointParser extends JSONParser {

	public  ArrayList<Program> showIndexDatas;
	public  Map<String, ArrayList<Program>> moreDatas;
	public ArrayList<Program> programs;
	public ArrayList<Program> bannerDatas;
	@Override
	public int parse(String response) {
		if (StringUtils.isNotEmpty(response)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(response);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					array = object.getJSONArray("content");
					JSONArray childContent;
					showIndexDatas = new ArrayList<Program>();
					moreDatas = new HashMap<String, ArrayList<Program>>();
					for (int i = 0; i < array.length(); i++) {
						// Must be a new list for each group, since moreDatas keeps a reference to
						// it under the group name.
						programs = new ArrayList<Program>();
						JSONObject content;
						content = array.getJSONObject(i);
						String groupName = content.optString("name");
						childContent = content.getJSONArray("content");
						if("banner".equals(groupName)){
							// A banner group with an empty array leaves bannerDatas as it was,
							// null or an earlier result.
							if (childContent != null && childContent.length() > 0) {
								bannerDatas = new ArrayList<Program>();
								for (int j = 0; j < childContent.length(); j++) {
									JSONObject bannerObject = childContent.getJSONObject(j);
									Program bannerProgram = parserProgram(bannerObject);
									bannerDatas.add(bannerProgram);
								}
							}
						}else {
							// 分类信息
							Category category = new Category();
							category.name = groupName;
							parsePrograms(childContent, category);
							// Two groups with the same name leave only the later group's list in
							// the map.
							moreDatas.put(category.name, programs);
						}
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

	/**
	 * Adds a header Program whose sectionName and categoryName are the group name, then stamps
	 * each parsed program with the Category's id, name and type; an empty or null array adds
	 * nothing, not even the header.
	 */
	private void parsePrograms(JSONArray jps, Category category) throws Exception {
		if (jps != null && jps.length() > 0) {
			if (!TextUtils.isEmpty(category.name)) {
				Program tempP = new Program();
				tempP.sectionName = category.name;
				tempP.categoryName = category.name;
				showIndexDatas.add(tempP);
			}
			JSONObject jp;
			Program program;
			for (int i = 0; i < jps.length(); i++) {
				jp = jps.getJSONObject(i);
				program = parserProgram(jp);
				program.categoryId = category.id;
				program.categoryName = category.name;
				program.categoryType = category.type;
				// sectionName is cleared so only header entries carry one.
				program.sectionName = "";
				// Example: a group whose programs have types 1, 0, 1 adds a header and two
				// programs to showIndexDatas and one program to programs.
				if (program.todayRecommendType == 1) {
					showIndexDatas.add(program);
				} else {
					programs.add(program);
				}
			}
		}
	}
}
