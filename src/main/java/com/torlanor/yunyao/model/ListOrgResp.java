package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The organisations one can register with.
 */
@Data
public class ListOrgResp {
    private List<ContentBean> content;

    @Data
    public static class ContentBean {
        private String id;
        private String name;
    }
}
