package com.calnolor.video.luatojava.base;

/** One entry of the feature table: the name the scripts use and the class that serves it. */
public class LuaConfig {
	private final String feature;
	private final String className;

	public LuaConfig(String feature, String className) {
		this.feature = feature;
		this.className = className;
	}

	public String getFeature() {
		return feature;
	}

	public String getClassName() {
		return className;
	}
}
