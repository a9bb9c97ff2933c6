// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project:
// a v1 refresh header is a 2.x one.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
