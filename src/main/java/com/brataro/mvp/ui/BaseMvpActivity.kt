package com.brataro.mvp.ui

/**
 * A screen with a presenter: createPresenter's presenter is attached before initData and detached
 * when the screen goes away.
 */
abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : BaseActivity() {
    var mPresenter: P? = null

    protected abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun attached() {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }
}
