package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A user asking to join a group.
 */
@Data
public class VerifyUser {
    private String id;
    private String fullname;
    private String cellphone;
    private String updated_at;
}
