/*
 * Comparator for ServiceQueryResp.ContentBean items that sorts them by name in descending order.
 */
package com.torlanor.yunyao.model;

import java.util.Comparator;

public class SortClass implements Comparator {
    public int compare(Object arg0, Object arg1) {
        String firstName = ((ServiceQueryResp.ContentBean) arg0).getName();
        String secondName = ((ServiceQueryResp.ContentBean) arg1).getName();

        // Reversed comparison: names a and b return a positive value, so b comes first.
        return secondName.compareTo(firstName);
    }

}
