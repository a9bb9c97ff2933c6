package com.torlanor.yunyao.pages.presenters;

import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.model.Feature;

import java.util.List;

/**
 * Type token so Gson can parse a JSON array into List<Feature>.
 */
class GroupLayerImageLayerFeatureListTypeToken extends TypeToken<List<Feature>> {
    final GroupLayerTapQueryRunnable queryTask;

    GroupLayerImageLayerFeatureListTypeToken(GroupLayerTapQueryRunnable queryTask) {
        this.queryTask = queryTask;
    }
}
