// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshFooter.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares methods.
 */
public interface RefreshFooter {
}
