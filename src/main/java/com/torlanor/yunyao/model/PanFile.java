/*
 * Carries the fields of one file or folder entry, with nested id and name pairs for its group and
 * group layer. Lombok supplies the accessors.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class PanFile implements Serializable {
    private String id;

    private String name;

    private Boolean isdir;

    private Integer dirtype;

    private Double size;

    private String thumb;
    private String cloud_filename;

    private Double type;
    private String duration;
    private Boolean owned;
    private String created_at;
    private PanFile.Groups groups;
    private PanFile.GroupLayer group_layer;

    /**
     * Starts as false for every new instance, unlike the other wrapper fields, which start as
     * null.
     */
    private Boolean select=false;
    @Getter
    @Setter
    public static class Groups{
        private String id;
        private String name;
    }
    @Getter
    @Setter
    public static class GroupLayer{
        private String id;
        private String name;
    }
}
