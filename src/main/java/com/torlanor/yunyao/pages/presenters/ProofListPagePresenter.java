/*
 * Presenter for ProofListPageActivity; its initial and destroy lifecycle hooks are both empty and
 * it holds no state.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.ProofListPageActivity;

public class ProofListPagePresenter extends BasePresenter<ProofListPageActivity> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }


}
