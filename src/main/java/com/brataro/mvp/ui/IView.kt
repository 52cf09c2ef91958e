package com.brataro.mvp.ui

/**
 * What every MVP view offers its presenter besides its own contract.
 */
interface IView {
    fun showLoading(msg: String)
    fun showError(msg: String)
}
