package com.torlanor.yunyao.model.net.response;

import lombok.Data;

/**
 * A satellite with its two-line elements (line2, line3), its orbital period in minutes and the
 * altitude in km that the app computes.
 */
@Data
public class Satellite {
    private String name;
    private String noradNumber;
    private String line2;
    private String line3;
    private double orbitalPeriod;
    private double altitude;
}
