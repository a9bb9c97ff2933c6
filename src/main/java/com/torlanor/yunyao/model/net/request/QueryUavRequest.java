/*
 * Request body holding one geometry: a free-form type string plus coordinates nested four lists
 * deep, the same depth as the MultiPolygon coordinates built in PostYcxReq.
 */
package com.torlanor.yunyao.model.net.request;

import com.torlanor.yunyao.model.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class QueryUavRequest extends BaseDTO  {
    private QueryUavBean geom;

    public QueryUavBean getGeom() {
        return geom;
    }

    public void setGeom(QueryUavBean geom) {
        this.geom = geom;
    }

    public static class QueryUavBean{

        public String type;
        /**
         * The innermost ArrayList holds the numbers of one point. Nothing here ties this depth or
         * its contents to the type string.
         */
        private List<List<List<ArrayList<Double>>>> coordinates;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<List<List<ArrayList<Double>>>> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<List<List<ArrayList<Double>>>> coordinates) {
            this.coordinates = coordinates;
        }
    }
}
