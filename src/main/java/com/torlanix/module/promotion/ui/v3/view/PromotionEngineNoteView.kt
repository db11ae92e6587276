/*
 * Shows one line of note text from its own layout inflated in init, and forwards both setText
 * overloads, resource id or text, to a single label.
 */
package com.torlanix.module.promotion.ui.v3.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.torlanix.module.promotion.R

class PromotionEngineNoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Uses the same label id as PromotionEngineDottedTextView but looks it up lazily in this
     * view's own note layout, after init has inflated it.
     */
    private val mLabelTextView: TextView by lazy { findViewById<TextView>(R.id.dotted_textview_label) }

    init {
        LayoutInflater.from(context).inflate(R.layout.promotion_engine_note_dotted_textview_layout, this, true)

    }

    fun setText(@StringRes stringResourceId: Int) {
        mLabelTextView.setText(stringResourceId)
    }

    fun setText(text: CharSequence) {
        mLabelTextView.setText(text)
    }
}
