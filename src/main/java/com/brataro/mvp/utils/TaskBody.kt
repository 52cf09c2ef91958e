/*
 * Wraps one block; run executes it, then the completion callback.
 */
package com.brataro.mvp.utils

/**
 * 描述　: 顺序执行任务类型
 */
class TaskBody(private val body:()->Unit) {

    fun run(runEnd:()->Unit){
        body()
        runEnd()
    }

}
