package com.torlanor.yunyao.pages.fragments.func;

import com.alibaba.fastjson2.JSONObject;

import lombok.Data;

/**
 * The tracks of the picked satellites over a city, as a JSON object that the page hands to its web
 * view.
 */
@Data
public class TleTrackResponse {
    private int code;
    private JSONObject data;
}
