/*
 * A bare holder for one nullable Integer seek-bar value, reachable only within this package.
 */
package com.torlanor.yunyao.model.viewmodel;

public class SeekBar  {

    Integer sbValue;

}
