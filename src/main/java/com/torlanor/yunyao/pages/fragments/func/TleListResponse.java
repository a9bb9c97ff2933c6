package com.torlanor.yunyao.pages.fragments.func;

import com.torlanor.yunyao.model.net.response.TleListBean;

import java.util.List;

import lombok.Data;

/**
 * The satellites one can pick: {"code":0,"data":[...]}.
 */
@Data
public class TleListResponse {
    private int code;
    private List<TleListBean> data;
}
