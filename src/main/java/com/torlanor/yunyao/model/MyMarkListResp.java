package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

import lombok.Data;

/**
 * The marks (chengguo) of a user or group: {"total":n,"result":[...]}.
 */
@Data
public class MyMarkListResp {
    private int total;
    private List<DataItem> result;
}
