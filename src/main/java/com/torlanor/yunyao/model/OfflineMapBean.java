package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.dbConvert.ObjectConvert;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

import lombok.Data;

/**
 * An offline map package (a zip of tiles for a region), as the server lists it and as the
 * downloaded packages are kept in ObjectBox.
 */
@Data
@Entity
public class OfflineMapBean {
    /**
     * The package's id from the server list, kept as the store's key (assignable, so a put keeps
     * it); 0 lets the store pick one.
     */
    @Id(assignable = true)
    public long id;

    private String userid;
    private String pac;
    private String name;
    private int level;
    private int progress;
    private int status;
    private String zip;
    private String size;
    private String imei;
    private int minZoom;
    private int maxZoom;
    private String url;
    private String source;
    private String tileExt;
    private String category;
    private String createdAt;
    private String updatedAt;

    @Convert(converter = ObjectConvert.class, dbType = String.class)
    private List<Object> extent;

    private boolean checked;
}
