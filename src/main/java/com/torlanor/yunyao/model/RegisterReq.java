package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The user sent by a registration, as JSON.
 */
@Data
public class RegisterReq {
    private String username;
    private String telephone;
    private String fullname;
    private String password;
    private String code;
    private boolean enableFace;
    private String org;
}
