/*
 * Describes one map feature record as an ObjectBox entity: an auto-assigned id, a geometry map and
 * an attribute map, plus offline, selection, layer and time fields. Both maps are stored as JSON
 * strings through the nested converters, which FeatureCursor and Feature_ use when writing and
 * describing the entity. RendererConverter maps an ArcGIS Renderer to its JSON form and back in
 * the same way.
 */
package com.torlanor.yunyao.model;

import com.esri.arcgisruntime.symbology.Renderer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.utils.JsonUtil;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import lombok.Data;

@Data
@Entity
public class Feature implements Serializable {
    private static final long serialVersionUID = 2671919626842356083L;

    /**
     * ObjectBox primary key; it is 0 on a new object, and put writes the assigned id back here.
     */
    @Id
    public long id;
    /**
     * Raw Map held in memory, kept as a single string column through GeometryConverter.
     */
    @Convert(converter = GeometryConverter.class, dbType = String.class)
    Map geometry;

    @Override
    public String toString() {
        // Lists every field through its accessor, so the two maps print in Map.toString form
        // rather than as their stored JSON.
        return "Feature(id=" + getId() +
                ", geometry=" + getGeometry() +
                ", spotidfield=" + getSpotidfield() +
                ", isOffline=" + isOffline() +
                ", headName=" + getHeadName() +
                ", selected=" + isSelected() +
                ", offlineid=" + getOfflineid() +
                ", layerId=" + getLayerId() +
                ", createdTime=" + getCreatedTime() +
                ", attributes=" + getAttributes() +
                ")";
    }

    private String spotidfield;
    boolean isOffline;
    String headName;
    boolean selected;
    long offlineid;
    String layerId;
    long createdTime;
    @Convert(converter = AttributesConverter.class, dbType = String.class)
    private Map<String, Object> attributes;

    /**
     * 将String 转换为Map对象
     */
    public static class GeometryConverter implements PropertyConverter<Map,String> {
        @Override
        public Map convertToEntityProperty(String databaseValue) {
            return JsonUtil.jsonToObject(databaseValue, Map.class);
        }

        @Override
        public String convertToDatabaseValue(Map entityProperty) {
            return JsonUtil.objectToJson(entityProperty);
        }
    }

    public static class RendererConverter implements PropertyConverter<Renderer,String> {
        @Override
        public Renderer convertToEntityProperty(String databaseValue) {
            return Renderer.fromJson(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(Renderer entityProperty) {
            return entityProperty.toJson();
        }
    }
    public static class AttributesConverter implements PropertyConverter<Map<String,Object>,String> {
        @Override
        public Map<String, Object> convertToEntityProperty(String databaseValue) {
            // The TypeToken keeps the Map<String, Object> type for Gson; with Object values, JSON
            // numbers come back as Double, so an attribute saved as 3 reads back as 3.0.
            Type mapType = new TypeToken<Map<String, Object>>(){}.getType();
            return (new Gson()).fromJson(databaseValue, mapType);
        }

        /**
         * Writing goes through JsonUtil while reading uses Gson, so both must agree on the JSON
         * layout.
         */
        @Override
        public String convertToDatabaseValue(Map<String, Object> entityProperty) {
            return JsonUtil.objectToJson(entityProperty);
        }
    }
}
