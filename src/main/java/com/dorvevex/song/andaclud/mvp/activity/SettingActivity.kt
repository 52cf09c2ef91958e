/*
 * Edits the cached user profile. start fills the fields from getUserInfoCache; dialogs set sex,
 * birthday and avatar; the save button sends every field to the presenter's changeUserInfo, and
 * changeSuccess posts a sticky event and finishes. The name, address and signature editors type
 * through the on-screen keyboard in ime_container: touching an editor sets type, initKeyboard
 * binds that editor, and the container calls back here for candidate words. The candidates come
 * from AsyncTasks that query the in-memory DummyDatabase singleton off the main thread and pass
 * results to setCandidates. Back, app bar back and cancel all lead through one confirmation
 * dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bumptech.glide.Glide
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getSexList
import com.dorvevex.song.andaclud.getSexNameById
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.contract.SettingContract
import com.dorvevex.song.andaclud.mvp.presenter.SettingPresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.TimePickerHelper
import com.flyco.dialog.widget.ActionSheetDialog
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.android.synthetic.main.activity_setting.*

import net.studymongolian.mongollibrary.ImeContainer
import net.studymongolian.mongollibrary.MongolAlertDialog
import net.studymongolian.mongollibrary.MongolEditText
import net.studymongolian.mongollibrary.MongolInputMethodManager

import org.greenrobot.eventbus.EventBus

/**
 * Top-level, so ReleaseOfSolfeggioActivity uses it too; this class passes and checks the literal
 * 100, which is the same value.
 */
const val REQUEST_CODE_SELECT = 100
val REQUEST_CODE_PREVIEW = 101

class SettingActivity : BaseMvpActivity<SettingContract.View, SettingContract.Presenter>(),
    SettingContract.View,ImeContainer.DataSource, ImeContainer.OnNonSystemImeListener {


    override fun createPresenter(): SettingContract.Presenter {
        return SettingPresenter()
    }

    override fun initData() {

    }

    /**
     * Starts as the cached headimgurl and becomes a local file path after a pick; changeUserInfo
     * receives whichever value is current.
     */
    private var headPortrait = ""
    override fun start() {
        setAppBarTitle(R.string.app_setting)

        iv_save.setOnClickListener {
            showLoading("update ing")
            // sex goes as the number kept in the sex field, and et_age holds the date string from
            // the picker or the cached birthday.
            mPresenter?.changeUserInfo(headPortrait, et_name.text, sex, et_age.text, et_address.text, et_sign_name
                .text)
        }


        iv_logo.setOnClickListener { view ->
            ime_container.visibility=View.GONE
            showChoicePicDialog(view)
        }


        iv_cancel.setOnClickListener {
            showAlertTwoButtonDialog()
        }


        // getUserInfoCache must return a user here, since the !! throws otherwise and the screen
        // has nothing to fill.
        val userInfoCache = getUserInfoCache()!!
        et_name.setText(userInfoCache.nikeName ?: "")
        et_sex.text = getSexNameById(userInfoCache.sex.toInt())
        sex = userInfoCache.sex.toInt()
        et_age.text = userInfoCache.birthday
        et_address.setText(userInfoCache.addr)
        et_sign_name.setText(userInfoCache.msg)

        Glide.with(this)
            .load(userInfoCache.headimgurl)
            .placeholder(R.drawable.ic_default_avatar)
            .into(iv_logo)
        headPortrait = userInfoCache.headimgurl

        et_sex.setOnClickListener { view ->

            ime_container.visibility=View.GONE

            val sexList = getSexList()
            val dialog = ActionSheetDialog(this, sexList, view)
            dialog.isTitleShow(false)
            // Positions are zero-based and sex numbers start at 1: picking the second item gives
            // position 1 and sets sex to 2, the same numbering that getSexNameById reads from the
            // cache.
            dialog.setOnOperItemClickL { parent, view, position, id ->
                sex = position+1
                et_sex.text = getSexNameById(sex)
                dialog.dismiss()
            }
            dialog.cancelText(getString(R.string.cancel))
            dialog.show()
        }

        et_age.setOnClickListener { view ->
            ime_container.visibility=View.GONE
            TimePickerHelper(this).run {
                setCallBack(object : TimePickerHelper.CallBack {
                    override fun onDate(date: String) {
                        et_age.text = date
                    }
                })
                show(false)
            }
        }


        et_name.setOnTouchClickListener(object :MongolEditText.OnTouchClickListener{
            override fun onTouchClick() {
                // type tells initKeyboard and onSystemKeyboardRequest which editor to drive (1
                // name, 2 address, 3 signature), so it must be set before initKeyboard runs.
                type=1
                initKeyboard()
                ime_container.visibility=View.VISIBLE
            }

        })



        et_address.setOnTouchClickListener(object :MongolEditText.OnTouchClickListener{
            override fun onTouchClick() {
                type=2
                initKeyboard()
                ime_container.visibility=View.VISIBLE
            }

        })


        et_sign_name.setOnTouchClickListener(object :MongolEditText.OnTouchClickListener{
            override fun onTouchClick() {
                type=3
                initKeyboard()
                ime_container.visibility=View.VISIBLE
            }
        })




    }

    private fun showChoicePicDialog(view: View) {
        ImagePicker.getInstance().isMultiMode=false
        ImagePicker.getInstance().isCrop=true
        // Circle crop for the avatar; ReleaseOfSolfeggioActivity sets this shared singleton back
        // to a rectangle for covers.
        ImagePicker.getInstance().style= CropImageView.Style.CIRCLE
        DialogUtils.getChooseMediaDialog(this, view, {
            val intent = Intent(this@SettingActivity, ImageGridActivity::class.java)
            // 100 equals REQUEST_CODE_SELECT, the request code onActivityResult checks.
            startActivityForResult(intent, 100);
        }, {
            val intent = Intent(this@SettingActivity, ImageGridActivity::class.java)
            intent.putExtra("TAKE", true); // 是否是直接打开相机
            startActivityForResult(intent, 100);
        }).show()
    }

    /**
     * Back and the app bar back button share one confirmation dialog, and only its positive button
     * finishes the screen.
     */
    override fun onBackPressed() {
        showAlertTwoButtonDialog()
    }

    override fun clickAppBarBack(view: View) {
        showAlertTwoButtonDialog()
    }


    private fun showAlertTwoButtonDialog() {
        val builder = MongolAlertDialog.Builder(this)
        builder.setMessage(" \u1835\u1820\u1830\u1820\u182d\u1830\u1820\u1828 \u202f\u1822\u1836\u1821\u1828  \u182c\u1820\u1833\u1820\u182d\u1820\u182f\u1820\u182d\u180e\u1820  \u1826\u182d\u1821\u1822\u1802  \u1826\u1828\u1821\u182c\u1821\u1837  \u182a\u1823\u1834\u1820\u182c\u1823  \u1824\u1824?")
        builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
        builder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825", DialogInterface.OnClickListener { di, i ->
            di.dismiss()
            finish()
        })
        builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
        builder.setNegativeButton("\u1826\u182d\u1821\u1822") { di, _ -> di.dismiss() }
        builder.create().show()
    }


    /**
     * Stays 0 until start copies the cached value; the sex dialog then sets it to position+1.
     */
    var sex = 0
    override fun changeSuccess(msg: String) {
        loadingSuccess(msg)
        // postSticky keeps the event for subscribers that register later, unlike the plain post in
        // ReleaseOfSolfeggioActivity.
        EventBus.getDefault().postSticky(MessageEvent(10002))
        finish()
    }

    override fun changeFail(msg: String) {
        loadingFail(msg)
    }


    /**
     * 拍照或选图后
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other picker results return here and keep the current avatar.
        if (resultCode != 1004)
            return
        if (data != null && requestCode == 100) {
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            //此处是裁剪有回调的图片
            Glide.with(this)
                .load(images[0].path)
                .placeholder(R.drawable.ic_default_avatar)
                .into(iv_logo)
            headPortrait = images[0].path
        }
    }
    /**
     * At 0 no editor has been chosen, so initKeyboard binds nothing and onSystemKeyboardRequest
     * shows no keyboard.
     */
    var type=0
    private fun initKeyboard(){
        // Registering this activity routes candidate requests and clicks back to
        // onRequestWordsStartingWith, onCandidateClick and the keyboard callbacks below.
        ime_container.setDataSource(this)
        ime_container.setOnNonSystemImeListener(this)

        ime_container.showSystemKeyboardsOption("\u1830\u1822\u1830\u1832\u180b\u1827\u182e")
        // A new manager is built on each touch, and it binds only the editor that type selects.
        val mMongolianInputMethodManager= MongolInputMethodManager()

        if(type==1) {
            mMongolianInputMethodManager.addEditor(et_name)
            mMongolianInputMethodManager.setIme(ime_container)
            et_name.requestFocus()
        }else if(type==2){
            mMongolianInputMethodManager.addEditor(et_address)
            mMongolianInputMethodManager.setIme(ime_container)
            et_address.requestFocus()
        }else if( type==3){
            mMongolianInputMethodManager.addEditor(et_sign_name)
            mMongolianInputMethodManager.setIme(ime_container)
            et_sign_name.requestFocus()
        }
    }



    /**
     * One stored word with a use count starting at 1 and a single following word; setFollowing
     * overwrites the previous follower.
     */
    private class Word constructor(internal var word: String) {
        internal var frequency = 1
        internal var following = ""

        fun incrementFrequency() {
            frequency++
        }

        fun setFollowing(following: String) {
            this.following = following
        }
    }


    /**
     * Keeps words in memory only. A CopyOnWriteArrayList lets one AsyncTask iterate the list while
     * another adds to it.
     */
    private class DummyDatabase private constructor() {
        internal var words = CopyOnWriteArrayList<Word>()

        init {
            if (instance != null) {
                throw IllegalStateException("Already instantiated")
            }
        }

        private fun simulateLongDatabaseOperation() {
            // simulate long database operation
            try {
                // Each query sleeps 200 ms, so the queries must run off the main thread, as the
                // two AsyncTasks do.
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        /**
         * Linear prefix scan, for example words ab, ac, b with prefix a give ab, ac; an empty
         * prefix matches every stored word.
         */
        internal fun queryWordsStartingWith(prefix: String): List<String> {
            val result = mutableListOf<String>()
            for (word in words) {
                if (word.word.startsWith(prefix)) {
                    result.add(word.word)
                }
            }
            if (words.size == 0) {
                // stub stuff
                result.add("\u182e\u1823\u1837\u1822")
                result.add("\u1826\u182c\u1821\u1837")
                result.add("\u1832\u1821\u182e\u1821\u182d\u1821")
            }

            simulateLongDatabaseOperation()
            return result
        }

        /**
         * Returns at most the one stored follower of prefix, and adds two fixed entries while
         * fewer than two words are stored.
         */
        internal fun queryWordsFollowing(prefix: String): List<String> {
            val result = mutableListOf<String>()
            val index = indexOf(prefix)
            if (index >= 0) {
                val following = words[index].following
                if (!TextUtils.isEmpty(following)) {
                    result.add(following)
                }
            }
            if (words.size < 2) {
                // stub stuff
                result.add("\u182c\u1823\u1828\u1822")
                result.add("\u1822\u182e\u1820\u182d\u180e\u1820")
            }
            simulateLongDatabaseOperation()

            return result
        }

        /**
         * A repeated word raises its count instead of adding a second entry, so each string
         * appears once in words.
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
         * Linear search that returns the first equal entry, or -1 when none matches.
         */
        private fun indexOf(word: String): Int {
            words.forEachIndexed { index, wordStruct ->
                if (wordStruct.word == word) {
                    return index
                }
            }
            return -1
        }

        /**
         * One line per word, giving the word, its frequency and its following word separated by
         * spaces.
         */
        override fun toString(): String {
            val sb = StringBuilder()
            for (word in words) {
                sb.append(word.word)
                sb.append(" ")
                sb.append(word.frequency)
                sb.append(" ")
                sb.append(word.following)
                sb.append("\n")
            }
            return sb.toString()
        }

        /**
         * An unknown previousWord gets a new entry with frequency 1 and word as its follower.
         */
        fun updateFollowingWords(previousWord: String, word: String) {
            val index = indexOf(previousWord)
            if (index >= 0) {
                words[index].setFollowing(word)
            } else {
                val s = Word(previousWord)
                s.setFollowing(word)
                words.add(s)
            }
        }

        companion object {
            val instance = DummyDatabase()
        }
    }
    override fun useClickOtherCloseKeyboard(): Boolean {
        return true
    }
    /**
     * Holds the activity weakly; onPostExecute drops results when it is gone or finishing, and the
     * cast requires the task to be started from SettingActivity.
     */
    private class GetWordsFollowing internal constructor(context: Activity) : AsyncTask<String, Void, List<String>>() {
        private val activityReference: WeakReference<Activity> = WeakReference(context)
        private val mContext = context


        override fun doInBackground(vararg params: String): List<String> {
            // 获取下个词并存入数据库
            val word = params[0]
            val database = DummyDatabase.instance
            database.insertOrUpdateWord(word)
            return database.queryWordsFollowing(word)

        }

        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) return

            //  设置下个候选词中的词
            (activity as SettingActivity).ime_container.setCandidates(result)
            DummyDatabase.instance.toString()
        }
    }
    private class GetWordsStartingWith internal constructor(context: Activity) : AsyncTask<String, Void, List<String>>() {
        private val activityReference: WeakReference<Activity> = WeakReference(context)
        private val mContext = context

        /**
         * Unlike GetWordsFollowing, this only reads and records nothing.
         */
        override fun doInBackground(vararg params: String): List<String> {
            // query the database in background
            val word = params[0]
            return DummyDatabase.instance.queryWordsStartingWith(word)
        }

        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) return
            (activity as SettingActivity).ime_container.setCandidates(result)
            DummyDatabase.instance.toString()
        }

    }
    override fun onRequestWordsStartingWith(prefix: String) {
        // a lone narrow no-break space asks for suffixes, anything else for words with that prefix
        // start an asynchronous task to perform long database operations
        if(prefix=="\u202f"){
            getSuffixes()
        }else{
            val getWordsStartingWith = GetWordsStartingWith(this)
            // AsyncTask's default executor runs tasks one at a time, so candidate lists arrive in
            // the order they were requested.
            getWordsStartingWith.execute(prefix)
        }
    }
    override fun onCandidateClick(position: Int, word: String, previousWordInEditor: String) {
        //候选词点击后，加上空格然后自动获取下个词
        Log.i("TAG", "onCandidateClick: ")
        // The space is committed first, so the next typed text starts a new word while the
        // follower candidates load.
        addSpace()
        val getWordsFollowing = GetWordsFollowing(this)
        getWordsFollowing.execute(word)


    }

    override fun onCandidateLongClick(position: Int, word: String, previousWordInEditor: String) {
        //候选词长按
    }

    override fun onWordFinished(word: String, previousWord: String) {
    }




    private fun addSpace() {
        // When no editor is bound the connection is null, and the ?. call commits nothing.
        val inputConnection = ime_container.getInputConnection()
        inputConnection?.commitText(" ", 1)
    }

    /**
     * A fixed list set straight on the container with no database query or background task; each
     * entry starts with U+202F, the same character that leads here from
     * onRequestWordsStartingWith.
     */
    private fun getSuffixes() {
        val suffixes = mutableListOf<String>()
        suffixes.add("\u202f\u1824\u1824")
        suffixes.add("\u202f\u1836\u1822")
        suffixes.add("\u202f\u1836\u1822\u1828")
        suffixes.add("\u202f\u1822\u1836\u1820\u1828")
        suffixes.add("\u202f\u1822\u1836\u1820\u1837")
        suffixes.add("\u202f\u1820\u1834\u1820")
        suffixes.add("\u202f\u1833\u1824")
        suffixes.add("\u202f\u1832\u1820\u1822")
        ime_container.setCandidates(suffixes)
    }


    override fun onHideKeyboardRequest() {
        // Only the container is hidden; the text in the editors stays as it is.
        ime_container.visibility=View.GONE
    }

    override fun onSystemKeyboardRequest() {
        // The on-screen keyboard is hidden before the system soft keyboard is shown for the editor
        // that type selects; any other type shows nothing.
        ime_container.visibility=View.GONE
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im?.let {
            when(type){
                1->{
                    im.showSoftInput(et_name,0)
                }

                2->{
                    im.showSoftInput(et_address,0)
                }

                3->{
                    im.showSoftInput(et_sign_name,0)
                }
                else->{}
            }
        }
    }
    /**
     * button event handler
     */
    fun onShowKeyboardButtonClick(view: View) {
        // Only makes the container visible again; the editor binding set by the last initKeyboard
        // call stays in place.
        ime_container.visibility=View.VISIBLE
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_setting
    }
}
