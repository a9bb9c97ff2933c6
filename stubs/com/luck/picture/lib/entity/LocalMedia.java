// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: one picked or
// previewed photo, video or audio file, as the picker hands it back through the result Intent.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable, java.io.Serializable {
    /** MediaStore id of a picked item, or the capture time of a photo taken with the camera. */
    private long id;
    /** Content Uri string of a picked item, or the file path of a capture. */
    private String path;
    /** File path of the picked content (a copy in the app's cache when it came as a Uri). */
    private String realPath;
    /** Same copy as realPath: the path a caller can read on Android Q and later. */
    private String androidQToPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private String fileName;
    /** The PictureMimeType (ofAll, ofImage, ...) the picker was opened with. */
    private int chooseModel;
    private boolean compressed;
    private boolean cut;
    private boolean original;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        androidQToPath = in.readString();
        originalPath = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        mimeType = in.readString();
        fileName = in.readString();
        chooseModel = in.readInt();
        compressed = in.readInt() != 0;
        cut = in.readInt() != 0;
        original = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(androidQToPath);
        dest.writeString(originalPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(mimeType);
        dest.writeString(fileName);
        dest.writeInt(chooseModel);
        dest.writeInt(compressed ? 1 : 0);
        dest.writeInt(cut ? 1 : 0);
        dest.writeInt(original ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
