/*
 * Holds a JSON reply with a status code, success flag, message and string data payload, which
 * fastjson2 binds under the same key names.
 */
package com.torlanor.yunyao.model.Resp;

import com.alibaba.fastjson2.annotation.JSONField;

import lombok.Data;

@Data
public class ServerTokenResp {
    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "data")
    public String data;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "success")
    public Boolean success;
}
