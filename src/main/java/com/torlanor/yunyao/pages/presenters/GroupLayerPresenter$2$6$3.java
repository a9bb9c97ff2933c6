package com.torlanor.yunyao.pages.presenters;

import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.model.Feature;

import java.util.List;

/**
 * Type token so Gson can parse a JSON array into List<Feature>.
 */
class GroupLayerPresenter$2$6$3 extends TypeToken<List<Feature>> {
    final GroupLayerPresenter$2$6 outer;

    GroupLayerPresenter$2$6$3(GroupLayerPresenter$2$6 outer) {
        this.outer = outer;
    }
}
