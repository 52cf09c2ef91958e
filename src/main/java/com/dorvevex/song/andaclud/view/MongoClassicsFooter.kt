/*
 * Subclasses the SmartRefresh ClassicsFooter and, on construction, writes fixed literal texts into
 * the library's static footer text fields. Because the fields are static, the texts apply to the
 * class as a whole, not just this instance.
 */
package com.dorvevex.song.andaclud.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class MongoClassicsFooter : ClassicsFooter {
    /**
     * Delegates with null attributes, so both constructors run the same setup.
     */
    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ClassicsFooter.REFRESH_FOOTER_PULLING = "\u1824\u1833\u1824\u182c\u1820\u1828 \u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "\u1824\u1833\u1824\u182c\u1820\u1828 \u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsFooter.REFRESH_FOOTER_LOADING = "\u1824\u1833\u1824\u182c\u1820\u1828 \u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u182a\u1820\u1822\u1828\u180e\u1820"
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "\u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u1832\u1820\u182d\u1824\u1830\u182a\u1820"
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "\u1831\u1822\u1828\u1821\u1834\u1822\u182f\u1821\u1835\u1826 \u1832\u1820\u182d\u1824\u1830\u182a\u1820"
        // The finish state shows no text.
        ClassicsFooter.REFRESH_FOOTER_FINISH = ""

        // Keeps the title text unrotated.
        mTitleText.rotation = 0.0f
    }
}
