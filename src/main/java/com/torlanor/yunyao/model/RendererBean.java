/*
 * ObjectBox entity holding one layer's color and opacity; Lombok @Data generates the accessors the
 * cursor calls.
 */
package com.torlanor.yunyao.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Data;

@Entity
@Data
public class RendererBean {

    @Id
    public long id;

    private String layerID;

    private int color;
    private float opacity;
}
