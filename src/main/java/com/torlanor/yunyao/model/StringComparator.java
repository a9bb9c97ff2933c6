/*
 * Orders ServiceQueryResp.ContentBean items by name in natural order. Characters are compared one
 * at a time, but where both names have a digit at the same position, the whole digit runs are read
 * as numbers and compared by value. The raw Comparator casts both arguments, so it works only on
 * lists of that bean type. calculate turns each digit run into an int, and when every compared
 * part matches, the shorter name sorts first.
 */
package com.torlanor.yunyao.model;

import java.util.Comparator;

public class StringComparator implements Comparator {
    /**
     * 比较两个对象的大小
     * 比较规则：
     * 首先比较字符串，如果其中的一个字符是数字，
     * 则将其序列整体转化为数字进行比较。
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        // 相同对象直接返回0
        if (obj1.equals(obj2)) return 0;

        ServiceQueryResp.ContentBean o1 = (ServiceQueryResp.ContentBean) obj1;
        ServiceQueryResp.ContentBean o2 = (ServiceQueryResp.ContentBean) obj2;

        String obj1Str = o1.getName();
        String obj2Str = o2.getName();
        // 判断字符串的长度
        // 记录俩字符串的长度
        int obj1Len = obj1Str.length();
        int obj2Len = obj2Str.length();
        // 记录两对象的长度最小值
        int minLen = Math.min(obj1Len, obj2Len);
        // 指针指向当前字符串的字符的位置
        int obj1Point = 0;
        int obj2Point = 0;
        // 标志位
        // 当为-1时表示obj1小
        // 当为1时表示obj2小
        int minFlag = -1;
        // 记录最终转换数值大小
        int obj1Num;
        int obj2Num;
        while (obj1Point < minLen && obj2Point < minLen) {
            // 48 to 57 are the codes of '0' to '9'. If either current character is not a digit,
            // the two are compared by char code, so 'b' against 'a' returns 1, and a digit against
            // a letter follows code order.
            if ((obj1Str.charAt(obj1Point) > 57 || obj1Str.charAt(obj1Point) < 48)
                    || ((obj2Str.charAt(obj2Point) > 57 || obj2Str.charAt(obj2Point) < 48))) {
                if (obj1Str.charAt(obj1Point) == obj2Str.charAt(obj2Point)) {
                    obj1Point++;
                    obj2Point++;
                } else if (obj1Str.charAt(obj1Point) > obj2Str.charAt(obj2Point)) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                // 记录转化过程中所取的字符串
                String obj1CurStr = "";
                String obj2CurStr = "";
                // Each run is read to the end of its own string rather than to minLen, so runs of
                // different lengths are taken whole: "a9" against "a10" gives 9 and 10, and
                // returns -1.
                while (obj1Point < obj1Len
                        && (obj1Str.charAt(obj1Point) <= 57 && obj1Str.charAt(obj1Point) >= 48)) {
                    obj1CurStr += obj1Str.charAt(obj1Point);
                    obj1Point++;
                }
                while (obj2Point < obj2Len
                        && (obj2Str.charAt(obj2Point) <= 57 && obj2Str.charAt(obj2Point) >= 48)) {
                    obj2CurStr += obj2Str.charAt(obj2Point);
                    obj2Point++;
                }

                // 开始比较
                obj1Num = this.calculate(obj1CurStr);
                obj2Num = this.calculate(obj2CurStr);

                // Equal values are split by digit count, with the longer run first. "x007" against
                // "x7" both give 7, but the runs have 3 and 1 digits, so -1 puts "x007" first.
                // Equal counts leave both pointers in step, and the loop goes on.
                if (obj1Num == obj2Num) {
                    if (obj1CurStr.length() < obj2CurStr.length()) return 1;
                    if (obj1CurStr.length() > obj2CurStr.length()) return -1;
                } else {
                    if (obj1Num > obj2Num) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        }
        // 公共部分相同时，较长的字符串更大
        return obj1Len > obj2Len ? 1 : (obj1Len < obj2Len ? minFlag : 0);

    }

    /***
     * 将指定格式的字符串转化为数字
     * @param str 字符串
     * @return 转化后的数字
     */
    private int calculate(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        int n = str.length();
        double ans = 0.0;
        int i = 0;
        while (str.charAt(i) == ' ')
            i++;
        double sign = 1.0;
        if (str.charAt(i) == '+') i++;
        else if (str.charAt(i) == '-') {
            sign = -1.0;
            i++;
        }
        while (i < n) {
            char tmp = str.charAt(i);
            if (tmp < '0' || tmp > '9') break;
            ans = ans * 10 + tmp - '0';
            i++;
        }
        ans *= sign;
        // The value is built in a double and clamped to the int range, so "99999999999" becomes
        // Integer.MAX_VALUE. Two runs above that limit compare equal by value, and the digit-count
        // tie-break decides.
        if (ans > Integer.MAX_VALUE) ans = Integer.MAX_VALUE;
        else if (ans < Integer.MIN_VALUE) ans = Integer.MIN_VALUE;
        return (int) ans;
    }
}
