/*
 * Gson model for one group record: identity and contact strings, several counters, and a list of
 * ConfigItem. Fields map to JSON keys through @SerializedName, and the public no-argument
 * constructor gives Gson a normal way to build it. Keys missing from the JSON leave String and
 * list fields null and leave markCount at 0.0.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurGoupInfo {

	@SerializedName("groupType")
	private String groupType;

	@SerializedName("code")
	private String code;

	@SerializedName("avatar")
	private String avatar;
 
	@SerializedName("userid")
	private String userid;

	@SerializedName("datetime")
	private String datetime;
 
	/**
	 * The count_* values are Strings; Gson also accepts a JSON number here and keeps it as text.
	 */
	@SerializedName("count_type2")
	private String countType2;

	/**
	 * markCount is the only numeric counter, held as a double, so 12 reads as 12.0.
	 */
	@SerializedName("markCount")
	private double markCount;

	@SerializedName("count_user")
	private String countUser;

	@SerializedName("name")
	private String name;

	@SerializedName("cellphone")
	private String cellphone;

	/**
	 * id is a String here, while ConfigItem holds its id as a double.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("fullname")
	private String fullname;

	@SerializedName("updatetime")
	private String updatetime;

	@SerializedName("count_type1")
	private String countType1;

	/**
	 * Each config entry is read through ConfigItem's own key mapping.
	 */
	@SerializedName("config")
	private List<ConfigItem> config;

	@SerializedName("username")
	private String username;

	@SerializedName("desc")
	private String desc;

	public CurGoupInfo() {
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setCountType2(String countType2) {
		this.countType2 = countType2;
	}

	public String getCountType2() {
		return countType2;
	}

	public void setMarkCount(double markCount) {
		this.markCount = markCount;
	}

	public double getMarkCount() {
		return markCount;
	}

	public void setCountUser(String countUser) {
		this.countUser = countUser;
	}

	public String getCountUser() {
		return countUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getFullname() {
		return fullname;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setCountType1(String countType1) {
		this.countType1 = countType1;
	}

	public String getCountType1() {
		return countType1;
	}

	public void setConfig(List<ConfigItem> config) {
		this.config = config;
	}

	public List<ConfigItem> getConfig() {
		return config;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

}
