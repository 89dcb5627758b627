/*
 * Serializable holder for a news media entry: its media id, update time and list of NewItemInfo
 * items.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsInfo implements Serializable {
	private String media_id;
	private ArrayList<NewItemInfo> news_item;
	private String updateTime;
	public String getMedia_id() {
		return media_id;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public ArrayList<NewItemInfo> getNews_item() {
		// The list is created lazily and kept, so callers never receive null and can add items
		// straight to the returned list.
		if(news_item == null) news_item = new ArrayList<NewItemInfo>();
		return news_item;
	}
	public void setNews_item(ArrayList<NewItemInfo> news_item) {
		this.news_item = news_item;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
