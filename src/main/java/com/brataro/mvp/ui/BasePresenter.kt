package com.brataro.mvp.ui

/**
 * Holds the view while it is attached and the model it creates on attaching.
 */
abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {
    var mView: V? = null
    var mModel: M? = null

    abstract fun createModel(): M?

    override fun attachView(view: V) {
        mView = view
        mModel = createModel()
    }

    override fun detachView() {
        mView = null
        mModel = null
    }
}
