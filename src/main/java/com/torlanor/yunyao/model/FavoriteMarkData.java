/*
 * Holds a page of favorite marks: a count, stored as a double, and the rows list, behind plain
 * accessors.
 */
package com.torlanor.yunyao.model;

import java.util.List;

public class FavoriteMarkData {
    double count;

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public List<FavoriteMark> getRows() {
        return rows;
    }

    public void setRows(List<FavoriteMark> rows) {
        this.rows = rows;
    }

    List<FavoriteMark> rows;
}
