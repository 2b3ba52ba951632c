package com.smart.router.database;

/**
 * One home-page plug-in (a row of PlugDbHelper's table), or the default style row of
 * DefaultStyleDao. Shown plug-ins have display 1 and go in order of sort (their priority).
 */
public class PlugInfo {
	String name;
	String nameId;
	String appUrl;
	float height;
	String version;
	int main;
	int display;
	int sort;
	String style;
	String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	public String getNameId() {
		return nameId;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMain(int main) {
		this.main = main;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	/** Enabled is the display flag under another name. */
	public void setEnabled(int enabled) {
		this.display = enabled;
	}

	/** The priority is the place the plug-in takes on the page. */
	public void setPriority(int priority) {
		this.sort = priority;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/** Takes the style last read or set as the value the row hands out. */
	public void refresh() {
		value = style;
	}

	public String getValue() {
		return value;
	}
}
