/*
 * ObjectBox property converter that stores a Config as a JSON string column and rebuilds it from
 * that string, with both directions going through JsonUtil.
 */
package com.torlanor.yunyao.model.dbConvert;

import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.model.Config;

import io.objectbox.converter.PropertyConverter;

public class ConfigConvert implements PropertyConverter<Config, String> {
    @Override
    public Config convertToEntityProperty(String databaseValue) {
        return JsonUtil.jsonToObject(databaseValue, Config.class);
    }

    @Override
    public String convertToDatabaseValue(Config config) {
        return JsonUtil.objectToJson(config);
    }
}
