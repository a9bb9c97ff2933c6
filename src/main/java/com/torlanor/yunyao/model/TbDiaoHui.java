/*
 * Persisted record of one survey item, stored by ObjectBox and shown in a multi-type list adapter.
 * Lombok's @Data supplies accessors for the fields that have no hand-written ones, such as
 * geometry, name and operatorGeometry, and TbDiaoHuiCursor reads those accessors when it writes
 * the entity. The only accessor with behaviour of its own is getCreatedAt, which stamps a creation
 * time the first time it is read.
 */
package com.torlanor.yunyao.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Data;

@Data
@Entity
public class TbDiaoHui implements MultiItemEntity {
    private String operatorGeometry;  //空间数据
    private String filesinfo;
    private String filestime;
    private String groupid;     //群组id
    private String name;
    private String description;
    private String geometry;
    private String location;
    private String media;       //多媒体文件
    private String type;
    private String groupName;//调查组名称
    private String userid;//用户id
    private String params;//填写表单

    private boolean checked;
    private double distance;
    /**
     * Package-private, unlike the fields around it, because TbDiaoHuiCursor in the same package
     * reads this field directly rather than through getFormItems1.
     */
    String formItems1;
    private String fileParamsMap;
    private String media_type;
    private String spot_id;
    private String layer_id;
    private String filename;
    private String operator;
    private String createdAt;//创建日期
    private boolean favorite;
    private boolean collected;
    private boolean isGroup;// 是否为组
    /**
     * Store key, where 0 means the object has not been persisted yet; TbDiaoHuiCursor.put writes
     * the key it gets back into this field.
     */
    @Id
    public long id;

    public void setFormItems1(String formItems1) {
        this.formItems1 = formItems1;
    }
    
public void setGroupName(String groupName) {
    this.groupName = groupName;
    }
    
    public String getGroupName() {
        return groupName;
        }
    @Override
    public int getItemType() {
        return 0;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    public String getFormItems1() {
        return formItems1;
    }
    
    public String getParams() {
        return params;
    }
    
    public void setParams(String params) {
        this.params = params;
    }
    
    public String getFileParamsMap() {
        return fileParamsMap;
    }
    
    public void setFileParamsMap(String fileParamsMap) {
        this.fileParamsMap = fileParamsMap;
    }
    
    public String getMedia_type() {
        return media_type;
    }
    
    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }
    
    public boolean isCollected() {
        return collected;
    }
    
    public void setCollected(boolean collected) {
        this.collected = collected;
    }
    
    public boolean isFavorite() {
        return favorite;
    }
    
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
    
    // Falls back to the current time when no creation date is set yet
    public String getCreatedAt() {
        // The field itself is assigned, so the first read fixes the timestamp and every later
        // read, including the one in TbDiaoHuiCursor.put, returns the same string. A record saved
        // without a date is therefore stored with the time it was first read, in yyyy-MM-dd
        // HH:mm:ss form with a 24-hour clock.
        if (StringUtil.isEmpty(createdAt))
            createdAt = DateUtil.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
        return createdAt;
    }
    
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    
    public String getOperator() {
        return operator;
    }
    
    public void setOperator(String operator) {
        this.operator = operator;
    }
    
    public String getFilename() {
        return filename;
    }
    
    public void setFilename(String filename) {
        this.filename = filename;
    }
    
    public String getSpot_id() {
        return spot_id;
    }
    
    public void setSpot_id(String spot_id) {
        this.spot_id = spot_id;
    }
    
    public String getLayer_id() {
        return layer_id;
    }
    
    public void setLayer_id(String layer_id) {
        this.layer_id = layer_id;
    }
    
    public boolean isGroup() {
        return isGroup;
    }
    
    /**
     * Named setIsGroup to pair with isGroup(), which is the accessor the cursor uses to persist
     * this flag.
     */
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
}
