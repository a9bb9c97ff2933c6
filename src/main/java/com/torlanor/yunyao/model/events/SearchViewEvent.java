package com.torlanor.yunyao.model.events;

/**
 * Shows or hides the search view.
 */
public class SearchViewEvent {
    private boolean show;

    public SearchViewEvent(boolean show) {
        this.show = show;
    }
}
