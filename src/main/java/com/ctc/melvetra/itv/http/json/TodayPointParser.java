/*
 * Turns the today-recommendation response into several views at once: a flat index list,
 * per-section program lists, banner programs, and JSON arrays describing each section for the aidl
 * side. parse walks the content sections. A section named banner goes through its own loop, and
 * every other section goes through parsePrograms, which appends to lists that parse has just
 * created. The static fields are shared by all instances, so each successful parse replaces them
 * for every reader. Returns 0 on success and -1 on a nonzero errorcode or any exception.
 */
package com.ctc.melvetra.itv.http.json;

import android.text.TextUtils;

import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayPointParser extends JSONParser {
	public ArrayList<Program> showIndexDatas;
	
	/**
	 * Maps each section name to that section's programs that are not flagged todayRecommendType 1.
	 * Banner sections are never added, and a repeated section name keeps only the last section's
	 * list.
	 */
	public Map<String, ArrayList<Program>> moreDatas;
	public ArrayList<Program> programs;
	public ArrayList<Program> bannerDatas;
	
	//aidl 数据
	public static JSONArray aidlRecommendArrays;
	public JSONArray aidlProgramArrays;
	public JSONObject aidlRecommendData,aidlProgramData;
	public static Map<String,ArrayList<Program>> aidlMoreDatas;
	public ArrayList<Program> aidlPrograms;
	/**
	 * Keyed by detailId + "_" + flag, so detailId 42 with flag 1 gives "42_1". Holds banner
	 * programs and recommended section programs; a later program with the same key replaces an
	 * earlier one.
	 */
	public static Map<String,Program> showDatas;

	public TodayPointParser(){ }
	
	/**
	 * Relies on parse having already set up showIndexDatas, showDatas, programs, aidlPrograms and
	 * aidlProgramArrays for the current section. A section with a non-empty name first gets a
	 * header Program carrying only the name. Programs with todayRecommendType 1 go to
	 * showIndexDatas and the aidl array, and the rest go to programs. All of them go to
	 * aidlPrograms.
	 */
	private void parsePrograms(JSONArray array,Category category) throws JSONException{
		
		if(array!=null && array.length()>0){
			
			if(!TextUtils.isEmpty(category.name)){
				Program p=new Program();
				p.sectionName=category.name;
				p.categoryName=category.name;
				showIndexDatas.add(p);
			}
			
			for (int i = 0; i < array.length(); i++) {
				
				Program pro=parserProgram(array.getJSONObject(i));
				
				pro.categoryId=category.id;
				pro.categoryName=category.name;
				pro.categoryType=category.type;
				pro.sectionName="";
				
				if(pro.todayRecommendType==1){
					showIndexDatas.add(pro);
					showDatas.put(pro.detailId + "_" + pro.flag, pro);
					
					aidlProgramData= new JSONObject();
					aidlProgramData.put("programId", pro.detailId + "_" + pro.flag);
					aidlProgramData.put("name", pro.programName);
					aidlProgramData.put("intro", pro.intro);
					aidlProgramData.put("progtype", pro.flag);
					aidlProgramData.put("posterUrl", pro.recommendPhoto);
					aidlProgramArrays.put(aidlProgramData);
					
				}else{
					programs.add(pro);
				}
				aidlPrograms.add(pro);
			}
		}
	}
	
	@Override
	public int parse(String json) {
		if(StringUtils.isNotEmpty(json)){
			try {
				jsonErrCode= 0;
				object = new JSONObject(json);
				jsonErrCode=object.optInt("errorcode",-1);
				if(jsonErrCode==0){
					array=object.getJSONArray("content");
					
					showIndexDatas=new ArrayList<Program>();
					moreDatas=new HashMap<String, ArrayList<Program>>();
					aidlMoreDatas=new HashMap<String, ArrayList<Program>>();
					showDatas=new HashMap<String, Program>();
					aidlRecommendArrays=new JSONArray();
					for (int i = 0; i < array.length(); i++) {
						aidlRecommendData=new JSONObject();
						// Created fresh for each section, so each section's aidl entry and lists
						// hold only its own programs.
						aidlProgramArrays=new JSONArray();
						programs=new ArrayList<Program>();
						aidlPrograms=new ArrayList<Program>();
						JSONObject obj=array.getJSONObject(i);
						String name=obj.optString("name");
						JSONArray jsonArrayPrograms=obj.getJSONArray("content");
						
						// The match ignores case, so Banner or BANNER also take this path.
						if(!TextUtils.isEmpty(name) && "banner".equals(name.toLowerCase())){
							aidlRecommendData.put("recommendId", "banner");
							aidlRecommendData.put("type", "banner");
							
							if(jsonArrayPrograms!=null && jsonArrayPrograms.length()>0){
								
								bannerDatas=new ArrayList<Program>();
								
								for (int j = 0; j < jsonArrayPrograms.length(); j++) {
									Program pro=parserProgram(jsonArrayPrograms.getJSONObject(j));
									bannerDatas.add(pro);
									showDatas.put(pro.detailId + "_" + pro.flag, pro);
									
									aidlProgramData= new JSONObject();
									aidlProgramData.put("programId", pro.detailId + "_" + pro.flag);
									aidlProgramData.put("name", pro.programName);
									aidlProgramData.put("intro", pro.intro);
									aidlProgramData.put("progtype", pro.flag);
									aidlProgramData.put("posterUrl", pro.recommendPhoto);
									aidlProgramArrays.put(aidlProgramData);
									
								}
							}
							
							aidlRecommendData.put("programs", aidlProgramArrays);
						}else{
							
							Category category=new Category();
							category.name=name;
							
							parsePrograms(jsonArrayPrograms, category);
							
							moreDatas.put(category.name, programs);
							aidlMoreDatas.put(category.name, aidlPrograms);
							
							aidlRecommendData.put("recommendId", name);
							aidlRecommendData.put("type", "list");
							aidlRecommendData.put("title", name);
							aidlRecommendData.put("sortOrder", obj.optString("sortOrder"));
							aidlRecommendData.put("programs", aidlProgramArrays);
						}
						
						aidlRecommendArrays.put(aidlRecommendData);
					}
				}else{
					jsonErrCode=-1;
				}
			} catch (Exception e) {
				jsonErrCode=-1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

}
