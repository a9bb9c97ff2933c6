package com.torlanor.yunyao.common.interf;

/**
 * A tapped list item.
 */
public interface OnMyItemClickListener<T> {
    void onItemClick(T item);
}
