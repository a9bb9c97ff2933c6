/*
 * Integer constants for map tool modes, plus a source-retained IntDef so lint can check that an
 * annotated int holds one of these eight values.
 */
package com.torlanor.yunyao.model.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToolType {

    public static final int TYPE_NONE = 0; //非地图上工具
    public static final int TYPE_CE_PO = 1;
    public static final int TYPE_CE_JU = 2;
    public static final int TYPE_CE_MIAN = 3;
    public static final int TYPE_BIAO_DIAN = 4;
    public static final int TYPE_BIAO_XIAN = 5;
    public static final int TYPE_BIAO_MIAN = 6;
    public static final int TYPE_JU_ZHEN = 7;


    /**
     * With SOURCE retention the annotation is dropped at compile time and only serves static
     * checks.
     */
    @IntDef({TYPE_NONE, TYPE_CE_PO, TYPE_CE_JU, TYPE_CE_MIAN, TYPE_BIAO_DIAN, TYPE_BIAO_XIAN, TYPE_BIAO_MIAN, TYPE_JU_ZHEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolTypes {
    }
}
