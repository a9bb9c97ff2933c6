package com.torlanor.yunyao.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;

/**
 * Converts between a locally saved mark (TbDiaoHui, whose geometry, description and file maps
 * are JSON text) and the mark bean the lists and map draw (DataItem, with those as objects).
 */
public class TbDiaoHuiUtils {

    private static final Gson gson = new Gson();
    /** TbDiaoHui fields that hold JSON text, by their name in DataItem's JSON. */
    private static final String[] JSON_FIELDS = {"geometry", "description", "operator_geometry", "filesinfo", "filestime"};

    public static DataItem parseTbDiaoHuiToDataItem(TbDiaoHui tbDiaoHui) {
        JsonObject tree = gson.toJsonTree(tbDiaoHui).getAsJsonObject();
        rename(tree, "operatorGeometry", "operator_geometry");
        rename(tree, "layer_id", "layerid");
        rename(tree, "spot_id", "spotid");
        tree.addProperty("id", String.valueOf(tbDiaoHui.id));
        JsonElement type = tree.remove("type");
        if (type != null && type.isJsonPrimitive() && StringUtil.isNumber(type.getAsString())) {
            tree.addProperty("type", (int) Double.parseDouble(type.getAsString()));
        }
        for (String field : JSON_FIELDS) {
            JsonElement value = tree.get(field);
            if (value != null && value.isJsonPrimitive()) {
                String text = value.getAsString().trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    tree.add(field, JsonParser.parseString(text));
                } else {
                    tree.remove(field);
                }
            }
        }
        DataItem dataItem = gson.fromJson(tree, DataItem.class);
        // a personal row keeps its day group on the row, the lists group items by the description's
        if (dataItem.getDescription() != null && dataItem.getDescription().getGroupName() == null) {
            dataItem.getDescription().setGroupName(tbDiaoHui.getGroupName());
        }
        dataItem.setTbDiaoHui(tbDiaoHui);
        return dataItem;
    }

    /** The saved row the item came from, or a new row built from the item. */
    public static TbDiaoHui parseDataItemToTbDiaohui(DataItem dataItem) {
        if (dataItem.getTbDiaoHui() != null) {
            return dataItem.getTbDiaoHui();
        }
        JsonObject tree = gson.toJsonTree(dataItem).getAsJsonObject();
        tree.remove("tbDiaoHui");
        JsonElement id = tree.remove("id");
        rename(tree, "operator_geometry", "operatorGeometry");
        rename(tree, "layerid", "layer_id");
        rename(tree, "spotid", "spot_id");
        for (String field : new String[]{"geometry", "description", "operatorGeometry", "filesinfo", "filestime"}) {
            JsonElement value = tree.get(field);
            if (value != null && !value.isJsonPrimitive() && !value.isJsonNull()) {
                tree.addProperty(field, value.toString());
            }
        }
        JsonElement type = tree.remove("type");
        if (type != null && type.isJsonPrimitive()) {
            tree.addProperty("type", type.getAsString());
        }
        TbDiaoHui tbDiaoHui = gson.fromJson(tree, TbDiaoHui.class);
        if (id != null && id.isJsonPrimitive() && StringUtil.isNumber(id.getAsString())) {
            tbDiaoHui.id = (long) Double.parseDouble(id.getAsString());
        }
        return tbDiaoHui;
    }

    private static void rename(JsonObject tree, String from, String to) {
        JsonElement value = tree.remove(from);
        if (value != null) {
            tree.add(to, value);
        }
    }
}
