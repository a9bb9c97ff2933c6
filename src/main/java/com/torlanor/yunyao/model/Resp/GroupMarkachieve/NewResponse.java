package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import com.torlanor.yunyao.model.PointBean;

import java.util.List;

import lombok.Data;

/**
 * The marks of a group on the map, clustered by the server: the clusters (res_aggregated) and the
 * single marks (res_filtered). localData holds the marks stored on the device, which the app adds
 * to the nearest cluster.
 */
@Data
public class NewResponse {
    private DataBean data;
    private List<DataItem> localData;

    @Data
    public static class DataBean {
        private List<ResAggregatedBean> res_aggregated;
        private List<DataItem> res_filtered;

        /**
         * A cluster: its centre (an ArcGIS JSON point), how many marks it holds and how many of
         * its spots are marked.
         */
        @Data
        public static class ResAggregatedBean {
            private String id;
            private PointBean geoSourceData;
            private int count;
            private int markedCount;
        }
    }
}
