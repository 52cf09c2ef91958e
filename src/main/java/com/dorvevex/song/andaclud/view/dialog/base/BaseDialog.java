/*
 * Puts a titleless, frameless dialog behind a generic builder whose setters return B, so subclass
 * builders can chain their own methods too. The builder inflates the content view as soon as it is
 * set and keeps the window size, gravity and animation in fields. On the first show it turns these
 * into one BaseDialog, and later show and dismiss calls reuse that instance.
 */
package com.dorvevex.song.andaclud.view.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorvevex.song.andaclud.R;

/**
 * A dialog without title or frame; its content, size, place and animation come from a Builder.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The content view is inflated as soon as it is set, so subclasses can look up and wire its
     * views in their constructors; the dialog itself is made on the first show.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;
        private int mAnimStyle = 0;
        private int mGravity = Gravity.CENTER;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * mHeight is private and is assigned nowhere else, so the window height stays
         * WRAP_CONTENT.
         */
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching to it builds the layout
            // params of the layout's root, which create passes on to the dialog.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // setContentView must be called first, because mContentView stays null until then and
            // both this method and create read it.
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        /** The activity the context belongs to, or null when it belongs to none. */
        public Activity getActivity() {
            Context context = mContext;
            // Walks the chain of wrapped base contexts. For example, a themed wrapper around an
            // activity yields that activity, and a chain that ends in a non-wrapper returns null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        /** Null until the first show. */
        public BaseDialog getDialog() {
            return mDialog;
        }

        /**
         * Each call makes a new dialog, but show calls it only once, so settings changed after the
         * first show never reach the window.
         */
        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(mContext, R.style.CustomDialog);
            dialog.setContentView(mContentView, mContentView.getLayoutParams());
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                params.windowAnimations = mAnimStyle;
                window.setAttributes(params);
            }
            return dialog;
        }

        public void show() {
            if (mDialog == null) {
                mDialog = create();
            }
            mDialog.show();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
