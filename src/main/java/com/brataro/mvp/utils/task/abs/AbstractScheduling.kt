/*
 * Runs its task list one task at a time, driven by broadcasts. An intent whose TASK_KEY is 3
 * resumes, 2 pauses and 1 advances to the next task. Each start spawns a new thread that registers
 * this scheduler as the task's callback and runs the task at the current index. That index starts
 * at zero and only grows. Once it passes the end of the list, taskRunAllComplete and the callback
 * methods are left to subclasses. With an empty list, reading currentTask throws.
 */
package com.brataro.mvp.utils.task.abs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.brataro.mvp.utils.task.IScheduling
import com.brataro.mvp.utils.task.ITask

abstract class AbstractScheduling(final override val taskList: ArrayList<ITask>) : BroadcastReceiver(), IScheduling {
    /**
     * 变动是否在执行任务
     */
    override  var isStart: Boolean = true
    /**
     * 项目执行项target
     */
    final override val currentTask: ITask
        get() = taskList[currentTaskIndex]
    /**
     * 当前执行任务项下标
     */
    private var currentTaskIndex = 0

    final override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {

            // A missing key reads as -1 and is ignored.
            when (intent.getIntExtra("TASK_KEY", -1)) {
                //停止任务
                2 -> stopTask()
                //进行任务
                3 -> {
                    isStart = true
                    startTask()
                }

                //当前任务执行完成
                1 -> currentTaskRunComplete()
                else ->{}
            }
        }
    }

    override fun startTask() {
        Thread(Runnable{
            // isStart is read when the thread runs, so a stop that arrives first skips the run.
            // The index is unchanged, so a later resume restarts the same task.
            if (isStart) {
                currentTask.apply {
                    setTaskCallback(this@AbstractScheduling)
                    this.startTask()
                }
            }
        }).start()

    }

    override fun currentTaskRunComplete() {
        currentTaskIndex++
        when {
            // For example, with three tasks, the third completion moves the index to 3, which ends
            // the run.
            currentTaskIndex >= taskList.size -> taskRunAllComplete()
            else -> startTask()
        }
    }

    override fun stopTask() {
        isStart = false
    }


}
