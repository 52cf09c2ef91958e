/*
 * BaseDialog at 85% of the screen width that marks a grade on a scale of five anchor views. In
 * onCreate the currentGrade view is pinned to one anchor on all four sides. Grades of 1 or less go
 * to gradeOne and 2 to 4 go to their own anchor. Anything else goes to gradeFive, so 0 or -3 shows
 * as one and 7 as five.
 */
package com.dorvevex.song.andaclud.view.dialog

import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import com.flyco.dialog.widget.base.BaseDialog
import com.dorvevex.song.andaclud.R
import kotlinx.android.synthetic.main.dialog_grade.*

class GradeDialog(activity: Activity,private val grade:Int):BaseDialog<GradeDialog>(activity, true){

    override fun onCreateView(): View {
        widthScale(0.85f)
        return View.inflate(mContext, R.layout.dialog_grade,null)
    }

    // Nothing is prepared before showing, because positioning happens in onCreate.
    override fun setUiBeforShow() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires currentGrade's parent in dialog_grade to be a ConstraintLayout.
        val param = currentGrade.layoutParams as ConstraintLayout.LayoutParams
        when(grade){
            in Int.MIN_VALUE..1 ->
                {
                    param.bottomToBottom = R.id.gradeOne
                    param.topToTop = R.id.gradeOne
                    param.leftToLeft = R.id.gradeOne
                    param.rightToRight = R.id.gradeOne
                }
            2->
                {
                    param.bottomToBottom = R.id.gradeTwo
                    param.topToTop = R.id.gradeTwo
                    param.leftToLeft = R.id.gradeTwo
                    param.rightToRight = R.id.gradeTwo
                }
            3->
                {
                    param.bottomToBottom = R.id.gradeThree
                    param.topToTop = R.id.gradeThree
                    param.leftToLeft = R.id.gradeThree
                    param.rightToRight = R.id.gradeThree
                }
            4 ->
                {
                    param.bottomToBottom = R.id.gradeFour
                    param.topToTop = R.id.gradeFour
                    param.leftToLeft = R.id.gradeFour
                    param.rightToRight = R.id.gradeFour
                }
            else ->
                {
                    param.bottomToBottom = R.id.gradeFive
                    param.topToTop = R.id.gradeFive
                    param.leftToLeft = R.id.gradeFive
                    param.rightToRight = R.id.gradeFive
                }
        }
        // Setting the params again is what makes the layout apply the new constraints.
        currentGrade.layoutParams = param
    }
}
