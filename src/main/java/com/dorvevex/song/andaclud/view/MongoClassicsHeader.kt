/*
 * Subclasses the SmartRefresh ClassicsHeader and, on construction, writes fixed literal texts into
 * the library's static header text fields. Pulling, release and refreshing share one text, and
 * finish has its own.
 */
package com.dorvevex.song.andaclud.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class MongoClassicsHeader : ClassicsHeader {
    /**
     * Delegates with null attributes to the two-argument constructor.
     */
    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ClassicsHeader.REFRESH_HEADER_PULLING = "\u1824\u1833\u1824\u182c\u1828 \u1830\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsHeader.REFRESH_HEADER_RELEASE = "\u1824\u1833\u1824\u182c\u1828 \u1830\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "\u1824\u1833\u1824\u182c\u1828 \u1830\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsHeader.REFRESH_HEADER_FINISH = "\u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u1832\u1820\u182d\u1824\u1830\u182a\u1820"
        // An empty update text leaves the last-update line blank.
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
    }
}
