/*
 * EditText that shows a clear icon in its right compound-drawable slot only while it has focus and
 * holds text. Releasing a touch over that icon empties the text. The icon is the right drawable
 * set in the layout, or a default resource, scaled to half its intrinsic size. The view acts as
 * its own focus and text listener. The focus flag it stores decides whether text changes may show
 * the icon.
 */
package com.brataro.mvp.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.brataro.mvp.R

class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyle), View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private var mClearDrawable: Drawable? = null

    //控件是否有焦点
    private var hasFocus: Boolean = false


    init {
        init()
    }

    private fun init() {


        //获取控件的drawableLeft, drawableTop, drawableRight, drawableBottom
        mClearDrawable = compoundDrawables[2]

        //如果为空，就设置一个默认的
        if (mClearDrawable == null)
            mClearDrawable =
                resources.getDrawable(R.drawable.ic_action_clear)
        //设置其显示区域
        mClearDrawable!!.setBounds(
            0, 0, mClearDrawable!!.intrinsicWidth / 2, mClearDrawable!!.intrinsicHeight / 2
        )

        //设置初始为不使用图片
        setClearIconVisible(false)
        //设置焦点变化监听器
        onFocusChangeListener = this
        //设置内容变化监听器
        addTextChangedListener(this)
        //设置提示文字和内容文字颜色
        setHintTextColor(ContextCompat.getColor(context, R.color.Grey600))
        setTextColor(ContextCompat.getColor(context, R.color.Grey800))

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slot is null while the icon is hidden, so a tap there then does nothing.
            if (compoundDrawables[2] != null) {
                // 这里取四个点的位置
                val x = event.getX().toInt()
                val y = event.getY().toInt()
                //相对于EditView，除去了外部的padding，即为内部Text的区域
                val left = width - totalPaddingRight
                val right = width - paddingRight
                val bounds = compoundDrawables[2].bounds
                val drawableHeight = bounds.height()
                // The icon is treated as vertically centred. For example, a height of 100 and a
                // drawable height of 24 give a hit range of 38 to 62.
                val top = (height - drawableHeight) / 2
                val bottom = top + drawableHeight
                if (x > left && x < right && y > top && y < bottom) {
                    // Clearing fires onTextChanged, which hides the icon again.
                    setText("")
                }
            }
        }
        // The event is always passed on, so cursor placement and focus still work after a clear.
        return super.onTouchEvent(event)
    }


    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
        //有焦点并当有有内容时候显示按钮
            setClearIconVisible(text.length>0)
        }else
            setClearIconVisible(false)
    }

    /**
     * 设置删除图片是否可见
     */
    private fun setClearIconVisible(visible: Boolean) {
        setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1],
            if (visible) mClearDrawable else null, compoundDrawables[3]
        )
    }

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Without focus the icon stays hidden even when text is set from code.
        if (hasFocus)
            setClearIconVisible(s.isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {}





}
