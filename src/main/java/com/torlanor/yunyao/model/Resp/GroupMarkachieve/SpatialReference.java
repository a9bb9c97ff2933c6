/*
 * Wraps the integer wkid, with a Lombok-generated getter and setter.
 */
package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpatialReference {
    /**
     * wkid : 102300
     */

    private int wkid;

}
