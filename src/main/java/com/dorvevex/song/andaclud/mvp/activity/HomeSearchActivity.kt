/*
 * Runs a keyword search screen for users. Text typed in searchEt, with the custom ImeContainer
 * keyboard or the system one, is recorded and sent to the presenter when the search action or the
 * search icon fires. The presenter answers through the View callbacks, which fill the history list
 * or the result list. One RecyclerView, recyView, is shared, so each history load and each search
 * result swaps in its own adapter and layout manager. hideSearchBox switches between the editable
 * search box with its keyboard and a collapsed bar. Keyboard candidates come from an in-memory
 * word store that AsyncTasks query; the tasks hold the activity weakly and post their results to
 * ime_container.candidates.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.bean.RegisterBean
import com.dorvevex.song.andaclud.mvp.adapter.SearchHistoryAdapter
import com.dorvevex.song.andaclud.mvp.adapter.SearchUserAdapter
import com.dorvevex.song.andaclud.mvp.contract.HomeSearchContract
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import com.dorvevex.song.andaclud.mvp.presenter.HomeSearchPresenter

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.android.synthetic.main.activity_search_home.*

import net.studymongolian.mongollibrary.ImeContainer
import net.studymongolian.mongollibrary.MongolAlertDialog
import net.studymongolian.mongollibrary.MongolInputMethodManager
import net.studymongolian.mongollibrary.MongolToast

import org.byteam.superadapter.OnItemClickListener

/**
 * Serves as the MVP view for HomeSearchContract and also as data source and listener for the
 * ImeContainer keyboard, so candidate requests and keyboard events arrive as callbacks on this
 * activity.
 */
class HomeSearchActivity : BaseMvpActivity<HomeSearchContract.View, HomeSearchContract.Presenter>(), HomeSearchContract.View, ImeContainer.DataSource, ImeContainer.OnNonSystemImeListener {
    /**
     * Keyword history as last delivered by the presenter; SearchHistoryAdapter is built over this
     * same list, so clearing it and notifying the adapter empties the shown history.
     */
    private val keyWordRecordList = ArrayList<String>()
    /**
     * Search results backing SearchUserAdapter; click and follow callbacks index into it by
     * adapter position, so it must stay in step with what the adapter shows.
     */
    private val searchDataList = ArrayList<FollowsBean>()
    private var searchAdapter: SearchUserAdapter? = null
    /**
     * Created while the activity is constructed on the main thread, so the delayed keyboard
     * runnable in hideSearchBox runs on the main looper.
     */
    private val handler = Handler()
    /**
     * Inflated again on each non-empty history load; as the adapter's header it takes position 0,
     * shifting history items by one.
     */
    private var header: View? = null
    private var searchHistoryAdapter: SearchHistoryAdapter? = null
    private var mLlClearAll: LinearLayout? = null
    private var deleteDialog: MongolAlertDialog? = null

    override fun useDarkStatusBarTextColor(): Boolean {
        return true
    }

    override fun useImmersedActivity(): Boolean {
        return true
    }



    override fun createPresenter(): HomeSearchContract.Presenter {
        return HomeSearchPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_home
    }

    /**
     * Builds the results adapter with its row-click and follow handlers and binds tv_clear and the
     * keyboard; the adapter is only attached to recyView later, in searchDataSuccess.
     */
    override fun initData() {
        //  状态栏高度适配
        StatusBarUtil.setPaddingSmart(
                applicationContext,
                toolbar_container
        )
        // 设置搜索结果adapter
        searchAdapter = SearchUserAdapter(searchDataList, { user -> OtherPeopleHomepageActivity.goActivity(applicationContext, searchDataList.get(user).uid, searchDataList.get(user).nick, searchDataList.get(user).nickLogo) }) { dataBean, i, isSelected ->
            if (dataBean.mutual == 0) {
                // With mutual 0 the tap asks the presenter to follow, and focusSuccess then sets
                // mutual to 1 at index i; any other value, for example 2, takes the unfollow path,
                // after which removeAttentionSuccess sets it to 0.
                mPresenter?.focusUser(dataBean.uid, dataBean.mutual, i)
            } else {
                mPresenter?.removeAttention(dataBean.uid, dataBean.mutual, i)
            }
        }
        // Shown by the adapter while searchDataList is empty.
        searchAdapter?.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        tv_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clears the shown history only in memory; the dialog path in
                // showAlertTwoButtonDialog also calls clearSearchRecord on the presenter.
                keyWordRecordList.clear()
                searchHistoryAdapter?.notifyDataSetChanged()
                mSearchRecordEmpty()
            }
        })
        initKeyboard()
    }

    /**
     * Links the ImeContainer keyboard to searchEt through MongolInputMethodManager and makes this
     * activity its data source, so typing reaches onRequestWordsStartingWith and candidate taps
     * reach onCandidateClick.
     */
    private fun initKeyboard() {
        ime_container.dataSource = this
        ime_container.setOnNonSystemImeListener(this)
        ime_container.showSystemKeyboardsOption("\u1830\u1822\u1830\u1832\u180b\u1827\u182e")
        val manager = MongolInputMethodManager()
        manager.addEditor(searchEt)
        manager.ime = ime_container
        searchEt.requestFocus()
    }


    /**
     * Starts with the search box open, wires both search triggers, asks the presenter for stored
     * keywords and turns off pull-to-refresh.
     */
    override fun start() {
        //  隐藏的输入框
        hideSearchBox(false)
        // Brings the custom keyboard back after a search or a hide request has set it to GONE.
        searchEt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ime_container.visibility == View.GONE) {
                    ime_container.visibility = View.VISIBLE
                }
            }

        })
        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                //  点击软键盘的搜索键
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //  关键字保存
                    val key = searchEt.text.toString().trim()
                    // The text is trimmed first, so "  cat " is both stored and searched as "cat".
                    mPresenter?.addSearchRecord(key)
                    mSearchRecordEmpty()
                    // Paired with loadingSuccess in searchDataSuccess or loadingFail in
                    // searchDataFail.
                    showLoading("search ing")
                    mPresenter?.searchData(key)
                    //  收起虚拟键盘
                    ime_container.visibility = View.GONE
                    hideSearchBox(true)
                    true
                } else false
            }
        })
        // Repeats the IME search-action steps so the icon and the keyboard key behave the same.
        searchIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //  关键字保存
                val key = searchEt.text.toString().trim()
                mPresenter?.addSearchRecord(key)
                mSearchRecordEmpty()
                showLoading("search ing")
                mPresenter?.searchData(key)
                //  收起虚拟键盘
                ime_container.visibility = View.GONE
                hideSearchBox(true)
            }

        })
        // The first button collapses the box into the bar; the second reopens editing.
        hideSearchBox.setOnClickListener { v -> hideSearchBox(true) }
        showSearchBox.setOnClickListener { v -> hideSearchBox(false) }
        // 获取关键字纪录
        mPresenter?.loadSearchRecord()
        // 关闭刷新
        refreshLayout.setEnableRefresh(false)
    }

    /**
     * With hide true, appBar2 is shown and searchBox and the keyboard are hidden; with hide false,
     * the box is shown and, 300 ms later, the keyboard with focus and a visible cursor in
     * searchEt.
     */
    private fun hideSearchBox(hide: Boolean) {
        appBar2.visibility = if (hide) View.VISIBLE else View.GONE
        searchBox.visibility = if (hide) View.GONE else View.VISIBLE
        if (!hide) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    ime_container.visibility = View.VISIBLE
                    searchEt.requestFocus()
                    searchEt.setCursorVisible(true)
                }
            }, 300)
        } else {
            ime_container.visibility = View.GONE
        }
    }

    //    关注某用户
    override fun focusSuccess(index: Int, oldMutual: Int) {
        // index is the adapter position captured when the button was tapped; only that row is
        // rebound.
        searchDataList[index].mutual = 1
        searchAdapter?.notifyItemChanged(index)
    }

    /**
     * On failure mutual is left unchanged, so the row keeps its previous follow state.
     */
    override fun focusFail(msg: String, oldMutual: Int, index: Int) {
        showError(msg)
    }

    //    取消关注某用户
    override fun removeAttentionSuccess(index: Int, oldMutual: Int) {
        searchDataList[index].mutual = 0
        searchAdapter?.notifyItemChanged(index)
    }

    override fun removeAttentionFail(index: Int, oldMutual: Int, msg: String) {
        showError(msg)
    }

    //  搜索点击结果
    override fun searchDataSuccess(data: ArrayList<FollowsBean>) {
        // Replaces the previous results; loadMoreSuccess is the path that appends.
        searchDataList.clear()
        searchDataList.addAll(data)
        loadingSuccess("success")
        searchAdapter?.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        // Because recyView also shows the history list, the results adapter and a new layout
        // manager are attached each time results arrive, replacing the history view.
        recyView.adapter = searchAdapter
        val linearLayoutManager = LinearLayoutManager(RegisterBean.mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyView.layoutManager = linearLayoutManager
        searchAdapter?.notifyDataSetChanged()
    }

    override fun searchDataFail(msg: String) {
        loadingFail("fail")
        refreshLayout.finishRefresh(false)
    }

    override fun loadMoreSuccess(data: ArrayList<FollowsBean>) {
        searchDataList.addAll(data)
        searchAdapter?.notifyDataSetChanged()
        // Passing data.isEmpty() as the third argument flags that there is no more data once a
        // page comes back empty.
        refreshLayout.finishLoadMore(800, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }

//    关键字数据填充
    override fun loadSearchRecordData(data: ArrayList<String>) {
        keyWordRecordList.clear()
        keyWordRecordList.addAll(data)
        if (keyWordRecordList.isEmpty()) {
            mSearchRecordEmpty()
        } else {
            tv_tip.setVisibility(View.VISIBLE)
            tv_tip.setVisibility(View.VISIBLE)
            searchHistoryAdapter = SearchHistoryAdapter(getApplicationContext(), keyWordRecordList,
                    R.layout.item_rv_search_history)

            recyView.adapter = searchHistoryAdapter
            val linearLayoutManager = LinearLayoutManager(RegisterBean.mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyView.layoutManager = linearLayoutManager
            // A new header is needed on every call because the adapter it is added to is new each
            // time.
            header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_ui_home_search_header_view, null)
            searchHistoryAdapter?.addHeaderView(header)
            mLlClearAll = header?.findViewById(R.id.ll_clear_all)
            // The !! relies on the header layout containing ll_clear_all.
            mLlClearAll!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    showAlertTwoButtonDialog(this@HomeSearchActivity)
                }
            })
            searchHistoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(v: View, viewType: Int, position: Int) {
                    // A tapped history entry is searched directly, without being recorded again
                    // and without the loading indicator.
                    mSearchRecordEmpty()
                    // the header view takes position 0
                    val keyWord = keyWordRecordList[position - 1]
                    hideSearchBox(true)
                    mPresenter?.searchData(keyWord)
                }
            })
        }
    }


    /**
     * While the search box is open, back only collapses it; once it is collapsed, back finishes
     * the activity as usual.
     */
    override fun onBackPressed() {
        if (searchBox.visibility === View.VISIBLE) {
            hideSearchBox(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hides the history tip and the clear button; called when history is empty, when it is cleared
     * and when a search starts.
     */
    private fun mSearchRecordEmpty() {
        tv_tip.setVisibility(View.GONE)
        tv_clear.setVisibility(View.GONE)
    }

    /**
     * Looks up prefix candidates off the main thread; the weak reference keeps a pending task from
     * holding a closed screen, and the result is dropped if the activity is gone or finishing.
     */
    private class GetWordsStartingWith(context: HomeSearchActivity) : AsyncTask<String, Void, List<String>>() {
        private val activityReference: WeakReference<HomeSearchActivity>
        init {
            activityReference = WeakReference(context)
        }
        override fun doInBackground(vararg params: String): List<String> {
            // Reads only the first parameter; onRequestWordsStartingWith passes exactly one
            // string.
            return DummyDatabase.instance.queryWordsStartingWith(params[0])
        }
        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) return
            // onPostExecute runs on the main thread, where the keyboard view may be updated.
            activity.ime_container.candidates = result
            DummyDatabase.instance.toString()
        }
    }

    /**
     * Called with the text typed so far; a lone NNBSP gets the fixed suffix list at once, any
     * other text gets a background prefix lookup.
     */
    override fun onRequestWordsStartingWith(text: String) {
        if (text == java.lang.String.valueOf((0x202F).toChar())) {
            // a narrow no-break space (NNBSP) was received, so offer
            // the suffix list instead
            getSuffixes()
        } else {
            // A new task is started for each request, because an AsyncTask instance can be
            // executed only once.
            GetWordsStartingWith(this).execute(text)
        }
    }




    /**
     * After a candidate is chosen, a space is committed, and the chosen word is stored and used to
     * fetch the words that followed it.
     */
    override fun onCandidateClick(position: Int, word: String, previousWordInEditor: String) {
        Log.i("TAG", "onCandidateClick: ");
        // addSpace writes through the keyboard's current input connection and does nothing when
        // there is none.
        addSpace()
        GetWordsFollowing(this).execute(word)
    }

    override fun onCandidateLongClick(position: Int, word: String, previousWordInEditor: String) {
        MongolToast.makeText(this, word, Toast.LENGTH_SHORT)
            .show()
    }







    override fun onWordFinished(word: String, previousWord: String) {
    }

    private class SaveWord(context: HomeSearchActivity) : AsyncTask<String, Int, Void>() {
        private val activityReference: WeakReference<HomeSearchActivity>

        init {
            activityReference = WeakReference(context)
        }

        override fun doInBackground(vararg params: String): Void? {
            val word = params[0]
            val followingWord = params[1]
            val db = DummyDatabase.instance
            db.insertOrUpdateWord(word)
            if (!TextUtils.isEmpty(followingWord)) {
                db.updateFollowingWords(followingWord, word)
            }
            return null
        }

        override fun onPostExecute(result: Void) {
            val activity = activityReference.get()
            if (activity == null) return
            if (activity.isFinishing) return
            DummyDatabase.instance.toString()
        }
    }



    /**
     * Records the chosen word, as a new entry or with frequency plus one, then returns its stored
     * follower plus default strings; the result becomes the keyboard's candidates.
     */
    private class GetWordsFollowing(context: HomeSearchActivity) : AsyncTask<String, Void, List<String>>() {

        private val activityReference: WeakReference<HomeSearchActivity>
        init {
            activityReference = WeakReference(context)
        }
        override fun doInBackground(vararg params: String): List<String> {
            val word = params[0]
            val db = DummyDatabase.instance
            db.insertOrUpdateWord(word)
            return db.queryWordsFollowing(word)
        }

        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) return
            activity.ime_container.candidates = result
            DummyDatabase.instance.toString()
        }
    }

    /**
     * Hides only the custom keyboard; the search box stays open.
     */
    override fun onHideKeyboardRequest() {
        ime_container.setVisibility(View.GONE)
    }

    /**
     * The custom keyboard is hidden before the system soft keyboard is asked to show for searchEt,
     * so the two are not shown at once.
     */
    override fun onSystemKeyboardRequest() {
        ime_container.setVisibility(View.GONE)
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(searchEt, 0)
    }

    /**
     * Has the single-View signature that a layout's android:onClick handler requires.
     */
    fun onShowKeyboardButtonClick(view: View) {
        ime_container.setVisibility(View.VISIBLE)
    }

    //    模拟数据库操作
    private class Word(internal var word: String) {
        internal var frequency: Int = 1
        internal var following = ""

        fun incrementFrequency() {
            frequency++
        }

        fun setFollowing(following: String) {
            this.following = following
        }
    }

    /**
     * A store for the whole process, reached through instance; CopyOnWriteArrayList lets loops
     * iterate a snapshot while background tasks add words, so an add cannot throw
     * ConcurrentModificationException.
     */
    private class DummyDatabase private constructor() {
        internal var words: MutableList<Word> = CopyOnWriteArrayList()

        init {
            // only the companion may create the single instance
            check(instance == null) { "Already instantiated" }
        }

        /**
         * Sleeps 200 ms on the calling thread, which is the background thread in every task shown;
         * after an interrupt it prints the stack trace and returns early.
         */
        private fun simulateLongDatabaseOperation() {
            try {
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        /**
         * Scans in insertion order; with words "ab" and "b", the prefix "a" gives ["ab"]. The
         * three fixed strings are added only when the store is empty, so a non-empty store with no
         * match returns an empty list.
         */
        internal fun queryWordsStartingWith(partialWord: String): List<String> {
            val results = ArrayList<String>()
            for (word in words) {
                if (word.word.startsWith(partialWord)) {
                    results.add(word.word)
                }
            }
            if (words.size == 0) {
                results.add("\u182e\u1823\u1837\u1822")
                results.add("\u1826\u182c\u1821\u1837")
                results.add("\u1832\u1821\u182e\u1821\u182d\u1821")
            }
            simulateLongDatabaseOperation()
            return results
        }

        /**
         * Returns at most one learned follower, the last one stored for the word; the two fixed
         * strings are appended while the store holds fewer than two words, and GetWordsFollowing
         * inserts a word first, so the store then holds at least one.
         */
        internal fun queryWordsFollowing(word: String): List<String> {
            val results = ArrayList<String>()
            val index = indexOf(word)
            if (index >= 0) {
                val followingWord = words[index].following
                if (!TextUtils.isEmpty(followingWord)) {
                    results.add(followingWord)
                }
            }
            if (words.size < 2) {
                results.add("\u182c\u1823\u1828\u1822")
                results.add("\u1822\u182e\u1820\u182d\u180e\u1820")

            }
            simulateLongDatabaseOperation()
            return results
        }

        /**
         * Exact-match lookup: inserting "a" twice leaves one entry with frequency 2.
         */
        fun insertOrUpdateWord(word: String) {
            val index = indexOf(word)
            if (index >= 0) {
                words[index].incrementFrequency()
            } else {
                words.add(Word(word))
            }
        }

        /**
         * Counts while iterating and returns the first exact match's position, or -1; each call is
         * a linear scan.
         */
        private fun indexOf(word: String): Int {
            var i = -1
            for (returnIndex in words) {
                i++
                if (returnIndex.word == word) {
                    return i
                }
            }
            return -1
        }

        /**
         * One line per word with word, frequency and follower separated by spaces, for example "ab
         * 2 cd".
         */
        override fun toString(): String {
            val sb = StringBuilder()
            for (word in words) {
                sb.append(word.word).append(" ")
                        .append(word.frequency).append(" ")
                        .append(word.following)
                        .append("\n")
            }
            return sb.toString()
        }

        /**
         * Sets a single follower for wordToUpdate, creating the entry with frequency 1 when it is
         * absent.
         */
        fun updateFollowingWords(wordToUpdate: String, newFollowingWord: String) {
            val index = indexOf(wordToUpdate)
            if (index >= 0) {
                words[index].setFollowing(newFollowingWord)
            } else {
                val word = Word(wordToUpdate)
                word.setFollowing(newFollowingWord)
                words.add(word)
            }
        }
        companion object {
            /**
             * Created eagerly when the companion initialises; any second construction fails the
             * init check with IllegalStateException.
             */
            val instance = DummyDatabase()
        }
    }


    /**
     * Replaces the candidates with fixed strings that each start with U+202F; runs on the main
     * thread and does not touch the word store.
     */
    private fun getSuffixes() {
        val list = ArrayList<String>()
        list.add("\u202F\u1824\u1824")
        list.add("\u202F\u1836\u1822")
        list.add("\u202F\u1836\u1822\u1828")
        list.add("\u202F\u1822\u1836\u1820\u1828")
        list.add("\u202F\u1822\u1836\u1820\u1837")
        list.add("\u202F\u1820\u1834\u1820")
        list.add("\u202F\u1833\u1824")
        list.add("\u202F\u1832\u1820\u1822")


        ime_container.candidates = list
    }

    /**
     * A newCursorPosition of 1 puts the cursor after the committed space.
     */
    private fun addSpace() {
        val inputConnection = ime_container.inputConnection
        inputConnection?.commitText(" ", 1)
    }


    /**
     * The positive button clears the stored records through the presenter and then the in-memory
     * list; the negative button only dismisses.
     */
    private fun showAlertTwoButtonDialog(context: Context) {
        val builder = MongolAlertDialog.Builder(context)
        builder.setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182c\u1820\u1830\u1824\u182c\u1824\u202f\u1824\u1824 ?")
        builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
        builder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825",
                DialogInterface.OnClickListener { di, which ->
                    mPresenter!!.clearSearchRecord()
                    keyWordRecordList.clear()
                    searchHistoryAdapter!!.notifyDataSetChanged()
                })
        builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
        builder.setNegativeButton("\u1826\u182d\u1821\u1822", DialogInterface.OnClickListener { di, which -> di.dismiss() })
        deleteDialog = builder.create()
        deleteDialog!!.show()
    }


}
