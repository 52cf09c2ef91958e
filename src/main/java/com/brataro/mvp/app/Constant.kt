/*
 * Compile-time values shared across the app: the request timeout and cache cap, storage keys for
 * login and credentials, the server base URL, extra keys for image and task data, broadcast action
 * names, and integer codes for task progress and control.
 */
package com.brataro.mvp.app

object Constant {

    const val DEFAULT_TIMEOUT = 15L
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes, which is 50 MiB; the L suffix makes the product a Long.
     */
    const val MAX_CACHE_SIZE = 1024 * 1024 * 50L//最大buff50M

    const val TOKEN_KEY = "%F9-3IAIHSKASKH"//token
    const val LOGIN_KEY = "login"//是否已经登陆
    const val HAS_NETWORK_KEY = "has_network"//网络状态

    var USERNAME_KEY = "82H883Hh*#SJBAOUSJ"//用户名
    var PASSWORD_KEY = "&g@0C0AKSAK1NSJJ"//密码



    private const val NET_URL = "http://203.0.113.7/"
    private const val LOCAL_URL = "http://192.168.6.216/#/dashboard"
    /**
     * A const val may only name another constant, so switching servers means changing which
     * private URL is referenced here.
     */
    const val BASE_URL = LOCAL_URL


    const val PEI_FEI_File_NAME = "示例"

    //图片相关
    const val IMAGE_URL_KEY = "*G@(BUCSHIHSLG"
    const val IMAGE_DATA_KEY = "IMAGE_DATA_KEY"
    const val IMAGE_POSITION_KEY = "IMAGE_POSITION_KEY"
    const val IMAGE_DATA_TYPE_KEY = "IMAGE_DATA_TYPE_KEY"
    const val IMAGE_DATA_TYPE_ONE_BITMAP_KEY = "IMAGE_DATA_TYPE_ONE_BITMAP_KEY"
    const val IMAGE_DATA_TYPE_ONE_URL_KEY = "IMAGE_DATA_TYPE_ONE_URL_KEY"
    const val IMAGE_DATA_TYPE_LIST_URL_KEY = "IMAGE_DATA_TYPE_LIST_URL_KEY"

    //task相关
    const val TASK_KEY = "TASK_KEY"
    const val TASK_KEY_ID = "TASK_ID"
    const val TASK_KEY_PROGRESS = "TASK_PROGRESS"
    const val TASK_KEY_PROGRESS_VALUE_ING:Int=0X1// 0x表示十六进制
    const val TASK_KEY_PROGRESS_VALUE_COMPLETE:Int=0X2
    const val TASK_KEY_PROGRESS_VALUE_ERROR:Int=0X3

    const val TASK_ACTION = "com.atsys.action.task"
    const val TASK_ACTION_PROGRESS = "com.atsys.action.task.progress"
    //任务完成
    const val TASK_RUN_COMPLETE = 1
    //停止任务
    const val STOP_TASK = 2
    //重新执行任务
    const val RE_START_TASK = 3




}
