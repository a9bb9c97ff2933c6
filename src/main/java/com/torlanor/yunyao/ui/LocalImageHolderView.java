/*
 * A banner holder that finds the first ImageView in its item view when the view is set up, then
 * shows each page's drawable resource id in it.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Banner page showing one bundled image (a drawable resource id) in the page's image view.
 */
public class LocalImageHolderView extends Holder<Integer> {

    private ImageView imageView;

    public LocalImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = findImage(itemView);
    }

    /**
     * Depth-first, parent before children, first match wins; null when the tree holds no
     * ImageView.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void updateUI(Integer data) {
        // When no image view was found or the id is null, the view keeps whatever it showed
        // before.
        if (imageView != null && data != null) {
            imageView.setImageResource(data);
        }
    }
}
