// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project:
// an item that tells BaseMultiItemQuickAdapter which of its row layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
