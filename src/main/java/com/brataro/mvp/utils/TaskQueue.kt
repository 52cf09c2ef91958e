/*
 * Runs queued blocks in insertion order on a background thread, then reports runEnd on the UI
 * thread through ITaskListening.
 */
package com.brataro.mvp.utils

import com.brataro.mvp.ext.printLogError
import java.util.LinkedList

/**
 * 描述　: 顺序执行队列任务
 */
class TaskQueue {
    var allTaskListening:ITaskListening?=null

    val taskList = LinkedList<TaskBody>()

    fun runTastList() {
        // An empty queue reports runEnd at once on the calling thread, without runIng.
        if (taskList.size == 0) {
            printLogError("没有可执行的任务")
            allTaskListening?.runEnd()
            return
        }
        allTaskListening?.runIng()
        runOnAsync {
            // The bound is fixed at start: 3 tasks give 2, so tasks added during the run are
            // skipped in this pass.
            val lastIndex = synchronized(taskList) { taskList.size } - 1
            var taskRunProgress = 0
            // 每个任务执行完后推进进度，依次执行下一个
            do {
                synchronized(taskList) { taskList[taskRunProgress] }.run {
                    taskRunProgress++
                }
            } while (taskRunProgress <= lastIndex)
            runOnUI {
                allTaskListening?.runEnd()
            }
        }

    }

    fun addTask(task:()->Unit) {
        synchronized(taskList) { taskList.add(TaskBody(task)) }
    }
}
