/*
 * Tests whether a point lies inside a polygon by ray casting on plain x and y coordinates.
 */
package com.torlanor.yunyao.common.utils;

import com.esri.arcgisruntime.geometry.Point;

import java.util.List;

public class IsWithInUtil  {


    /**
     * Counts the edges crossed by a horizontal ray going left from the point; an odd count means
     * inside. The last point is joined back to the first. Example: square (0,0),(2,0),(2,2),(0,2)
     * with point (1,1): only the edge from (0,2) to (0,0) crosses left of x = 1, so the count is 1
     * and the result is true.
     */
    public  boolean isWithIn(Point mapPoint, List<Point> shape) {
        double x = mapPoint.getX();
        double y = mapPoint.getY();
        if (shape.size() < 3) {
            // 少于三个点，不是多边形
            return false;
        }

        int count = 0;
        int pointCount = shape.size();

        for (int i = 0; i < pointCount; ++i) {
            double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
            if (i == (pointCount - 1)) {
                // 闭合计算
                x1 = shape.get(i).getX();
                y1 = shape.get(i).getY();
                x2 = shape.get(0).getX();
                y2 = shape.get(0).getY();
            } else {
                x1 = shape.get(i).getX();
                y1 = shape.get(i).getY();
                x2 = shape.get(i + 1).getX();
                y2 = shape.get(i + 1).getY();
            }

            // 判断用户点的Y值是否在y1到y2之间
            if ((y >= y1 && y < y2) ||
                    (y >= y2 && y < y1)) {
                // 根据直线的比例式求射线与当前线段交点的X值，交点在用户点左侧则计数
                if (Math.abs(y1 - y2) > 0 && x1 - (x1 - x2) * (y1 - y) / (y1 - y2) < x) {
                    // Only edges whose y-range holds the point under a half-open test reach here,
                    // so a vertex at the point's height counts for one of its edges, not both, and
                    // horizontal edges never count.
                    count++;
                }
            }
        }

        return count % 2 != 0;
    }
}
