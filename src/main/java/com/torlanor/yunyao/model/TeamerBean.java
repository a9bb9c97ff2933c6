package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import lombok.Data;

/**
 * A member of a group (leader, captain or worker by type), kept in ObjectBox under its groupId.
 */
@Data
@Entity
public class TeamerBean {
    /**
     * The store's key; it has its own JSON name so that a server "id" never lands here.
     */
    @Id
    @SerializedName("dbId")
    public long id;

    private String username;
    private String fullname;
    private String userid;
    private String cellphone;
    private String img;
    private String groupId;
    private int type;
}
