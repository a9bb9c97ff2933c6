package com.torlanor.yunyao.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A news item: its poster image and the url of its page. Handed to the news page in a Bundle.
 */
@Data
public class NewsBean implements Parcelable {
    private String poster;
    private String content_url;

    public NewsBean() {
    }

    protected NewsBean(Parcel in) {
        poster = in.readString();
        content_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poster);
        dest.writeString(content_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
