/*
 * Serializable mark record whose Lombok-generated accessors, equals, hashCode and toString cover
 * its instance fields; it nests a parameter type.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class Mark implements Serializable {
    private static final long serialVersionUID = 2671919626842356081L;

    /**
     * Non-static inner class, so each instance needs an enclosing Mark, as in mark.new
     * MarkParam(...).
     */
    @Data
    public class MarkParam extends BaseDTO {
        /**
         * Both "test" defaults are overwritten by the only constructor, so they never survive
         * construction.
         */
        String markPageName = "test";
        String name = "test";
        Map projectedGeometry;
        Map description;
        Map geometry;

        public MarkParam(String markPageName, String name, Map projectedGeometry, Map description, Map geometry) {
            this.markPageName = markPageName;
            this.name = name;
            this.projectedGeometry = projectedGeometry;
            this.description = description;
            this.geometry = geometry;
        }
    }
    /**
     * The only public field; the others are package-private and reached through generated
     * accessors.
     */
    public long id;
    String name;
    MarkDesc description;
    MarkGeometry geometry;
    Integer type;
    String filename;
    String userid;
    String marktime;
    Integer mtype;
    String regionname;
    Map fileInfo;
    MarkGeometry operator_geometry;
    String operator_location;
    String distance;
    Boolean sync;
    Map sync_path;
    String createdAt;
    String updatedAt;

}
