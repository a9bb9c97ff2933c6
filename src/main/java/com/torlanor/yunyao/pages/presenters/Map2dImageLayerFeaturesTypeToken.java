package com.torlanor.yunyao.pages.presenters;

import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.model.Feature;

import java.util.List;

/**
 * Gson type token, so a JSON array parses into List<Feature> even though generics are erased.
 */
class Map2dImageLayerFeaturesTypeToken extends TypeToken<List<Feature>> {
                        final Map2dLayerQueryRunnable outer;

                        Map2dImageLayerFeaturesTypeToken(Map2dLayerQueryRunnable map2dFragmentPresenter$6$7) {
                            this.outer = map2dFragmentPresenter$6$7;
                        }
                    }
