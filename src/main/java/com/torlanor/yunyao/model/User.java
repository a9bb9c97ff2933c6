/*
 * Holds the signed-in account parsed from the server's profile JSON and stores it as an ObjectBox
 * entity. Pan and VIP have no columns of their own. Each one's converter writes it as JSON text
 * through JsonUtil and parses it back into the same class when read.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.common.utils.JsonUtil;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.converter.PropertyConverter;

import lombok.Data;

/**
 * The signed-in account, as the server's profile JSON gives it; one row is kept in ObjectBox.
 * The string id is the server's id; uID is the store's key.
 */
@Data
@Entity
public class User {
    /**
     * Not assignable, so a user put with uID 0 gets a new key from the store.
     */
    @Id
    public long uID;

    public String id;
    private String address;
    private String cellphone;
    private String email;
    private String enableFace;
    private String fax;
    private String fullname;
    private String idcard;
    private String org;
    private String postcode;
    private String received;
    private int status;
    private String tellphone;
    private int type;
    private String username;
    private boolean identityAuth;
    private String regdate;
    private String role;

    @Convert(converter = ConfigConverter.class, dbType = String.class)
    private Pan pan;

    /**
     * Kept out of the store, so a User read back from ObjectBox has this unset.
     */
    @Transient
    private String userType;

    private boolean isVip;

    @Convert(converter = VIPConfigConverter.class, dbType = String.class)
    private VIP vip;

    public boolean isVip() {
        return isVip;
    }

    public VIP getVip() {
        return vip;
    }

    public void setVip(VIP vip) {
        this.vip = vip;
    }

    /**
     * Cloud drive space: used and capacity, both in unit.
     */
    @Data
    public static class Pan {
        private String used;
        private String capacity;
        private String unit;
    }

    /**
     * VIP declares no fields, so any JSON it carries has nowhere to land in this class.
     */
    @Data
    public static class VIP {
    }

    /**
     * Despite its name, this converter handles the Pan column: Pan to JSON text on put, and that
     * text back to a Pan on get.
     */
    public static class ConfigConverter implements PropertyConverter<Pan, String> {
        @Override
        public Pan convertToEntityProperty(String databaseValue) {
            return JsonUtil.jsonToObject(databaseValue, Pan.class);
        }

        @Override
        public String convertToDatabaseValue(Pan entityProperty) {
            return JsonUtil.objectToJson(entityProperty);
        }
    }

    public static class VIPConfigConverter implements PropertyConverter<VIP, String> {
        @Override
        public VIP convertToEntityProperty(String databaseValue) {
            return JsonUtil.jsonToObject(databaseValue, VIP.class);
        }

        @Override
        public String convertToDatabaseValue(VIP entityProperty) {
            return JsonUtil.objectToJson(entityProperty);
        }
    }
}
