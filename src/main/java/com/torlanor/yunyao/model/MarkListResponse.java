package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

import lombok.Data;

/**
 * A page of marks: {"data":[...]}.
 */
@Data
public class MarkListResponse {
    private List<DataItem> data;
}
