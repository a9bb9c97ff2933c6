/*
 * Picture record that can pass between Android components inside a Parcel. It carries seven string
 * fields, a nested GeomBean point geometry and an integer index. The only constructor reads a
 * Parcel, and CREATOR rebuilds instances through it. writeToParcel must write fields in the same
 * order that constructor reads them: the strings first, then geomBean, then index. GeomBean
 * follows the same pattern with its own CREATOR, so it can be nested with writeParcelable.
 */
package com.torlanor.yunyao.model.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureModal implements Parcelable {

    public String bsm;
    public String azimuth;
    public String geom;
    public String psry;
    public String url;
    public String md5Fjmc;
    public String createtime;
    public GeomBean geomBean;
    /**
     * Written and read last in the parcel. As a primitive it is 0 until set.
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A Parcel has no field names, so this read order must exactly mirror writeToParcel.
     * Reordering one side shifts every later value into the wrong field.
     */
    protected PictureModal(Parcel in) {
        bsm = in.readString();
        azimuth = in.readString();
        geom = in.readString();
        psry = in.readString();
        url = in.readString();
        md5Fjmc = in.readString();
        createtime = in.readString();
        // GeomBean's class loader lets the nested CREATOR be found. A null written by
        // writeParcelable comes back as null.
        geomBean = in.readParcelable(GeomBean.class.getClassLoader());
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bsm);
        dest.writeString(azimuth);
        dest.writeString(geom);
        dest.writeString(psry);
        dest.writeString(url);
        dest.writeString(md5Fjmc);
        dest.writeString(createtime);
        dest.writeParcelable(geomBean, flags);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling. newArray supports creating typed
     * arrays of this class.
     */
    public static final Creator<PictureModal> CREATOR = new Creator<PictureModal>() {
        @Override
        public PictureModal createFromParcel(Parcel in) {
            return new PictureModal(in);
        }

        @Override
        public PictureModal[] newArray(int size) {
            return new PictureModal[size];
        }
    };

    public String getBsm() {
        return bsm;
    }

    public void setBsm(String bsm) {
        this.bsm = bsm;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public String getPsry() {
        return psry;
    }

    public void setPsry(String psry) {
        this.psry = psry;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5Fjmc() {
        return md5Fjmc;
    }

    public void setMd5Fjmc(String md5Fjmc) {
        this.md5Fjmc = md5Fjmc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public GeomBean getGeomBean() {
        return geomBean;
    }

    public void setGeomBean(GeomBean geomBean) {
        this.geomBean = geomBean;
    }

    public static class GeomBean implements Parcelable {

        public String type;
        /**
         * writeDoubleArray and createDoubleArray keep the array length and turn a null array back
         * into null.
         */
        private double[] coordinates;

        /**
         * This public no-arg constructor lets a GeomBean be built outside a parcel, unlike
         * PictureModal.
         */
        public GeomBean() {}

        public double[] getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(double[] coordinates) {
            this.coordinates = coordinates;
        }

        /**
         * Reads type and then coordinates, the same order writeToParcel writes them.
         */
        protected GeomBean(Parcel in) {
            type = in.readString();
            coordinates = in.createDoubleArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeDoubleArray(coordinates);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GeomBean> CREATOR = new Creator<GeomBean>() {
            @Override
            public GeomBean createFromParcel(Parcel in) {
                return new GeomBean(in);
            }

            @Override
            public GeomBean[] newArray(int size) {
                return new GeomBean[size];
            }
        };

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
