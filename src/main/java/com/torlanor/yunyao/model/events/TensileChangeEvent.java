/*
 * Event with one package-private flag and only the default constructor, so isChanged starts false.
 */
package com.torlanor.yunyao.model.events;

/**
 * 界面拉伸变化时发送此事件
 */
public class TensileChangeEvent {
    boolean isChanged;
}
