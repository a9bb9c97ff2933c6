package com.torlanor.yunyao.common.events;

/**
 * Asks the search page to refresh its location hint.
 */
public class ShowSearchEvent {
}
