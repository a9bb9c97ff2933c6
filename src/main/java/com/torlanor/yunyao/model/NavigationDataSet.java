package com.torlanor.yunyao.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The placemarks read from a KML file, the one being read, and the "Route" placemark.
 */
@Data
public class NavigationDataSet {
    private List<Placemark> placemarks = new ArrayList<>();
    private Placemark currentPlacemark;
    private Placemark routePlacemark;

    /**
     * Adds the placemark being read to the list.
     */
    public void addCurrentPlacemark() {
        placemarks.add(currentPlacemark);
    }
}
