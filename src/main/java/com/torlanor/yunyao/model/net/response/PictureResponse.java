package com.torlanor.yunyao.model.net.response;

import java.util.List;

import lombok.Data;

/**
 * The pictures found: {"rows":[...]}.
 */
@Data
public class PictureResponse {
    private List<PictureModal> rows;
}
