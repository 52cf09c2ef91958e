package com.brataro.mvp.event

/**
 * Description:是否连接网络
 */
class NetworkChangeEvent(var isConnected:Boolean)
