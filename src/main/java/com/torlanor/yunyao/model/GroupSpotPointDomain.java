/*
 * Maps a JSON spot record: its geometry, area, open flag, layer and spot ids, location text, and
 * its marks with their count.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class GroupSpotPointDomain {

	@JSONField(name = "geom")
	public GeomDTO geom;
	@JSONField(name = "area")
	public Integer area;
	@JSONField(name = "isOpen")
	public Boolean isOpen;
	@JSONField(name = "layerid")
	public String layerid;
	@JSONField(name = "location")
	public String location;
	@JSONField(name = "markcount")
	public Integer markcount;
	/**
	 * Marks are held as an untyped list, so their shape is not fixed here.
	 */
	@JSONField(name = "marks")
	public List<?> marks;
	@JSONField(name = "spotid")
	public String spotid;

	@Data
	public static class GeomDTO {

		@JSONField(name = "coordinates")
		public List<Double> coordinates;
		@JSONField(name = "type")
		public String type;
	}
}
