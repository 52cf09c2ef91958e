/*
 * Callback that a task uses to report that it is running or that it threw an exception.
 */
package com.brataro.mvp.utils.task

interface ITaskCallback{

    /**
     * 运行任务中
     */
    fun onRrunningTask()

    /**
     * 运行时候有异常
     */
    fun onRunTaskException(e :Exception)
}
