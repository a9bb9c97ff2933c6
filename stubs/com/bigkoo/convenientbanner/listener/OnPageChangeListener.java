// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner), written for this project:
// the banner's scrolling and the page that settles.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
