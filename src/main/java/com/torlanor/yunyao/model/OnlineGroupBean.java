/*
 * An ObjectBox entity whose numeric key gID is separate from the string id, holding text fields,
 * optional counts and a list of config entries. Each config entry carries form field definitions.
 * The whole config list is stored in one string column through ConfigConverter, which writes it
 * with JsonUtil and reads it back with Gson.
 */
package com.torlanor.yunyao.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.utils.JsonUtil;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
@Entity
public class OnlineGroupBean {
    /**
     * Because the id is assignable, a caller may set gID before a put; the cursor's put stores the
     * final id back into this field.
     */
    @Id(assignable = true)
    public long gID;

    private String id;
    private String name;
    private String code;
    private String datetime;
    private String updatetime;
    private String avatar;
    private String desc;
    private String userid;
    private String fullname;
    //生标人数
    private Integer count_user;
    //产品数
    private Integer count_type1;
    //服务数
    private Integer count_type2;

    @Convert(converter = ConfigConverter.class, dbType = String.class)
    private List<ConfigBean> config;

    //点位数
    private Integer markCount;
    //plugins 表示是cim
    private String groupType;

    @Data
    public static class ConfigBean {

        private Integer id;
        /**
         * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a Double for
         * a number or a String for text.
         */
        private Object layerid;
        private String groupid;
        private List<FormBean> form;
        private Integer type;
        private String createdAt;
        private String updatedAt;

        @Data
        public static class FormBean {

            private String fieldName;
            private String controlType;
            private Boolean multiChoice;
            private String defaultValue;
            private List<String> alternativeOption;
        }
    }

    public static class ConfigConverter implements PropertyConverter<List<ConfigBean>, String> {

        @Override
        public List<ConfigBean> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ConfigBean objects instead of plain maps.
            Type listType = new TypeToken<List<ConfigBean>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<ConfigBean> entityProperty) {
            // Writing uses JsonUtil while reading uses Gson, so both must agree on field names for
            // the list to round-trip.
            return JsonUtil.objectToJson(entityProperty);
        }
    }


}
