// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner), written for this project:
// a tap on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
