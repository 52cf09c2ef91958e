/*
 * Declares three parameterless callbacks that every implementer must provide.
 */
package com.brataro.mvp.utils

interface ITaskListening {

    fun noRun()

    fun runIng()

    fun runEnd()

}
