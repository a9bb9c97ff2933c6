package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * A layer's settings as the layer list gives them; alias holds the field labels.
 */
@Data
public class Config {
    private List<AliasItem> alias;
}
