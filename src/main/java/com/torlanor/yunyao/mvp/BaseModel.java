package com.torlanor.yunyao.mvp;

/**
 * Model的基类,MVP模式中Model一般为网络请求，缓存处理等业务逻辑
 */
public abstract class BaseModel {
}
