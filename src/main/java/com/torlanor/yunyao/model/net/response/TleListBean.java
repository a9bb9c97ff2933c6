/*
 * Parcelable record of eleven string attributes describing one list entry, moved between Android
 * components in a Parcel. Every field, including numeric-looking ones such as noradNumber,
 * orbitalAltitude and sideAngle, is kept as an unparsed String that may be null. The only
 * constructor reads a Parcel, and CREATOR rebuilds instances through it. That constructor and
 * writeToParcel must handle the fields in the same fixed order. toString prints every field for
 * debugging.
 */
package com.torlanor.yunyao.model.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TleListBean implements Parcelable {

    /**
     * No units or formats are enforced on any field; each value is carried exactly as received.
     */
    private String id;
    private String dataSource;
    private String code;
    private String country;
    private String resolution;
    private String noradNumber;
    private String orbitalAltitude;
    private String clothWidth;
    private String sideAngle;
    private String type;
    private String remarks;

    /**
     * Reads fields from id to remarks in declaration order. A new field must be added at the same
     * position here and in writeToParcel, or every value after it shifts.
     */
    protected TleListBean(Parcel in) {
        id = in.readString();
        dataSource = in.readString();
        code = in.readString();
        country = in.readString();
        resolution = in.readString();
        noradNumber = in.readString();
        orbitalAltitude = in.readString();
        clothWidth = in.readString();
        sideAngle = in.readString();
        type = in.readString();
        remarks = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<TleListBean> CREATOR = new Creator<TleListBean>() {
        @Override
        public TleListBean createFromParcel(Parcel in) {
            return new TleListBean(in);
        }

        @Override
        public TleListBean[] newArray(int size) {
            return new TleListBean[size];
        }
    };

    /**
     * Writes the eleven strings in the same order the Parcel constructor reads them. The flags are
     * not needed because only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dataSource);
        dest.writeString(code);
        dest.writeString(country);
        dest.writeString(resolution);
        dest.writeString(noradNumber);
        dest.writeString(orbitalAltitude);
        dest.writeString(clothWidth);
        dest.writeString(sideAngle);
        dest.writeString(type);
        dest.writeString(remarks);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getNoradNumber() {
        return noradNumber;
    }

    public void setNoradNumber(String noradNumber) {
        this.noradNumber = noradNumber;
    }

    public String getOrbitalAltitude() {
        return orbitalAltitude;
    }

    public void setOrbitalAltitude(String orbitalAltitude) {
        this.orbitalAltitude = orbitalAltitude;
    }

    public String getClothWidth() {
        return clothWidth;
    }

    public void setClothWidth(String clothWidth) {
        this.clothWidth = clothWidth;
    }

    public String getSideAngle() {
        return sideAngle;
    }

    public void setSideAngle(String sideAngle) {
        this.sideAngle = sideAngle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order. A null field prints inside its quotes as the text
        // null, so an unset id appears as id='null'.
        return "TleListBean{" +
                "id='" + id + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", code='" + code + '\'' +
                ", country='" + country + '\'' +
                ", resolution='" + resolution + '\'' +
                ", noradNumber='" + noradNumber + '\'' +
                ", orbitalAltitude='" + orbitalAltitude + '\'' +
                ", clothWidth='" + clothWidth + '\'' +
                ", sideAngle='" + sideAngle + '\'' +
                ", type='" + type + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
