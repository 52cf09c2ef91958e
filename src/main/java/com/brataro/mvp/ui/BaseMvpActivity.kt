package com.brataro.mvp.ui

/**
 * A screen with a presenter: createPresenter's presenter is attached before initData and detached
 * when the screen goes away. Loading shows a dialog; its end shows the message.
 */
abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : BaseActivity(), IView {
    var mPresenter: P? = null
    private var loadingDialog: LoadingDialog? = null

    protected abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun attached() {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun showLoading(msg: String) {
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setLoadingText(msg)
        dialog.show()
    }

    fun loadingSuccess(msg: String) {
        (loadingDialog ?: LoadingDialog(this)).loadSuccess(msg)
    }

    fun loadingFail(msg: String) {
        (loadingDialog ?: LoadingDialog(this)).loadFail(msg)
    }

    override fun showError(msg: String) = loadingFail(msg)
}
