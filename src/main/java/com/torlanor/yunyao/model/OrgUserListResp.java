/*
 * Describes a list of organization user records as fastjson2 maps them from JSON, with Lombok
 * @Data generating the accessors, equals, hashCode and toString. Each JSONField name pins the JSON
 * key, which lets the nested row type keep camelCase fields for snake_case keys such as
 * org_user_id.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class OrgUserListResp {
    /**
     * code : 200
     * total : 8
     * message : ok
     * success : true
     */

    @JSONField(name = "code")
    private Integer code;
    @JSONField(name = "rows")
    private List<RowsDTO> rows;
    @JSONField(name = "total")
    private Integer total;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "success")
    private Boolean success;

    @Data
    public static class RowsDTO {

        @JSONField(name = "id")
        public String id;
        @JSONField(name = "org_user_id")
        public String orgUserId;
        @JSONField(name = "fullname")
        public String fullname;
        @JSONField(name = "org_id")
        public String orgId;
        @JSONField(name = "org_name")
        public String orgName;
        @JSONField(name = "phone")
        public String phone;
        @JSONField(name = "createdAt")
        public String createdAt;
        @JSONField(name = "updatedAt")
        public String updatedAt;
        /**
         * Has no JSONField name and starts as false on every newly built row.
         */
        boolean selected = false;

    }
}
