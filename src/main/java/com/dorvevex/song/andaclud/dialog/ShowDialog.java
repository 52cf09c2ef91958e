/*
 * Static helpers that build and show platform AlertDialogs and dialogs from the MaterialDialogs
 * library, with "确定" and "取消" as fallback button labels. The public createDialog and
 * createEditDialog share one static AlertDialog.Builder. It is kept while the same Context is
 * passed and replaced when a different one arrives, so any setting a call does not overwrite stays
 * from earlier calls. createMaterialDialog builds a fresh builder on every call and stores it in a
 * static field. Confirm, the choice-list helper and the input helper each use a local builder.
 */
package com.dorvevex.song.andaclud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvevex.song.andaclud.R;

public class ShowDialog {
    /**
     * Shared by createDialog and createEditDialog and keeps a reference to the last Context passed
     * to either.
     */
    private static AlertDialog.Builder dialog;
    /**
     * Replaced on each createMaterialDialog call, so it only ever holds the latest builder.
     */
    private static MaterialDialog.Builder materialDialog;

    public static void createDialog(Context context, String title, String msg,
                                    String positiveString,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener neButton) {

        // The Context is compared by reference: the same Context reuses the builder with whatever
        // was set on it before, and a different one gets a new builder.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context);
        } else if (dialog.getContext() != context) {
            dialog = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        // Example: positiveString "" with a listener gives a "确定" button, while a non-empty string
        // with a null listener adds no button.
        if ((!TextUtils.isEmpty(positiveString)) && (positiveListener != null)) {
            dialog.setPositiveButton(positiveString, positiveListener);
        } else if ((TextUtils.isEmpty(positiveString))
                && (positiveListener != null)) {
            dialog.setPositiveButton("确定", positiveListener);
        }
        // The negative label is fixed; only the listener comes from the caller.
        if (neButton != null) {
            dialog.setNegativeButton("取消", neButton);
        }
        // Each call to show() on the builder creates and shows a new AlertDialog.
        dialog.show();
    }

    public static MaterialDialog createMaterialDialog(Context context, String title, String msg,
                                                      String positiveStr, MaterialDialog.SingleButtonCallback positiveCallback,
                                                      MaterialDialog.SingleButtonCallback negativeCallback, int... id) {
        // Delegates with "取消" as the negative label; that button still appears only when
        // negativeCallback is non-null.
        return createMaterialDialog(context, title, msg, positiveStr, "取消"
                , positiveCallback, negativeCallback, id);
    }

    public static MaterialDialog createMaterialDialog(Context context, String title, String msg,
                                                      String positiveStr, String negativeStr, MaterialDialog.SingleButtonCallback positiveCallback,
                                                      MaterialDialog.SingleButtonCallback negativeCallback, int... id) {
        materialDialog = new MaterialDialog.Builder(context);
        materialDialog.backgroundColorRes(android.R.color.white);
        materialDialog.cancelable(true);
        // Only the first vararg is read as an icon resource; extra ids are ignored, and passing
        // none leaves no icon.
        if (id != null && id.length > 0) {
            materialDialog.iconRes(id[0]);
        }
        if (!TextUtils.isEmpty(title)) {
            materialDialog.title(title);
            // The title colour is applied only when a title is set.
            materialDialog.titleColorRes(R.color.color_bg_btn_bule);
        }

        if (!TextUtils.isEmpty(msg)) {
            materialDialog.content(msg);
        }
        if (!TextUtils.isEmpty(positiveStr) && (positiveCallback != null)) {
            materialDialog.onPositive(positiveCallback);
            materialDialog.positiveText(positiveStr);
        } else if (TextUtils.isEmpty(positiveStr) && (positiveCallback != null)) {
            materialDialog.onPositive(positiveCallback);
            materialDialog.positiveText("确定");
        }
        // Unlike the positive button, the negative one has no default label, so an empty
        // negativeStr drops it even with a callback.
        if (negativeCallback != null && !TextUtils.isEmpty(negativeStr)) {
            materialDialog.onNegative(negativeCallback);
            materialDialog.negativeText(negativeStr);
        }

        // Returns the dialog that is already showing, letting the caller dismiss it.
        return materialDialog.show();
    }

    /**
     * 弹出一个选择框
     * 单选
     */
    public static void createChoiceListMaterialDialog(Context context, String title, int items,
                                                      String positiveStr, MaterialDialog.ListCallbackSingleChoice listCallback,
                                                      int defaultSelected, MaterialDialog.SingleButtonCallback positiveCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
            builder.titleColorRes(R.color.colorPrimary);
        }

        if (!TextUtils.isEmpty(positiveStr) && (positiveCallback != null)) {
            builder.onPositive(positiveCallback);
            builder.positiveText(positiveStr);
        } else if (TextUtils.isEmpty(positiveStr) && (positiveCallback != null)) {
            builder.onPositive(positiveCallback);
            builder.positiveText("确定");
        }
        // items is passed to the library as a resource id for the list entries.
        builder.items(items);
        // Without listCallback the list has no single-choice handling and defaultSelected goes
        // unused.
        if (listCallback != null) {
            builder.itemsCallbackSingleChoice(defaultSelected, listCallback);
        }
        builder.show();
    }


    /**
     * 此方法是显示对话框
     */
    public static void Confirm(Context context, CharSequence title,
                               CharSequence message, CharSequence labelYes,
                               DialogInterface.OnClickListener listenerYes, CharSequence labelNo,
                               DialogInterface.OnClickListener listenerNo) {
        // Uses the private overload, which makes a fresh builder, so Confirm neither reads nor
        // changes the shared static builder.
        AlertDialog.Builder builder = createDialog(context, title, message);
        builder.setPositiveButton(labelYes, listenerYes);
        builder.setNegativeButton(labelNo, listenerNo);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static AlertDialog.Builder createDialog(Context context,
                                                    CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message is set unconditionally, while the title is set only when non-null.
        builder.setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    public static void createEditDialog(Context context, String title,
                                        DialogInterface.OnClickListener positiveListener,
                                        EditText editText) {
        // As in createDialog, a different Context gets a fresh builder.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context);
        } else if (dialog.getContext() != context) {
            dialog = new AlertDialog.Builder(context);
        }
        // The caller's EditText becomes the dialog's content, so positiveListener can read its
        // text.
        dialog.setView(editText);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setPositiveButton("确定", positiveListener);
        dialog.show();
    }

    /**
     * Title and content are passed without emptiness checks, unlike the other helpers.
     */
    public static void createEdittMaterialDialog(Context context, String title, String content, MaterialDialog.InputCallback inputCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        if (inputCallback != null) {
            // The input field's hint and prefill both come from string resources, and the field is
            // added only when inputCallback is non-null.
            builder.input(R.string.login_account_hint_text, R.string.app_name, inputCallback);
        }
        builder.show();
    }
}
