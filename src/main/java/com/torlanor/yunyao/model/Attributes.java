/*
 * Gson model whose fields match JSON keys through @SerializedName, including keys written in
 * Chinese, with plain getters and setters. When a key is absent, the int fields are left at 0 and
 * the String fields at null.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class Attributes {
	@SerializedName("标识码")
	private int 标识码;

	public String getAreaHunan() {
		return areaHunan;
	}

	public void setAreaHunan(String areaHunan) {
		this.areaHunan = areaHunan;
	}

	@SerializedName("area_hunan")
	private String areaHunan;
	@SerializedName("说明")
	private String 说明;

	@SerializedName("要素代码")
	private String 要素代码;

	/**
	 * The JSON key "objectid_1" is exposed as objectid1 here.
	 */
	@SerializedName("objectid_1")
	private int objectid1;


	public int get标识码(){
		return 标识码;
	}

	public void set标识码(int 标识码){
		this.标识码 = 标识码;
	}

	public String get说明(){
		return 说明;
	}

	public void set说明(String 说明){
		this.说明 = 说明;
	}

	public String get要素代码(){
		return 要素代码;
	}

	public void set要素代码(String 要素代码){
		this.要素代码 = 要素代码;
	}

	public int getObjectid1() {
		return objectid1;
	}

	public void setObjectid1(int objectid1) {
		this.objectid1 = objectid1;
	}
}
