/*
 * ObjectBox property converter that keeps a LayerFullExtent as a JSON string column, serializing
 * and deserializing it through JsonUtil in both directions.
 */
package com.torlanor.yunyao.model.dbConvert;

import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.model.LayerFullExtent;

import io.objectbox.converter.PropertyConverter;

public class LayerFullExtentConvert implements PropertyConverter<LayerFullExtent, String> {
    @Override
    public LayerFullExtent convertToEntityProperty(String databaseValue) {
        return JsonUtil.jsonToObject(databaseValue, LayerFullExtent.class);
    }

    @Override
    public String convertToDatabaseValue(LayerFullExtent extent) {
        return JsonUtil.objectToJson(extent);
    }

}
