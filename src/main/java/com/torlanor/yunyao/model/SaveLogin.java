/*
 * Entity holding one saved user name and password with an id; its getters and setters are written
 * out even though @Data is present.
 */
package com.torlanor.yunyao.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
@Entity
public  class SaveLogin implements Serializable {
    private static final long serialVersionUID = 2671919626742356083L;

    /**
     * Public so SaveLogin_ and SaveLoginCursor can read and set it directly; put writes the
     * assigned row id back here.
     */
    @Id
    public long id;
    String saveUser;
    String savePwd;
    public void setId(long id) {
        this.id = id;
    }
    public long getId() {
        return id;
    }  
  
    public String getSaveUser() {
        return saveUser;
    }

    public void setSaveUser(String saveUser) {
        this.saveUser = saveUser;
    }
  
    public String getSavePwd() {
        return savePwd;
    }

    public void setSavePwd(String savePwd) {
        this.savePwd = savePwd;
    }  
}
