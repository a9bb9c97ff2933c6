/*
 * Maps a JSON list response of "count" and "data" items; getTotal and getResult are other accessor
 * names for those same two fields.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

public class MyJuzhengListResp {
	@JSONField(name = "count")
	public int count;

	@JSONField(name = "data")
	public List<DataItem> data;

	public List<DataItem> getResult() {
		return data;
	}
	public void setResult(List<DataItem> data) {
		this.data = data;
	}
	public int getTotal() {
		return count;
	}
	public void setTotal(int count) {
		this.count = count;
	}



}
