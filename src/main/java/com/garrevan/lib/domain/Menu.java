package com.garrevan.lib.domain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜谱：menuJson 的 steps 数组中每一步有 notice、pic、intro 与 needDevice（0 表示只供展示，
 * 不下发给设备）。设备上报的步骤号只计需要设备的步骤。
 */
public class Menu {

	private String id;
	private String name;
	private int totalStep;
	private String menuJson;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getTotalStep() { return totalStep; }
	public void setTotalStep(int totalStep) { this.totalStep = totalStep; }
	public String getMenuJson() { return menuJson; }
	public void setMenuJson(String menuJson) { this.menuJson = menuJson; }

	private JSONArray steps() {
		try {
			JSONArray steps = new JSONObject(menuJson).optJSONArray("steps");
			return steps == null ? new JSONArray() : steps;
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** 第 step 步（从 1 起）是否由设备执行。 */
	public boolean needDevice(int step) {
		JSONObject s = steps().optJSONObject(step - 1);
		return s != null && s.optInt("needDevice", -1) != 0;
	}

	/** 设备的第 deviceStep 步在菜谱中的步骤号（从 1 起）。 */
	public int getStepIndex(Integer deviceStep) {
		JSONArray steps = steps();
		int count = 0;
		for (int i = 0; i < steps.length(); i++) {
			if (steps.optJSONObject(i).optInt("needDevice", -1) != 0 && ++count == deviceStep) {
				return i + 1;
			}
		}
		return deviceStep;
	}

	public int getMaxStepIndex() {
		return steps().length();
	}

	/**
	 * 第 step 步的提示、图片与说明；步骤不存在时返回 null。在线菜谱的图片是网址，本地菜谱的图片在菜谱文件夹中。
	 */
	public String[] getAdds(String step, String status, boolean onlineMenu) {
		int index;
		try {
			index = Integer.parseInt(step);
		} catch (NumberFormatException e) {
			return null;
		}
		JSONObject s = steps().optJSONObject(index - 1);
		if (s == null) {
			return null;
		}
		String pic = s.optString("pic");
		if (!onlineMenu && pic.length() > 0) {
			pic = com.garrevan.tools.core.Constants.menuDir + "/" + id + "/" + pic;
		}
		return new String[] { s.optString("notice"), pic, s.optString("intro") };
	}
}
