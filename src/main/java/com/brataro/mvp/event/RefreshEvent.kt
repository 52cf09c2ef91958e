package com.brataro.mvp.event

/**
 * Description:是否需要刷新
 */
class RefreshEvent(var isRefres:Boolean){


}
