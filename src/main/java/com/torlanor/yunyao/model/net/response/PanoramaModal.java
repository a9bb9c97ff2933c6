package com.torlanor.yunyao.model.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

/**
 * A panorama (quanjing) spot: its title and place, with its pictures (items).
 */
@Data
public class PanoramaModal {
    private String title;
    private double longitude;
    private double latitude;
    private ArrayList<ItemsDTO> items;

    /**
     * A picture of a panorama: its page (redirectUrl), thumbnail and date. Handed to the panorama
     * page in a Bundle; selected marks the one shown.
     */
    @Data
    public static class ItemsDTO implements Parcelable {
        private String redirectUrl;
        private String thumbUrl;
        private String acquisitiontime;
        private boolean selected;

        public ItemsDTO() {
        }

        protected ItemsDTO(Parcel in) {
            redirectUrl = in.readString();
            thumbUrl = in.readString();
            acquisitiontime = in.readString();
            selected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(redirectUrl);
            dest.writeString(thumbUrl);
            dest.writeString(acquisitiontime);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemsDTO> CREATOR = new Creator<ItemsDTO>() {
            @Override
            public ItemsDTO createFromParcel(Parcel in) {
                return new ItemsDTO(in);
            }

            @Override
            public ItemsDTO[] newArray(int size) {
                return new ItemsDTO[size];
            }
        };
    }
}
