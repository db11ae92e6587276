/*
 * Shows one line of label text from a layout inflated in init; both setText overloads, one taking
 * a string resource id and one taking text, forward to the same label.
 */
package com.torlanix.module.promotion.ui.v3.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.torlanix.module.promotion.R

class PromotionEngineDottedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily, only after init has inflated the layout that holds this id.
     */
    private val mLabelTextView: TextView by lazy { findViewById<TextView>(R.id.dotted_textview_label) }

    init {
        LayoutInflater.from(context).inflate(R.layout.promotion_engine_dotted_textview_layout, this, true)
    }


    fun setText(@StringRes stringResourceId: Int) {
        mLabelTextView.setText(stringResourceId)
    }

    fun setText(text: CharSequence) {
        mLabelTextView.setText(text)
    }


}
