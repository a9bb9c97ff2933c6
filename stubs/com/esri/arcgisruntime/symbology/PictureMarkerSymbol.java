// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.google.gson.JsonObject;

/** A marker drawn from an image: a drawable, base64 image data, or a URL (loaded only from this machine). */
public class PictureMarkerSymbol extends MarkerSymbol implements Loadable {
    private final String url;
    private BitmapDrawable drawable;
    private String imageData;
    private float width;
    private float height;
    /**
     * Loading only checks that a drawable or image data was given, or else passes the url to
     * checkSource; no picture is downloaded or decoded. In the SDK, loading a url symbol fetches
     * the image.
     */
    private final LoadableBase loader = new LoadableBase() {
        @Override
        protected ArcGISRuntimeException doLoad() {
            if (drawable != null || imageData != null) return null;
            return checkSource(url);
        }
    };

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        this.url = null;
        this.drawable = drawable;
        if (drawable != null && drawable.getBitmap() != null) {
            width = drawable.getBitmap().getWidth();
            height = drawable.getBitmap().getHeight();
        }
    }

    public PictureMarkerSymbol(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    void setImageData(String imageData) {
        this.imageData = imageData;
    }

    /** The picture, decoded from image data where that is what was given. */
    public Bitmap getImage() {
        if (drawable != null) return drawable.getBitmap();
        if (imageData != null && !imageData.isEmpty()) {
            try {
                byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "esriPMS");
        if (url != null) o.addProperty("url", url);
        if (imageData != null) {
            o.addProperty("imageData", imageData);
            o.addProperty("contentType", "image/png");
        }
        o.addProperty("width", width);
        o.addProperty("height", height);
        writeMarker(o);
        return o;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loader.getLoadStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return loader.getLoadError();
    }

    @Override
    public void loadAsync() {
        loader.loadAsync();
    }

    @Override
    public void retryLoadAsync() {
        loader.retryLoadAsync();
    }

    @Override
    public void cancelLoad() {
        loader.cancelLoad();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        loader.addDoneLoadingListener(listener);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return loader.removeDoneLoadingListener(listener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        loader.addLoadStatusChangedListener(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return loader.removeLoadStatusChangedListener(listener);
    }
}
