// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner), written for this project:
// gives the page layout and makes a Holder for each inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
