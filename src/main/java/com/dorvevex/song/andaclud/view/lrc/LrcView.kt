package com.dorvevex.song.andaclud.view.lrc

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet

import java.io.IOException
import java.io.InputStream

/**
 * 歌词面板主视图 - 使用RecyclerView实现歌词滚动和当前播放行高亮
 */
class LrcView : RecyclerView {
    // 歌词展示面版的开始时间
    private var mStartTime = 0L
    // 播放被暂停的时间
    private var mPauseTime = 0L
    // 歌词列表开始/暂停标识 - 使用@Volatile保证线程安全的可见性
    @Volatile
    private var mIsStart = false
    //当前位置
    private var mOldPosition = -1

    private val mAdapter: LrcAdapter

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = LrcAdapter()
        adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = LrcAdapter()
        adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = LrcAdapter()
        adapter = mAdapter
    }

    /**
     * 设置当前本地
     * Set the current position.
     */
    fun setNewPosition() {
        // Elapsed milliseconds since the adjusted start, truncated to Int.
        val position = System.currentTimeMillis() - mStartTime
        setPosition(position.toInt())
    }

    /**
     * 设置当前本地
     * Set the current position.
     */
    private fun setPosition(position: Int) {
        // Without parsed lines there is nothing to highlight.
        val lrcLines = mAdapter.mData.lrcLines ?: return
        // Index of the current row
        val currentPosition = mAdapter.currentPosition
        val realPosition: Int
        val size = lrcLines.size
        // First look for the next line
        var index = if (currentPosition in 0 until size && lrcLines[currentPosition].startPosition > position) size else currentPosition + 1
        var newPosition = -1
        while (index < size) {
            if (lrcLines[index].startPosition > position) {
                newPosition = index - 1
                break
            }
            index++
        }
        // If the next line is not found, look for it again
        if (newPosition == -1) {
            // Searches from the top when nothing ahead matched, so seeking backwards still finds
            // its line.
            for (i in 0 until size) {
                if (lrcLines[i].startPosition > position) {
                    break
                }
                newPosition = i
            }
        }

        // Most ticks land on the same line, so this skips redundant scrolling.
        if (newPosition != mOldPosition) {
            realPosition = newPosition
        } else {
            // No change, do nothing
            return
        }
        // No match means the position is before the first line, so
        // scrolling pauses.
        if (realPosition == -1) {
            // If still not found at this time, the playback starts or pauses
            pause()
            return
        }
        //set new position
        mAdapter.currentPosition = newPosition


        // Half the number of visible rows, used to keep the current line near the middle.
        val max = (getLastVisiblePosition() - getFirstVisiblePosition()) / 2

        val nextScrollPosition: Int
        if (mOldPosition + max < getLastVisiblePosition()) {
            if (newPosition >= max) {
                nextScrollPosition = newPosition - max
            } else {
                // When the total length of the screen cannot be filled up, the current line appears on re-translation
                nextScrollPosition = newPosition
            }
        } else {
            if (newPosition >= max) {
                nextScrollPosition = max + newPosition
            } else {
                // When the total length of the screen cannot be filled up, the current line appears on re-translation
                nextScrollPosition = newPosition
            }
        }

        // Scroll to the specified location
        smoothScrollToPosition(nextScrollPosition)
        // Remembered so the next call can tell whether the line changed.
        mOldPosition = newPosition
    }

    /**
     * Obtain the last visible item of the layout manager
     * @return 最后的item的位置
     */
    private fun getLastVisiblePosition(): Int {
        val position: Int
        position = when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val lastPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                getMaxPosition(lastPositions)
            }
            else -> layoutManager!!.itemCount - 1
        }
        return position
    }

    /**
     * Obtain the first visible item of the layout manager
     * @return 第一个item的位置
     */
    private fun getFirstVisiblePosition(): Int {
        val position: Int
        position = when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val firstPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
                getMinPositions(firstPositions)
            }
            else -> 0
        }
        return position
    }

    /**
     * 获取最大的item位置
     */
    private fun getMaxPosition(positions: IntArray): Int {
        // An empty array yields Integer.MIN_VALUE.
        var size = Integer.MIN_VALUE
        for (i in positions.indices) {
            size = Math.max(size, positions[i])
        }
        return size
    }

    /**
     * 获取最小的item位置
     */
    private fun getMinPositions(positions: IntArray): Int {
        // An empty array yields Integer.MAX_VALUE.
        var size = Integer.MAX_VALUE
        for (i in positions.indices) {
            size = Math.min(size, positions[i])
        }
        return size
    }

    /**
     * 重置歌词列表
     * Reset the list of lyrics
     */
    fun reset() {
        mIsStart = false
        mStartTime = 0
        mPauseTime = 0
        // Cleared before setPosition(0) so the rescan starts with no current line.
        mOldPosition = -1
        mAdapter.currentPosition = -1
        setPosition(0)
    }

    /**
     * 开始滚动歌词
     */
    fun start() {
        if (mIsStart) {
            return
        }
        // 补上播放歌词面版的时间
        mStartTime = System.currentTimeMillis() - (mPauseTime - mStartTime)
        mIsStart = true
    }

    /**
     * 暂停歌词面版
     * Pause the lyrics
     */
    fun pause() {
        if (!mIsStart) {
            return
        }
        mPauseTime = System.currentTimeMillis()
        // 标识为暂停状态
        mIsStart = false
    }

    /**
     * Pull the progress bar to make the corresponding change to the specified position
     * @param position 进度
     */
    fun seekTo(position: Int) {
        // Positions outside 0..totalLength are ignored.
        if (position >= 0 && position <= mAdapter.mData.totalLength) {
            mStartTime = System.currentTimeMillis() - position
            mPauseTime = mStartTime + position
        }
    }

    /**
     * Set lyrics
     * @param lrcContent 歌词内容
     */
    fun setLrc(lrcContent: String) {
        reset()
        // Throws NullPointerException if parsing yields null.
        mAdapter.mData = LrcEntity.parse(lrcContent)!!
    }

    /**
     * Set lyrics
     * @param inputStream 歌词输入流
     */
    @Throws(IOException::class)
    fun setLrc(inputStream: InputStream) {
        reset()
        mAdapter.mData = LrcEntity.parseStream(inputStream)
    }


}
