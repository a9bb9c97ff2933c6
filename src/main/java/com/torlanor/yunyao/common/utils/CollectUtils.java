package com.torlanor.yunyao.common.utils;

/**
 * Named by an import of MainMap2dFragmentPresenter; the presenter calls none of its members.
 */
public class CollectUtils {
}
