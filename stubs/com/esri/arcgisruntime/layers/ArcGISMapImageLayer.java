// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

/**
 * A dynamic map service layer. Its sublayers come from the service's description, which the stand-in doesn't fetch,
 * so the list stays empty; a service off this machine fails to load.
 */
public class ArcGISMapImageLayer extends Layer {
    public enum ImageFormat { DEFAULT, PNG, PNG8, PNG24, PNG32, JPG, JPGPNG, BMP, GIF, TIFF }

    private final String uri;
    private final SublayerList sublayers = new SublayerList();
    private ImageFormat imageFormat = ImageFormat.DEFAULT;

    public ArcGISMapImageLayer(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public SublayerList getSublayers() {
        return sublayers;
    }

    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}
