package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The form of a layer: its fields.
 */
@Data
public class Form {
    private List<FormItem> form;
}
