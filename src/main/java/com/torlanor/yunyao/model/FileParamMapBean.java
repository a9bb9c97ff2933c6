/*
 * Maps a JSON object whose "media0" key holds a list of files; each entry has a nested file path,
 * a name and a size.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class FileParamMapBean {

	@JSONField(name = "media0")
	public List<Media0DTO> media0;

	@Data
	public static class Media0DTO {

		@JSONField(name = "file")
		public FileDTO file;
		@JSONField(name = "fileName")
		public String fileName;
		@JSONField(name = "fileSize")
		public Integer fileSize;

		@Data
		public static class FileDTO {

			@JSONField(name = "path")
			public String path;
		}
	}
}
