/*
 * Maps a response envelope of code, msg and a data block that holds rows and a count, read through
 * fastjson2 JSONField names with Lombok @Data accessors. Each row also implements Android
 * Parcelable, so it can be written into a Parcel and rebuilt through CREATOR, which calls the
 * Parcel constructor. readFromParcel refills an existing row the same way. Both read paths and
 * writeToParcel must keep the same field order, because a Parcel holds values by position, not by
 * name.
 */
package com.torlanor.yunyao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class YxcResultResp {

    /**
     * code : 200
     * msg : ok
     */

    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "data")
    public DataDTO data;


    @Data
    public static class DataDTO {

        /**
         * count : 13
         */

        @JSONField(name = "rows")
        public List<RowsDTO> rows;
        @JSONField(name = "count")
        public Integer count;

        @Data
        public static class RowsDTO implements Parcelable {
            @JSONField(name = "id")
            public Integer id;
            @JSONField(name = "baseData")
            public String baseData;
            @JSONField(name = "userId")
            public String userId;
            @JSONField(name = "boundary")
            public String boundary;
            @JSONField(name = "countsLayer")
            public String countsLayer;
            @JSONField(name = "imageList")
            public String imageList;
            @JSONField(name = "createdAt")
            public String createdAt;
            @JSONField(name = "updatedAt")
            public String updatedAt;
            @JSONField(name = "location")
            public String location;
            @JSONField(name = "geom")
            public String geom;
            @JSONField(name = "status")
            public Integer status;

            /**
             * Declaring the Parcel constructor removes Java's implicit default constructor, so
             * this keeps an empty public one available.
             */
            public RowsDTO() {
            }

            @Override
            public int describeContents() {
                // 0 means the flattened row holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The Integer fields go through writeValue so that null survives the round trip,
                // which writeInt on a boxed value could not do. The strings use writeString, which
                // accepts null.
                dest.writeValue(this.id);
                dest.writeString(this.baseData);
                dest.writeString(this.userId);
                dest.writeString(this.boundary);
                dest.writeString(this.countsLayer);
                dest.writeString(this.imageList);
                dest.writeString(this.createdAt);
                dest.writeString(this.updatedAt);
                dest.writeString(this.location);
                dest.writeString(this.geom);
                dest.writeValue(this.status);
            }

            public void readFromParcel(Parcel source) {
                // Reads in exactly the write order above and casts the Object from readValue back
                // to Integer. Adding or reordering a field means changing writeToParcel, this
                // method and the Parcel constructor together, or later values land in the wrong
                // fields.
                this.id = (Integer) source.readValue(Integer.class.getClassLoader());
                this.baseData = source.readString();
                this.userId = source.readString();
                this.boundary = source.readString();
                this.countsLayer = source.readString();
                this.imageList = source.readString();
                this.createdAt = source.readString();
                this.updatedAt = source.readString();
                this.location = source.readString();
                this.geom = source.readString();
                this.status = (Integer) source.readValue(Integer.class.getClassLoader());
            }

            protected RowsDTO(Parcel in) {
                this.id = (Integer) in.readValue(Integer.class.getClassLoader());
                this.baseData = in.readString();
                this.userId = in.readString();
                this.boundary = in.readString();
                this.countsLayer = in.readString();
                this.imageList = in.readString();
                this.createdAt = in.readString();
                this.updatedAt = in.readString();
                this.location = in.readString();
                this.geom = in.readString();
                this.status = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            /**
             * Android needs a public static field named exactly CREATOR to rebuild Parcelable
             * objects. newArray only allocates an array of nulls for the framework to fill.
             */
            public static final Parcelable.Creator<RowsDTO> CREATOR = new Parcelable.Creator<RowsDTO>() {
                @Override
                public RowsDTO createFromParcel(Parcel source) {
                    return new RowsDTO(source);
                }

                @Override
                public RowsDTO[] newArray(int size) {
                    return new RowsDTO[size];
                }
            };
        }
    }
}
