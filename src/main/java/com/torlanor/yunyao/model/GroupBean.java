package com.torlanor.yunyao.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.utils.JsonUtil;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

/**
 * A group made or joined offline, kept in ObjectBox. idX holds the group's own id; id is the
 * store's key.
 */
@Data
@Entity
public class GroupBean {
    /**
     * Has its own JSON name, so the group's "id" (a string, copied into idX by the callers) never
     * lands here.
     */
    @Id
    @SerializedName("dbId")
    public long id;

    private String idX;
    private String name;
    private String code;
    private String username;
    private String datetime;
    private String updatetime;
    private String desc;
    private String fullname;
    private String avatar;
    private String userid;
    private String cellphone;
    private int count_user;
    private String count_type1;
    private String count_type2;
    private int markCount;

    @Convert(converter = ConfigConverter.class, dbType = String.class)
    private List<ConfigBean> config;

    private String groupType;

    /**
     * The same shape as OnlineGroupBean.ConfigBean: a group's form for one layer.
     */
    @Data
    public static class ConfigBean {
        private Integer id;
        private Object layerid;
        private String groupid;
        private List<OnlineGroupBean.ConfigBean.FormBean> form;
        private Integer type;
        private String createdAt;
        private String updatedAt;
    }

    public static class ConfigConverter implements PropertyConverter<List<ConfigBean>, String> {
        @Override
        public List<ConfigBean> convertToEntityProperty(String databaseValue) {
            Type listType = new TypeToken<List<ConfigBean>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<ConfigBean> entityProperty) {
            return JsonUtil.objectToJson(entityProperty);
        }
    }
}
