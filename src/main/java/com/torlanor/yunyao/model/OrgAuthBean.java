/*
 * Holds twelve private String fields on top of YYBaseBean; the class itself declares no accessors,
 * constructors or other methods.
 */
package com.torlanor.yunyao.model;

public class OrgAuthBean extends YYBaseBean {
    private String applicant;
    private String applicantFullname;
    private String applicantId;
    private String applyDate;
    private String id;
    private String oldOrg;
    private String oldOrgname;
    private String org;
    private String orgname;
    private String reason;
    private String status;
    private String title;
}
