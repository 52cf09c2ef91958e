/*
 * Contract for a scheduler that runs a list of ITask items in order, receives their callbacks as
 * an ITaskCallback and exposes the current task.
 */
package com.brataro.mvp.utils.task

interface IScheduling : ITaskCallback {

    /**
     * 开始执行任务
     */
    fun startTask()

    /**
     * 停止执行任务
     */
    fun stopTask()

    /**
     * 执行完成任务
     */
    fun currentTaskRunComplete()

    /**
     * 执行完成全部任务
     */
    fun taskRunAllComplete()

    /**
     * 任务列表
     */
    val taskList: ArrayList<ITask>

    /**
     * 变动是否在执行任务
     */
    var isStart: Boolean
    /**
     * 当前执行的任务
     */
    val currentTask: ITask
}
