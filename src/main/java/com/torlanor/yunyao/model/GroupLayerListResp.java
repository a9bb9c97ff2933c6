package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The layers of a group: {"data":{"rows":[...]}}.
 */
@Data
public class GroupLayerListResp {
    private DataBean data;

    @Data
    public static class DataBean {
        private List<RowsItem> rows;
    }
}
