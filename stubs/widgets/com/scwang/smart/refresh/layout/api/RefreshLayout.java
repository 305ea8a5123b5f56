/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smart:refresh-layout-kernel).
 */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    /**
     * Only finishRefresh is declared here; the library's interface declares many more methods.
     */
    RefreshLayout finishRefresh();
}
