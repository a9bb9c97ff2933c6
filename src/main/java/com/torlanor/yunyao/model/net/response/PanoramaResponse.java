package com.torlanor.yunyao.model.net.response;

import java.util.List;

import lombok.Data;

/**
 * The panoramas found: {"list":[...]}.
 */
@Data
public class PanoramaResponse {
    private List<PanoramaModal> list;
}
