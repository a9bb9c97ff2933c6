package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A placemark read from a KML file: its name, description and coordinates text.
 */
@Data
public class Placemark {
    private String title;
    private String description;
    private String coordinates;
}
