/*
 * Gson model for one configuration entry: a form list of FormItem plus ids and timestamps. Every
 * field maps to a JSON key by @SerializedName.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigItem {

	@SerializedName("form")
	private List<FormItem> form;

	/**
	 * Timestamps are kept as the raw JSON strings and are not parsed.
	 */
	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("groupid")
	private String groupid;

	@SerializedName("created_at")
	private String createdAt;

	/**
	 * id and type are doubles, so a JSON 3 is held as 3.0; they stay 0.0 when the key is absent.
	 */
	@SerializedName("id")
	private double id;

	@SerializedName("type")
	private double type;

	public ConfigItem() {
	}

	public void setForm(List<FormItem> form) {
		this.form = form;
	}

	public List<FormItem> getForm() {
		return form;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setId(double id) {
		this.id = id;
	}

	public double getId() {
		return id;
	}

	public void setType(double type) {
		this.type = type;
	}

	public double getType() {
		return type;
	}

}
