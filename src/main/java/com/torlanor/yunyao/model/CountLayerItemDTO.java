/*
 * Maps a JSON layer item onto public fields, each tied to its JSON key by JSONField, with
 * hand-written accessors for some of them.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.annotation.JSONField;

public class CountLayerItemDTO {

	/**
	 * The JSON key "id" is read into idX, so Java code uses getIdX while the JSON keeps the plain
	 * name.
	 */
	@JSONField(name = "id")
	public int idX;
	public int getIdX() {
		return idX;
	}
	public void setIdX(int idX) {
		this.idX = idX;
	}
	@JSONField(name = "layerId")
	public String layerId;
	@JSONField(name = "showField")
	public String showField;
	@JSONField(name = "title")
	public String title;
	@JSONField(name = "original")
	public String original;
	@JSONField(name = "className")
	public String className;
	@JSONField(name = "image")
	public String image;
	@JSONField(name = "myTableColJson")
	public JSONObject myTableColJson;
	/**
	 * It has a getter but no setter, so it is written through the public field.
	 */
	@JSONField(name = "createdAt")
	public long createdAt;
	public void setGeomtryString(final String geomtryString) {
		this.geomtryString = geomtryString;
	}
	public String getGeomtryString() {
		return geomtryString;
	}
	/**
	 * It has no JSONField name and is package-private, so outside the package it is reached only
	 * through its accessors.
	 */
	String geomtryString;

	public JSONObject getMyTableColJson() {
		return myTableColJson;
	}
	public void setMyTableColJson(JSONObject myTableColJson) {
		this.myTableColJson = myTableColJson;
	}

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getLayerId() {
		return layerId;
	}

	public String getOriginal() {
		return original;
	}

	public String getShowField() {
		return showField;
	}

	public String getClassName() {
		return className;
	}

	public String getTitle() {
		return title;
	}

}
