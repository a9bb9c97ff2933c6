package com.torlanor.yunyao.model;

/**
 * Asks the map page to share a picture of the map.
 */
public class SharePicEvent {
}
