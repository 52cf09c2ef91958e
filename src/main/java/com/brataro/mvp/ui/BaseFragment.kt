/*
 * Gives each page a view from attachLayoutRes, a presenter hook and EventBus registration. It then
 * calls lazyLoad once per view lifetime, and only after the view exists and the page is visible.
 * Both onViewCreated and setUserVisibleHint try the load, so whichever of the two comes second
 * triggers it. One LoadingDialog, made on the first showLoading, is reused for every later loading
 * message.
 */
package com.brataro.mvp.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brataro.mvp.ext.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

/**
 * A page: the layout of attachLayoutRes, initView once the view exists, and lazyLoad the first
 * time the page is both created and visible to the user.
 */
abstract class BaseFragment : Fragment(), IView {
    private var viewCreated = false
    private var loaded = false
    private var loadingDialog: LoadingDialog? = null

    protected abstract fun attachLayoutRes(): Int
    open fun initView(view: View) {}
    abstract fun lazyLoad()
    open fun useEventBus(): Boolean = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attached()
        // The isRegistered check keeps a second registration from reaching EventBus, which refuses
        // an object registered twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        viewCreated = true
        initView(view)
        loadIfVisible()
    }

    /** Where a subclass ties itself to its presenter before the page is filled. */
    internal open fun attached() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

    private fun loadIfVisible() {
        // In a FragmentPagerAdapter the off-screen pages get a false hint and wait. Outside a
        // pager the hint keeps its default of true, so the load runs in onViewCreated.
        if (viewCreated && userVisibleHint && !loaded) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        loadingDialog?.dismiss()
        // Resetting both flags means that if the page's view is rebuilt, the new view runs
        // lazyLoad again.
        viewCreated = false
        loaded = false
        super.onDestroyView()
    }

    override fun showLoading(msg: String) {
        val dialog = loadingDialog ?: LoadingDialog(requireContext()).also { loadingDialog = it }
        dialog.setLoadingText(msg)
        dialog.show()
    }

    fun loadingSuccess(msg: String) {
        // If no dialog was ever shown, the message goes to showToast instead.
        loadingDialog?.loadSuccess(msg) ?: showToast(msg)
    }

    fun loadingFail(msg: String) {
        loadingDialog?.loadFail(msg) ?: showToast(msg)
    }

    override fun showError(msg: String) = loadingFail(msg)

    /**
     * Throws before onCreateView has returned a view, and after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    fun skip(cls: Class<*>, finish: Boolean) = skip(arrayOf(), arrayOf(), cls, finish)

    fun skip(key: String, value: Serializable?, cls: Class<*>, finish: Boolean) = skip(arrayOf(key), arrayOf(value), cls, finish)

    fun skip(keys: Array<String>, values: Array<out Serializable?>, cls: Class<*>, finish: Boolean) {
        val intent = Intent(activity, cls)
        keys.forEachIndexed { i, key -> intent.putExtra(key, values[i]) }
        startActivity(intent)
        if (finish) activity?.finish()
    }
}
