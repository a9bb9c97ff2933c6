/*
 * Turns a map of feature attributes into an ordered list of MultipleItem rows for display.
 * handleMap first passes the map through filterDatas, which renames fields to labels using the
 * application's alias table for the record's layer and then adds area rows. The result then goes
 * to mappingDatas2. handleFileMap skips the filtering and maps the input as given. mappingDatas2
 * fixes the row order: the 标题 row first, the 附件 row last as type 2, and all other rows as type 1
 * in the map's iteration order. doubleFomat and checkname are standalone helpers.
 */
package com.torlanor.yunyao.common.utils;

import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.MultipleItem;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandleMapDataUtils {
    /**
     * <p>处理刷选后</p>
     * 数据
     */
    public static List<MultipleItem> handleMap(Map map) {
        List<MultipleItem> result=new ArrayList<>();

        // Keys in the filtered map are alias labels, 图斑编号 or the area labels, not raw field names,
        // so the 标题 and 附件 ordering in mappingDatas2 applies to those labels.
        Map filterDatas = filterDatas(map);
        result=mappingDatas2(filterDatas);

        return result;
    }
    /**
     * <p>处理未经刷选的</p>
     * 数据
     */
    public static List<MultipleItem> handleFileMap(Map map) {
        List<MultipleItem> result=new ArrayList<>();

        // Raw keys become row labels and values are passed through unchanged, including null.
        result=mappingDatas2(map);

        return result;
    }
    private static List<MultipleItem> mappingDatas2(Map map) {

        List<MultipleItem> result=new ArrayList<>();
        MultipleItem multipleItem =null;

        // Iteration order is whatever the key set yields; for the LinkedTreeMap built by
        // filterDatas that is insertion order.
        Set set = map.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object key=it.next();
            // Keys that are not Strings are skipped without a row.
            if(key instanceof String){
                Object value = map.get(key);
                // Map keys are unique, so at most one 附件 row exists; holding it aside until after
                // the loop keeps it last wherever the key appears in iteration.
                if("附件".equals(key)){
                    // 附件放在列表末尾
                    multipleItem =new MultipleItem(2,new MultipleItem.MapBean((String)key,value));
                }   else if("标题".equals(key)){
                    // Inserting at index 0 puts the title above every row added before it.
                    result.add(0,new MultipleItem(1,new MultipleItem.MapBean((String)key,value)));
                } else {
                    result.add(new MultipleItem(1,new MultipleItem.MapBean((String)key,value)));
                }
            }
        }
        if(multipleItem !=null){
            result.add(multipleItem);
        }
        return result;
    }

    /**
     * Returns true only if every character lies in the range [0x4e00, 0x9fa5); an empty string
     * returns true and null throws NullPointerException. Example: "ab" returns false at 'a', since
     * 0x61 is below 0x4e00.
     */
    public static boolean checkname(String Name) {
        for(int n=0;n<Name.length();n++){
            char name = Name.charAt(n);
            if(name < 0x4e00 || name >= 0x9fa5){
                return false;
            }
        }
        return true;
    }

    /**
     * <p>格式化所查出的数据</p>
     */
    private static Object formatValue(String key, Object value) {
        // Picks a rule by substring match on key, tested in the order 占地面积, 建筑面积, 时间, 日期, 违法分类, so
        // a key containing two of these takes the first; a String matching none is returned
        // URL-decoded, and any type other than String or Double is returned unchanged.
        Object result=value;
        // A null value gives the 未填写 placeholder, except for 违法分类 keys, which fall back to the
        // class chosen by the application's isWeifaYongdi flag.
        if(value==null){
            if(key.indexOf("违法分类")>=0){
                if(LWApplication.getInstance().isWeifaYongdi()){
                    return "违法用地";
                } else {
                    return "违章建筑";
                }
            }
            return "未填写";
        }
        if(value instanceof String && StringUtil.isEmpty((String) value )){
            return "未填写";
        }
        if(value instanceof String && StringUtil.isNotEmpty((String) value )){
            try {
                result = URLDecoder.decode((String) value,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(key.indexOf("占地面积")>=0){
                DecimalFormat df = new DecimalFormat("#.00");
                String str=result.toString();
                if(StringUtil.isEmpty(str)){
                    return "0";
                }else {
                    // Divides by 666.6 and rounds to two decimals. Example: "1333.2" gives
                    // 1333.2/666.6 = 2.0, times 100 = 200, rounded 200, divided by 100.0 = 2.0, so
                    // "2.0亩".
                    return Math.round((Double.parseDouble(str)/666.6*100))/100.0+"亩";
                }

            } else if(key.indexOf("建筑面积")>=0){
                DecimalFormat df = new DecimalFormat("#.");
                String str=result.toString();
                if(StringUtil.isEmpty(str)){
                    return "0";
                }else {
                    // Rounds to the nearest whole number: "123.6" gives "124m²".
                    return Math.round(Double.parseDouble(str))+"m²";
                }

            } else if(key.indexOf("时间")>=0){
                // The decoded string must parse as a long, which DateUtil.getTime formats with the
                // given pattern; otherwise NumberFormatException propagates.
                return DateUtil.getTime(Long.parseLong((String) result),new SimpleDateFormat("yyyy年MM月dd日"));
            } else if(key.indexOf("日期")>=0){
                if(result instanceof String){
                    // Only the first 13 characters are kept before parsing, so the string must
                    // have at least 13 characters and those must be digits.
                    result=((String) result).substring(0,13);
                }
                return DateUtil.getTime(Long.parseLong((String) result),new SimpleDateFormat("yyyy年MM月dd日"));
            } else if(key.indexOf("违法分类")>=0){
                // A D- marker wins when both D- and J- occur; a value with neither falls back to
                // the application flag, as in the null case.
                if(result.toString().indexOf("D-")>=0){
                    return "违法用地";
                }else if(result.toString().indexOf("J-")>=0){
                    return "违章建筑";
                } else {
                    if(LWApplication.getInstance().isWeifaYongdi()){
                        return "违法用地";
                    } else {
                        return "违章建筑";
                    }
                }
            }

        }else if(result instanceof Double){
            // A Double goes through the same rules on its Double.toString text, e.g. 1333.2
            // becomes "1333.2" before the area conversion.
            String valueStr=""+result;
            if(StringUtil.isEmpty(valueStr)){
                return "未填写";
            }
            if(StringUtil.isNotEmpty(valueStr)){
                try {
                    result = URLDecoder.decode(valueStr,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(key.indexOf("占地面积")>=0){
                    DecimalFormat df = new DecimalFormat("#.00");
                    String str=result.toString();

                    if(StringUtil.isEmpty(str)){
                        return "0";
                    }else {
                        return Math.round((Double.parseDouble(str)/666.6*100))/100.0+"亩";
                    }

                } else if(key.indexOf("建筑面积")>=0){
                    DecimalFormat df = new DecimalFormat("#.");
                    String str=result.toString();
                    if(StringUtil.isEmpty(str)){
                        return "0";
                    }else {
                        return Math.round(Double.parseDouble(str))+"m²";
                    }

                } else if(key.indexOf("时间")>=0){
                    return DateUtil.getTime(Long.parseLong(valueStr),new SimpleDateFormat("yyyy年MM月dd日"));
                } else if(key.indexOf("日期")>=0){
                    return DateUtil.getTime(Long.parseLong(valueStr),new SimpleDateFormat("yyyy年MM月dd日"));
                } else if(key.indexOf("违法分类")>=0){
                    if(result.toString().indexOf("D-")>=0){
                        return "违法用地";
                    }else if(result.toString().indexOf("J-")>=0){
                        return "违章建筑";
                    } else {
                        if(LWApplication.getInstance().isWeifaYongdi()){
                            return "违法用地";
                        } else {
                            return "违章建筑";
                        }
                    }
                }

            }
        }

        // Reached for Strings whose key matches no rule (returned decoded), Doubles whose key
        // matches none, and values of any other type.
        return result;
    }

    private static Map filterDatas(Map map) {
        Iterator iterator = map.keySet().iterator();


        // The alias table maps a layer id to the ordered list of fields to show, each with its
        // display label.
        LinkedTreeMap<String, List<AliasItem>> alias = LWApplication.getInstance().getAlias();

        LinkedTreeMap result = new LinkedTreeMap();
        // layer_id must be a String or absent; any other type throws ClassCastException here.
        String layerId = (String) map.get("layer_id");
        List<AliasItem> aliasItems = alias.get(layerId);
        if(aliasItems!=null && aliasItems.size()>0){
            for (int i = 0; i < aliasItems.size(); i++) {
                AliasItem aliasItem = aliasItems.get(i);
                String fieldName = aliasItem.getFieldName();
                Object v = map.get(fieldName);
                // Fields missing from the record or holding null are dropped, and surviving rows
                // follow the alias list's order.
                if(map.get(fieldName)!=null){
                    result.put(aliasItem.getLabel(), v);
                }
            }
        } else {
            // With no aliases for the layer, only objectid is shown, under the 图斑编号 label, even
            // when it is null.
            result.put("图斑编号", map.get("objectid"));
        }
        Object v = map.get("area_hunan");
        // Area rows are added only for a String value. An empty or non-numeric string adds no
        // area rows.
        if(v!=null && v instanceof String){
            try {
                double area = Double.parseDouble((String)v);
                result.put("面积(平方米)", doubleFomat(area));
                // Example: "1000" * 3 / 2000 = 1.5, shown as "1.5".
                result.put("面积(亩)", doubleFomat(area*3/2000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Uses the default locale's number format: at most two decimals, trailing zeros dropped,
     * rounding away from zero, and grouping separators as the locale defines them. Example: 1.231
     * gives "1.24", 2.0 gives "2", and 1234.5 gives "1,234.5" in an English locale.
     */
    public static  String doubleFomat(double v){
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);//保留2位小数

        nf.setRoundingMode(RoundingMode.UP);//向上舍入
        return nf.format(v);
    }

}
