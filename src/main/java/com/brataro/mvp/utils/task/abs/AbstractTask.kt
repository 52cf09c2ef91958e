/*
 * Base task that wraps taskContent with progress broadcasts on the com.atsys.action.task.progress
 * action, each carrying the task id. TASK_PROGRESS is 1 on start, 3 on an exception (which is also
 * passed to the registered callback) and 2 on completion. runComplete also broadcasts TASK_KEY 1,
 * the value that AbstractScheduling.onReceive treats as "advance". A subclass must therefore call
 * runComplete when its work ends for the schedule to go on. All broadcasts go through
 * BaseApp.context.
 */
package com.brataro.mvp.utils.task.abs

import android.content.Intent

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.utils.task.ITask
import com.brataro.mvp.utils.task.ITaskCallback

abstract class AbstractTask : ITask {

    override fun setTaskCallback(callback: ITaskCallback) {
        // Stays null until registered; AbstractScheduling sets it just before calling startTask.
        this.mTaskCallback = callback
    }
    /**
     *
     * 任务执行回调
     */
    protected var mTaskCallback: ITaskCallback? = null


    final override fun runComplete() {

        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //设置Action
            action = "com.atsys.action.task"
            // The scheduler-facing broadcast is sent before the progress broadcast with value 2.
            putExtra("TASK_KEY", 1)
            //发送广播
            BaseApp.context.sendBroadcast(this)
        }
        sendTaskRunComplete()

    }

    /**
     * Exceptions from taskContent are caught and not rethrown, and runComplete is not called on
     * that path.
     */
    final override fun startTask() {
        sendTaskRunIngMsg()
        try {
            taskContent()
        }catch (e:Exception){
            sendTaskRunException()
            mTaskCallback?.onRunTaskException(e)
        }

    }

    /**
     * 发送任务进程广播
     */
    protected fun sendTaskRunIngMsg() {
        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //设置Action
            action = "com.atsys.action.task.progress"
            putExtra("TASK_ID", taskId)
            putExtra("TASK_PROGRESS", 1)
            //发送广播
            BaseApp.context.sendBroadcast(this)
        }
    }

    /**
     * 发送任务完成广播
     */
    private fun sendTaskRunComplete(){
        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //设置Action
            action = "com.atsys.action.task.progress"
            putExtra("TASK_ID",  taskId)
            putExtra("TASK_PROGRESS", 2)
            //发送广播
            BaseApp.context.sendBroadcast(this)
        }
    }

    /**
     * 发送任务异常广播
     */
    private fun sendTaskRunException(){
        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //设置Action
            action = "com.atsys.action.task.progress"
            putExtra("TASK_ID",  taskId)
            putExtra("TASK_PROGRESS", 3)
            //发送广播
            BaseApp.context.sendBroadcast(this)
        }
    }
}
