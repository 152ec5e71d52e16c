/*
 * Holds the fields of a voice search, each filled through a setter named after its JSON key.
 * toString prints only name, persons and episode. Area, category, the years and the other fields
 * never appear in that output.
 */
package com.calnolor.video.luatojavaimplement.multiscreen.bean;

import java.util.List;

/** A voice search as the engine receives it (event 53); the field names are the JSON keys. */
public class XiriSearchBean {
	private List<String> persons;
	private String area;
	private String category;
	/**
	 * Episode is a primitive, so a search that omits it reads 0 rather than null.
	 */
	private int episode;
	private String modifier;
	private String name;
	private String popularity;
	private String startyear;
	private String endyear;

	public void setPersons(List<String> persons) {
		this.persons = persons;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public void setStartyear(String startyear) {
		this.startyear = startyear;
	}

	public void setEndyear(String endyear) {
		this.endyear = endyear;
	}

	@Override
	public String toString() {
		// Persons prints as a list such as [A, B], or as null when it was never set.
		return "XiriSearchBean{name=" + name + ", persons=" + persons + ", episode=" + episode + "}";
	}
}
