package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

import lombok.Data;

/**
 * The proofs (chengguo) of the user, as the proof list gives them.
 */
@Data
public class MyProofListResp {
    private List<DataItem> result;
}
