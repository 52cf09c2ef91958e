// Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener: told when a refresh or a load-more starts.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
