/*
 * Group data with Lombok-generated accessors, equals, hashCode and toString; every String starts
 * as "" and markCount as 0.0, so only config is null until set.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GroupResp implements Serializable {
    private static final long serialVersionUID = 2671919676842676041L;
    String id = "";
    String name = "";
    String code = "";
    String username = "";
    String datetime = "";
    String updatetime = "";
    String desc = "";
    String fullname = "";
    String avatar = "";
    String userid = "";
    String cellphone = "";
    String count_user = "";
    String count_type1 = "";
    String count_type2 = "";
    /**
     * Raw List with no element type, unlike GroupBean, which converts config through
     * ConfigConverter.
     */
    List config;
    Double markCount=0.0d;
}
