package com.calnolor.video.luatojavaimplement.multiscreen.bean;

import com.elvilio.client.wsc.bean.Content;

import java.util.List;

/**
 * One entry of the list Lua hands to mainScreenRPull and mainScreenRsarch: [{"content":[...]}].
 */
public class DataBean {
	private List<Content> content;

	public List<Content> getContent() {
		return content;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}
}
