/*
 * Holds one image entry as a Lombok-generated mutable bean with its form items, adapter and text
 * fields. All string fields start empty, select starts at 0 and the list starts empty, but the
 * adapter starts null.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.adapters.ConfigAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MarkImg implements Serializable{
    private static final long serialVersionUID = 2671919676842356041L;
    String uri ="";
    String name ="";
    String type ="";
    String filename ="";
    int select =0;
    List<FormItem> formData= new ArrayList<>();
    ConfigAdapter adapter;
    String formDataString ="";
    String editString ="";
    String storedTimeString = "";
}
