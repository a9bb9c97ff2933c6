package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of check_face: whether the account has a face enrolled (content).
 */
@Data
public class CheckFaceResp {
    private boolean succeed;
    private boolean content;
}
