/*
 * Models a polygon as JSON with "rings" and "spatialReference" keys, with Lombok generating the
 * accessors.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class ArcgisPolgon {

	/**
	 * Sets only the rings, so spatialReference stays null until it is set.
	 */
	public ArcgisPolgon(List rings) {
		this.rings = rings;
	}

	@JSONField(name = "rings")
	private List rings;
	@JSONField(name = "spatialReference")
	private SpatialReferenceDTO spatialReference;

	@Data
	public static class SpatialReferenceDTO {

		@JSONField(name = "wkid")
		private Integer wkid;
		@JSONField(name = "latestWkid")
		public int latestWkid;
	}
}
