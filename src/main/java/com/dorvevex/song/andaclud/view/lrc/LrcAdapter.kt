/*
 * Shows the lines of an LrcEntity in a RecyclerView, one MongolTextView per lyric line. The line
 * at currentPosition is coloured red and every other line is white. Setting either mData or
 * currentPosition rebinds the whole list through notifyDataSetChanged.
 */
package com.dorvevex.song.andaclud.view.lrc

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dorvevex.song.andaclud.R

import net.studymongolian.mongollibrary.MongolTextView

/**
 * Lrc文件Adapter
 */
class LrcAdapter internal constructor() : RecyclerView.Adapter<LrcAdapter.LrcViewHolder>() {
    /**
     * An index into mData.lrcLines. An index outside that range leaves every line white.
     */
    var currentPosition = 0
        set(lineNumber) {
            field = lineNumber
            notifyDataSetChanged()
        }

    var mData = LrcEntity()
        set(data) {
            field=data
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LrcViewHolder {
        val view= View.inflate(parent.context, R.layout.item_lrc,null)
        return LrcViewHolder(view)
    }

    override fun getItemCount(): Int {
        // lineCount gives 0 when lrcLines is null, so an entity that failed to parse shows an
        // empty list.
        return mData.lineCount()
    }

    override fun onBindViewHolder(holder: LrcViewHolder, position: Int) {
        if (mData.lrcLines != null) {
            holder.lineText.text = mData.lrcLines!![position].content
        }
        // Both branches set a colour because recycled holders keep the colour from their previous
        // binding.
        if (currentPosition == position) {
            holder.lineText.setTextColor(Color.parseColor("#cc1b1b"))
        } else {
            holder.lineText.setTextColor(Color.parseColor("#ffffff"))
        }
    }



    class LrcViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineText: MongolTextView = itemView.findViewById<MongolTextView>(R.id.lrcLine)
    }
}
