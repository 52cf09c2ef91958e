/*
 * Builds the app's confirmation dialogs and one bottom sheet for choosing a photo source. Seven
 * factory methods each assemble a MongolAlertDialog the same way, with one message, a tinted
 * confirm button that closes the dialog and then runs the caller's callback, and a grey cancel
 * button that only closes it. getChooseMediaDialog builds an ActionSheetDialog with two items,
 * sets up the shared ImagePicker singleton when an item is tapped, and sends the tap to a camera
 * or album callback. Nothing is stored between calls, and every method returns its dialog without
 * showing it.
 */
package com.dorvevex.song.andaclud.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.brataro.mvp.ext.getResString
import com.flyco.dialog.widget.ActionSheetDialog
import com.dorvevex.song.andaclud.R
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import net.studymongolian.mongollibrary.MongolAlertDialog

/**
 * 生产dialog
 */
class DialogUtils {
    /**
     * Holds no fields, so the factories can be called as DialogUtils.method(...) and each call
     * builds a new dialog.
     */
    companion object {
        /**
         * 退出登陆提示
         */
        fun getLogoutPromptDialog(
            activity: Activity,
            onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            // The builder is tied to the given activity, so the returned dialog belongs to that
            // activity's window.
            val builder = MongolAlertDialog.Builder(activity)
            builder.setMessage(activity.getString(R.string.logOutTips))
            // parseColor reads eight hex digits as alpha, red, green, blue, so e4 gives an alpha
            // of 228 of 255 on a red of e4 and green and blue of 45.
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the callback runs, so the callback starts with
                // this dialog already closed.
                onClickConfirm()
            }
            // The ff alpha makes this grey of b0 on every channel fully opaque, in contrast to the
            // partly transparent confirm colour.
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            // create() only builds the dialog, and the caller has to show it. A new builder is
            // made on every call, so each call gets its own dialog.
            val dialog = builder.create()
            return dialog

        }
        /**
         * 删除作品
         */
        fun deleteWorkTipsDialog(activity: Activity,
                                 onClickConfirm: (() -> Unit)): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Same structure as the logout dialog, and only the message resource differs.
            builder.setMessage(activity.getString(R.string.deleteWorkTips))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                // Runs only from the positive button. Cancel and the negative button never call
                // onClickConfirm.
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog

        }
        /**
         * 放弃录音
         */
        fun abandonTheRecordingDialog(activity: Activity,
                                 onClickConfirm: (() -> Unit)): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // The message is a literal rather than a string resource, so it does not change with
            // the app's resource configuration the way the other messages do.
            builder.setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182a\u1824\u1834\u1820\u182c\u1824\u202f\u1824\u1824 \ufe16 ")
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog

        }

        /**
         * 确认录制?
         */
        fun determineRecordingsDialog(activity: Activity,
                                      onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Same confirm and cancel wiring as above, with its own message resource.
            builder.setMessage(activity.getString(R.string.determineRecordings))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog

        }

        /**
         * 结束录制提醒
         */
        fun suggestionsForCompletionOfOracleRecording(activity: Activity,
                                    onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Same pattern as the other confirmation dialogs, with its own message resource.
            builder.setMessage(activity.getString(R.string.suggestionsForCompletionOfOracleRecording))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ){ dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog
        }

        /**
         * 录制结束提醒
         */
        fun confirmationOfRecordingsOfSoloTips(activity: Activity,
                                                    onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Uses the determineRecordingsTips resource, which is not the determineRecordings one
            // used by determineRecordingsDialog.
            builder.setMessage(activity.getString(R.string.determineRecordingsTips))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ){ dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog
        }



        /**
         * 正在投录取消提醒
         */
        fun withdrawalFromRecordingDialog(activity: Activity,
                                               onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Same pattern, with the message taken from whetherToCancelTheRecordingOrNot.
            builder.setMessage(activity.getString(R.string.whetherToCancelTheRecordingOrNot))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ){ dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog
        }


        /**
         * 取消订阅
         */
        fun getUnsubscribeDialog(
            activity: Activity,
            onClickConfirm: (() -> Unit)
        ): MongolAlertDialog {
            val builder = MongolAlertDialog.Builder(activity)
            // Same pattern, with the message taken from UnsubscribeTips.
            builder.setMessage(activity.getString(R.string.UnsubscribeTips))
            builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            builder.setPositiveButton(
                activity.getString(R.string.confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                // Called after dismiss, as in every confirmation dialog here.
                onClickConfirm()
            }
            builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            builder.setNegativeButton(
                activity.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            return dialog

        }

        /**
         * 底部弹框，选择拍照或是相册
         */
        fun getChooseMediaDialog(
            activity: Activity?,
            view: View,
            onOpenAlbum: (() -> Unit),
            onOpenCamera: (() -> Unit)
        ): ActionSheetDialog {
            // The order of this array sets the item positions used in the click handler below:
            // chooseImage1 is position 0 and chooseImage2 is position 1.
            val ss = arrayOf(
                getResString(R.string.chooseImage1),
                getResString(R.string.chooseImage2)
            )
            // The activity may be null here and is passed to ActionSheetDialog as it is.
            val dialog = ActionSheetDialog(
                activity, ss, view
            )
            // Scales the sheet's width by 0.8f, and hides the title so that only the two items and
            // the cancel text are shown.
            dialog.widthScale(0.8f)
            dialog.isTitleShow(false)

            // The lambda's view parameter shadows the method's view argument, so inside it view
            // means the clicked item. The ImagePicker singleton is set to single selection,
            // cropping on and a rectangular crop on every tap, before either callback runs, so
            // both the camera and album paths see these settings.
            dialog.setOnOperItemClickL { parent, view, position, id ->
                //配置
                ImagePicker.getInstance().isMultiMode = false
                ImagePicker.getInstance().isCrop = true
                ImagePicker.getInstance().style = CropImageView.Style.RECTANGLE
                // Position 0 (the first array entry) opens the camera, and position 1 opens the
                // album. Any other position does nothing but still closes the sheet.
                when (position) {
                    //0.拍照
                    0 -> {
                        onOpenCamera()
                    }
                    //1. 相册选取
                    1 -> {
                        onOpenAlbum()
                    }
                    else -> {
                    }
                }
                // Dismisses after the callback has returned, which is the reverse of the order
                // used in the alert dialogs above.
                dialog.dismiss()
            }
            // Sets the text of the sheet's cancel button, and the sheet is then returned unshown.
            dialog.cancelText(getResString(R.string.cancel))
            return dialog
        }



    }
}
