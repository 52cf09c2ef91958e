/*
 * Lets a presenter take its view and later let go of it.
 */
package com.brataro.mvp.ui

interface IPresenter<in V : IView> {
    fun attachView(view: V)
    fun detachView()
}
