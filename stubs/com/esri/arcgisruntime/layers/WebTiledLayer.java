// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tiles from a URL template ({level}/{row}/{col}, {subDomain}); loading needs no service, so it always loads. */
public class WebTiledLayer extends ImageTiledLayer {
    private final String templateUri;
    private final List<String> subDomains;

    public WebTiledLayer(String templateUri) {
        this(templateUri, Collections.emptyList());
    }

    public WebTiledLayer(String templateUri, Iterable<String> subDomains) {
        this.templateUri = templateUri;
        List<String> list = new ArrayList<>();
        if (subDomains != null) for (String s : subDomains) list.add(s);
        this.subDomains = Collections.unmodifiableList(list);
    }

    public String getTemplateUri() {
        return templateUri;
    }

    public List<String> getSubDomains() {
        return subDomains;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        if (templateUri == null || templateUri.isEmpty()) {
            return new com.esri.arcgisruntime.ArcGISRuntimeException(2, "Invalid argument: empty template");
        }
        if (templateUri.contains("{subDomain}") && subDomains.isEmpty()) {
            return new com.esri.arcgisruntime.ArcGISRuntimeException(2, "Invalid argument: template needs sub-domains");
        }
        return null;
    }
}
