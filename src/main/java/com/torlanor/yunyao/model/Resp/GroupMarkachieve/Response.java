package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import java.util.List;

import lombok.Data;

/**
 * A list of group marks: {"data":[...]}.
 */
@Data
public class Response {
    private List<DataItem> data;
}
