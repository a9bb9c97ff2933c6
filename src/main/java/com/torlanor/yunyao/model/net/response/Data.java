/*
 * Holds a single private coverageRate, with no accessors and no explicit constructor.
 */
package com.torlanor.yunyao.model.net.response;

public class Data {

    private double coverageRate;

}
