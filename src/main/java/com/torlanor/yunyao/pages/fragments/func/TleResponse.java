package com.torlanor.yunyao.pages.fragments.func;

import com.torlanor.yunyao.model.net.response.Satellite;

import java.util.List;

import lombok.Data;

/**
 * The default satellites with their elements: {"code":0,"data":[...]}.
 */
@Data
public class TleResponse {
    private int code;
    private List<Satellite> data;
}
