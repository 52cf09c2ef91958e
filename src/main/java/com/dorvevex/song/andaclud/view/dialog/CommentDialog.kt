/*
 * Shows a full-screen comment dialog whose text field is typed into through an in-app ImeContainer
 * keyboard from mongollibrary, and feeds word suggestions back into that keyboard. The owner must
 * call setOnClickSubmint before the send button is tapped. That handler passes the EditText's
 * Editable to the callback, hides the keyboard and dismisses the dialog. Prefix and follow-up
 * lookups run on AsyncTasks against the in-memory DummyDatabase singleton, and their results reach
 * the keyboard through setResault. Each show clears the text and reveals the keyboard after a
 * short delay, and dismiss first hides any system soft keyboard.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvevex.song.andaclud.R
import java.lang.ref.WeakReference
import net.studymongolian.mongollibrary.ImeContainer
import net.studymongolian.mongollibrary.MongolInputMethodManager

class CommentDialog(val activity: Activity) : AlertDialog(activity, R.style.inputDialogStyle) , ImeContainer.DataSource, ImeContainer.OnNonSystemImeListener{
    /**
     * Set only by setOnClickSubmint. If the send button is tapped before then, invoking it throws,
     * the surrounding try/catch absorbs the error, and the dialog stays open.
     */
    private lateinit var onClickRelease:((text:Editable) ->Unit)
    var talkIndex=-1
   /**
    * Assigned in onCreate. setResault reaches it null-safely, so results that arrive before
    * onCreate has run are dropped.
    */
   public var  imeContainer: ImeContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true) //设置外边可取消

        setContentView(R.layout.dialog_comment)
        window?.apply {
            // Clearing this flag lets the EditText work with the system input method, which
            // onSystemKeyboardRequest depends on.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
         imeContainer = findViewById<ImeContainer>(R.id.ime_container)
        findViewById<ImageButton>(R.id.sendBtn).setOnClickListener {
            try {
                onClickRelease.invoke(findViewById<EditText>(R.id.commentEt).text)
                // The keyboard panel is hidden before dismissal so that a reused dialog does not
                // open with it already showing.
                findViewById<ImeContainer>(R.id.ime_container).visibility = View.GONE
                this.dismiss()
            }catch (e:Exception){
            }

        }
        // Tapping the body of the layout dismisses the dialog without calling the submit callback.
        findViewById<RelativeLayout>(R.id.commentBody).setOnClickListener {
            findViewById<ImeContainer>(R.id.ime_container).visibility= View.GONE
            this.dismiss()
        }
        findViewById<EditText>(R.id.commentEt).setOnClickListener {
            // Tapping the field brings back the in-app keyboard only if it was hidden earlier.
            if(findViewById<ImeContainer>(R.id.ime_container).visibility == View.GONE){
                findViewById<ImeContainer>(R.id.ime_container).visibility= View.VISIBLE
            }

        }
        // Must run after setContentView, because it looks up views from the inflated layout.
        initKeyboard()
    }

    override fun dismiss() {
        // The focused view is read before super.dismiss, because its window token is needed to
        // hide the system keyboard.
        val currentFocus = currentFocus
        if (currentFocus is TextView) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0)
        }
        super.dismiss()

    }

    override fun show() {
        super.show()
        // The text is cleared after super.show, because the views exist only once onCreate has run
        // during the first show. Clearing on every show means a reused dialog starts empty.
        findViewById<EditText>(R.id.commentEt).setText("")
        showSoft()
    }

    private fun showSoft() {
        // The Handler posts to the current thread's looper. The 100 ms delay makes the keyboard
        // panel appear once the dialog window is up.
        Handler().postDelayed({
            findViewById<ImeContainer>(R.id.ime_container).visibility= View.VISIBLE
        }, 100)
    }

    private fun initKeyboard() {


        findViewById<ImeContainer>(R.id.ime_container).setDataSource(this)
        findViewById<ImeContainer>(R.id.ime_container).setOnNonSystemImeListener(this)
        // Enables the option to switch to the system keyboard and gives it the fixed label passed
        // here.
        findViewById<ImeContainer>(R.id.ime_container).showSystemKeyboardsOption("\u1830\u1822\u1830\u1832\u180b\u1827\u182e")
        // The manager links the EditText to the ImeContainer, so the container's keys edit that
        // field.
        var manager = MongolInputMethodManager()
        // pass in your mongol edit text (or edit texts)
        manager.addEditor(findViewById<EditText>(R.id.commentEt))

        // connect the two
        manager.setIme(findViewById<ImeContainer>(R.id.ime_container))
        // Focus goes to the comment field so that key input lands there from the start.
        findViewById<EditText>(R.id.commentEt).requestFocus()
    }

    // The suffix marker alone shows the suffix list, other text is looked up as a word prefix
    override fun onRequestWordsStartingWith(text: String) {
        // This check uses equality, so text that starts with SUFFIX and has more characters goes
        // to the word-prefix lookup instead.
        if (text == SUFFIX)
            getSuffixes()
        else
            GetWordsStartingWith(activity, this).execute(text)
    }

    override fun onCandidateClick(position: Int, word: String, previousWordInEditor: String) {
        Log.i("TAG", "onCandidateClick: ")

        // If user tapped a word, add a space to the end and get words that often follow that word
        addSpace()
        // The chosen word is stored before its followers are queried, so choosing the same word
        // twice raises its frequency to 2.
        GetWordsFollowing(activity, this).execute(word)
    }

    private fun addSpace() {
        val inputConnection = findViewById<ImeContainer>(R.id.ime_container).getInputConnection()
        // A newPosition of 1 leaves the cursor after the space. A null connection means nothing is
        // inserted.
        inputConnection?.commitText(" ", 1)
    }

    override fun onCandidateLongClick(position: Int, word: String, previousWordInEditor: String) {

    }

    override fun onWordFinished(word: String, previousWord: String) {

    }

    /**
     * Holds weak references so the task does not keep the activity or dialog alive. Its results
     * are dropped when the activity is gone or finishing.
     */
    private class GetWordsStartingWith internal constructor(context: Activity, dialog: CommentDialog) : AsyncTask<String, Void, List<String>>() {
        private val activityReference: WeakReference<Activity> = WeakReference(context)
        private val dialogReference: WeakReference<CommentDialog> = WeakReference(dialog)
        override fun doInBackground(vararg params: String): List<String> {
            val text = params[0]
            // Runs off the main thread, including the 200 ms simulated delay.
            return DummyDatabase.instance.queryWordsStartingWith(text)
        }

        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing)
                return
            dialogReference.get()?.setResault(result)
            DummyDatabase.instance.toString()


        }

    }

    private class GetWordsFollowing internal constructor(context: Activity, dialog: CommentDialog) : AsyncTask<String, Void, List<String>>() {
        private val activityReference: WeakReference<Activity> = WeakReference(context)
        private val dialogReference: WeakReference<CommentDialog> = WeakReference(dialog)
        override fun doInBackground(vararg params: String): List<String> {
            val word = params[0]
            val db = DummyDatabase.instance
            // A new word is added with frequency 1, and an existing one has its count raised.
            db.insertOrUpdateWord(word) // save the actual word the user chose
            return db.queryWordsFollowing(word) // return those this word is often followed by
        }

        override fun onPostExecute(result: List<String>) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing)
                return
            dialogReference.get()?.setResault(result)
            DummyDatabase.instance.toString()
        }

    }

    /**
     * Keeps Word entries in an in-memory list that lasts as long as the process, shared through
     * the companion instance.
     */
    private class DummyDatabase private constructor() {

        internal var words: MutableList<Word> = ArrayList()

        init {
            // Inside the companion initializer, instance is still null, so the first construction
            // passes this check and any later one throws.
            check(instance == null) { "Already instantiated" }
        }

        companion object {

            val instance = DummyDatabase()
        }

        private fun simulateLongDatabaseOperation() {
            // sleep a bit to imitate a slow database
            try {
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        /**
         * A linear scan that returns matching words in insertion order.
         */
        internal fun queryWordsStartingWith(prefix: String): List<String> {
            val result = ArrayList<String>()
            for (w in words) {
                if (w.word.startsWith(prefix)) result.add(w.word)
            }


            // The three fixed words appear only while nothing has been stored. Once a candidate
            // has been picked, a prefix with no matches returns an empty list.
            if (words.size == 0) {
                result.add("\u182e\u1823\u1837\u1822")
                result.add("\u1826\u182c\u1821\u1837")
                result.add("\u1832\u1821\u182e\u1821\u182d\u1821")
            }

            simulateLongDatabaseOperation()
            return result
        }

        /**
         * At most one stored follower is returned, because each Word keeps a single following
         * value.
         */
        internal fun queryWordsFollowing(word: String): List<String> {
            val result = ArrayList<String>()
            val index = indexOf(word)
            if (index >= 0) {
                val s = words[index].following
                // following defaults to "", so words with no recorded follower add nothing here.
                if (!TextUtils.isEmpty(s)) {
                    result.add(s)
                }
            }

            // With 0 or 1 stored words the two fixed words are added. After two different picks
            // they stop appearing.
            if (words.size < 2) {
                result.add("\u182c\u1823\u1828\u1822")
                result.add("\u1822\u182e\u1820\u182d\u180e\u1820")
            }
            simulateLongDatabaseOperation()
            return result
        }

        @Synchronized
        fun insertOrUpdateWord(word: String) {
            val index = indexOf(word)
            if (index >= 0) {
                words[index].incrementFrequency()
            } else {
                words.add(Word(word))
            }
        }

        /**
         * Overwrites the single follower. A word that is not yet stored is added with frequency 1.
         */
        fun updateFollowingWords(word: String, followingWord: String) {
            val index = indexOf(word)
            if (index >= 0) {
                words[index].setFollowing(followingWord)
            } else {
                val w = Word(word)
                w.setFollowing(followingWord)
                words.add(w)
            }
        }

        /**
         * The counter is raised before each comparison, so a match on the first element returns 0.
         */
        private fun indexOf(text: String): Int {
            var index = -1
            for (w in words) {
                index++
                if (w.word == text) {
                    return index
                }
            }
            return -1
        }

        /**
         * Produces one line per word in the form "word frequency following".
         */
        @Synchronized
        override fun toString(): String {
            val sb = StringBuilder()
            for (w in words) {
                sb.append(w.word).append(" ").append(w.frequency).append(" ").append(w.following).append("\n")
            }
            return sb.toString()
        }
    }

    /**
     * Each Word holds its text, a usage count starting at 1, and one following word.
     */
    private class Word internal constructor(internal var word: String) {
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
     * Takes a View parameter in the shape of an onClick handler and shows the in-app keyboard.
     */
    fun onShowKeyboardButtonClick(view: View) {
        findViewById<ImeContainer>(R.id.ime_container).visibility= View.VISIBLE
    }

    override fun onHideKeyboardRequest() {
        findViewById<ImeContainer>(R.id.ime_container).visibility= View.GONE
    }

    /**
     * Hides the in-app panel and asks the system input method to show its keyboard for the comment
     * field.
     */
    override fun onSystemKeyboardRequest() {
        findViewById<ImeContainer>(R.id.ime_container).visibility= View.GONE

        val imeManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showSoftInput(findViewById<EditText>(R.id.commentEt), 0)
    }


    /**
     * Builds the candidate list directly, without a database call. Every entry keeps the SUFFIX
     * marker in front.
     */
    private fun getSuffixes() {
        val suffixes = ArrayList<String>()
        suffixes.add(SUFFIX + "\u1824\u1824")
        suffixes.add(SUFFIX + "\u1836\u1822")
        suffixes.add(SUFFIX + "\u1836\u1822\u1828")
        suffixes.add(SUFFIX + "\u1822\u1836\u1820\u1828")
        suffixes.add(SUFFIX + "\u1822\u1836\u1820\u1837")
        suffixes.add(SUFFIX + "\u1820\u1834\u1820")
        suffixes.add(SUFFIX + "\u1833\u1824")
        suffixes.add(SUFFIX + "\u1832\u1820\u1822")

        findViewById<ImeContainer>(R.id.ime_container).setCandidates(suffixes)
    }
    fun setResault(result: List<String>){
        imeContainer?.setCandidates(result)
    }

    companion object {

        /**
         * A one-character string that both marks a suffix request in onRequestWordsStartingWith
         * and begins each suffix candidate.
         */
        private val SUFFIX = '\u202F'.toString()
    }
    /**
     * Registers the send callback. It must be called before the send button is used.
     */
    fun setOnClickSubmint(onClickRelease: ((text:Editable) ->Unit)) {
        this.onClickRelease = onClickRelease

    }
}
