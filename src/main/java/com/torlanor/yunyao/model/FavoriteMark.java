package com.torlanor.yunyao.model;

/**
 * A mark the user has collected; nothing reads its fields yet.
 */
public class FavoriteMark {
}
