/*
 * Contract for one unit of schedulable work with an id, a registered callback, a start step, its
 * content and a completion signal.
 */
package com.brataro.mvp.utils.task

interface ITask {

    /**
     * 注册任务回调
     */
    fun setTaskCallback(callback: ITaskCallback)
    /**
     * 开始任务
     */
    fun startTask()

    /**
     * 任务执行内容
     */
    fun taskContent()

    /**
     * 运行成功
     */
    fun runComplete()

    /**
     *任务id
     */
    val taskId:Int
}
