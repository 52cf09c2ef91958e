/*
 * Binds each string in the list into the tv_content view of a row built from the layout the caller
 * supplies. This adapter sets no click handling.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.content.Context
import com.dorvevex.song.andaclud.R
import net.studymongolian.mongollibrary.MongolTextView
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class  SearchHistoryAdapter(context: Context, items: List<String>, layoutResId: Int)
    : SuperAdapter<String>(context, items, layoutResId) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: String) {
        holder.findViewById<MongolTextView>(R.id.tv_content).apply {
            text = item
        }
    }
}
