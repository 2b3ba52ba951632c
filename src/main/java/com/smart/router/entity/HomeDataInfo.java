package com.smart.router.entity;

/**
 * One recommended TV programme on the home page: its name, a line about it and its poster.
 */
public class HomeDataInfo {
	private final String name;
	private final String title;
	private final String posterUrl;

	public HomeDataInfo(String name, String title, String posterUrl) {
		this.name = name;
		this.title = title;
		this.posterUrl = posterUrl;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPosterUrl() {
		return posterUrl;
	}
}
