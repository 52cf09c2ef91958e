package com.brataro.mvp.ui

/**
 * A page with a presenter: createPresenter's presenter is attached before initView and detached
 * with the page's view.
 */
abstract class BaseMvpFragment<V : IView, P : IPresenter<V>> : BaseFragment() {
    @JvmField
    protected var mPresenter: P? = null

    fun getMPresenter(): P? = mPresenter

    protected abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun attached() {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroyView() {
        mPresenter?.detachView()
        super.onDestroyView()
    }
}
