/*
 * ObjectBox property converter that stores a Form as a JSON string column and rebuilds it from
 * that string, using JsonUtil both ways.
 */
package com.torlanor.yunyao.model.dbConvert;

import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.model.Form;

import io.objectbox.converter.PropertyConverter;

public class FormConvert  implements PropertyConverter<Form, String> {
    @Override
    public Form convertToEntityProperty(String databaseValue) {
        return JsonUtil.jsonToObject(databaseValue, Form.class);
    }

    @Override
    public String convertToDatabaseValue(Form form) {
        return JsonUtil.objectToJson(form);
    }
}
