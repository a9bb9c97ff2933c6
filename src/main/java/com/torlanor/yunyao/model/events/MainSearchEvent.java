package com.torlanor.yunyao.model.events;

/**
 * Carries the text typed in the main search box.
 */
public class MainSearchEvent {
    private String text;

    public MainSearchEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
