package com.torlanor.yunyao.pages.presenters;

import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.model.Feature;

import java.util.List;

/**
 * Gson type token, so a JSON array parses into List<Feature> even though generics are erased.
 */
class Map2dImageLayerFeaturesTypeToken extends TypeToken<List<Feature>> {
                        final Map2dLayerQueryRunnable queryRunnable;

                        Map2dImageLayerFeaturesTypeToken(Map2dLayerQueryRunnable queryRunnable) {
                            this.queryRunnable = queryRunnable;
                        }
                    }
