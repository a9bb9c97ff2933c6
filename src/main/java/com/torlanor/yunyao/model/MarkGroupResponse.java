package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The mark groups: {"data":[...]}.
 */
@Data
public class MarkGroupResponse {
    private List<MarkGroup> data;
}
