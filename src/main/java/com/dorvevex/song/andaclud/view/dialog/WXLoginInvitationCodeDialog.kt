/*
 * Shows a dialog that collects an invitation code and passes the trimmed text to onClickComment
 * when the comment image is tapped. onCreateView builds the content at nine tenths width, then
 * onCreate wires the click listeners. Blank input shows a toast and does not call back. Both close
 * images end in the overridden dismiss, which hides the soft keyboard for a focused text field
 * first.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.brataro.mvp.utils.KeyboardUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.WithDelEditText

import net.studymongolian.mongollibrary.MongolToast

class WXLoginInvitationCodeDialog(
    private val activity: Activity,
    private val onClickComment: (content: String) -> Unit,
    private val onClickCancel: (view: View) -> Unit
) : BaseDialog<ReportDialog>(activity,true) {

    override fun onCreateView(): View {
        // Width is set before the view is returned, so BaseDialog applies it when it lays out the
        // content.
        widthScale(0.9f)
        // With a null root, the layout params of the XML root are not applied during inflation.
        val view: View = View.inflate(context, R.layout.dialog_wx_login_invitation_code,null)
        return view
    }

    override fun setUiBeforShow() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A tap on the background only hides the keyboard and leaves the dialog open.
        this.findViewById<LinearLayoutCompat>(R.id.body).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                KeyboardUtils.hideSoftInput(activity)
            }
        })

        // Like closeIv below, this goes through the overridden dismiss, so the keyboard is hidden
        // on either close path.
        findViewById<AppCompatImageView>(R.id.iv_cancel).setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.closeIv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                this@WXLoginInvitationCodeDialog.dismiss()
            }
        })

        findViewById<AppCompatImageView>(R.id.iv_comment).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Trimming makes whitespace-only input such as "   " count as empty, so the toast
                // shows and the dialog stays open.
                if (TextUtils.isEmpty(findViewById<WithDelEditText>(R.id.et_invitation_code).text.toString().trim())){
                    MongolToast.makeText(context,"\u1833\u1820 \u1824\u1837\u1822\u182c\u1824 \u1828\u1824\u182e\u1838\u180b\u1837\u202f\u1822\u1836\u1820\u1828 \u1833\u1820\u182d\u182f\u1820\u182d\u1820\u1837\u1820\u1822",0).show()
                    return
                }
                // The dialog is not dismissed here, so closing it after a valid code is left to
                // the callback.
                onClickComment.invoke(findViewById<WithDelEditText>(R.id.et_invitation_code).text.toString().trim())
            }
        })
    }

    override fun show() {
        super.show()
    }

    /**
     * The keyboard is hidden before super.dismiss, while the focused view's window token is still
     * attached.
     */
    override fun dismiss() {
        val view = currentFocus;
        // Only a focused TextView, which includes EditText subclasses, triggers hiding; with no
        // focus or another view type the keyboard is left as it is.
        if (view is TextView) {
            val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(view.windowToken, 0);
        }
        super.dismiss()
    }

}
