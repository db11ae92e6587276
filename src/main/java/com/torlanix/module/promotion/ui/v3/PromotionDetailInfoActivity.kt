/*
 * Shows the details of one promotion passed in the launching intent: its name, date range,
 * description, rules, discount explanation and notes. View references are lazy lookups that
 * resolve on first read. For that reason, onCreate sets the content view before touching any of
 * them and sets up the toolbar before reading the extras. Missing rules and a missing discount
 * explanation hide their sections, while missing notes leave their group without children.
 */
package com.torlanix.module.promotion.ui.v3

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torlanix.AppResources
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.module.base.util.date.DateRangeFormatter
import com.torlanix.module.base.navigator.argument.bundle.BundleWrapper
import com.torlanix.module.base.retrofit.activity.RetrofitActivity
import com.torlanix.module.base.ui.ThemeColors
import com.torlanix.module.base.ui.ThemeManager
import com.torlanix.module.promotion.PromotionResources
import com.torlanix.module.promotion.ui.v3.view.PromotionEngineDottedTextView
import com.torlanix.module.promotion.ui.v3.view.PromotionEngineNoteView
import com.torlanix.graphics.DrawableTinter

class PromotionDetailInfoActivity : RetrofitActivity() {

    /**
     * Each delegate runs findViewById only on its first .value read and caches the result. This is
     * why every read happens after setContentView in onCreate.
     */
    private val toolbarDelegate = findView<Toolbar>(AppResources.AppIdRes.toolbar)
    private val mToolbar
        get() = toolbarDelegate.value

    private val titleDelegate = findView<TextView>(PromotionResources.IdRes.promotion_engine_detail_title)

    private val timeDelegate = findView<TextView>(PromotionResources.IdRes.promotion_engine_detail_time_between)

    private val descDelegate = findView<TextView>(PromotionResources.IdRes.promotion_engine_detail_desc)

    private val rulesHeadDelegate = findView<TextView>(PromotionResources.IdRes.promotion_engine_detail_rule_head)
    private val mRulesHead
        get() = rulesHeadDelegate.value

    private val rulesGroupDelegate = findView<LinearLayout>(PromotionResources.IdRes.promotion_engine_detail_rules_group)
    private val mRulesGroup
        get() = rulesGroupDelegate.value

    private val discountDescDelegate = findView<TextView>(PromotionResources.IdRes.promotion_engine_detail_discount_desc)
    private val mDiscountDesc
        get() = discountDescDelegate.value

    private val notesGroupDelegate = findView<LinearLayout>(PromotionResources.IdRes.promotion_engine_detail_notes_group)

    /**
     * Stays null when the extras hold nothing under the key. Every read below goes through safe
     * calls, so a missing parcel gives null title and description text, hidden rule and discount
     * sections, and no notes.
     */
    private var promotionData: PromotionEngineDetailData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(PromotionResources.LayoutRes.promotion_engine_detail_info_layout)

        setupToolbarLayout()

        val extras = BundleWrapper(intent.extras).unwrap()

        promotionData = extras.getParcelable("com.torlanix.promoteinfo.activity.data")

        titleDelegate.value.text = promotionData?.name

        val timeRange = DateRangeFormatter.of(promotionData?.startDateTime, promotionData?.endDateTime).format()
        timeDelegate.value.text = timeRange

        descDelegate.value.text = promotionData?.description

        // Each rule string becomes one dotted text view, appended to the group in list order; with
        // three rules, the group gains three children. An empty or missing list hides both the
        // heading and the group.
        val ruleList = promotionData?.ruleList ?: emptyList()
        if (ruleList.isNotEmpty()) {
            mRulesHead.visibility = View.VISIBLE
            mRulesGroup.visibility = View.VISIBLE

            ruleList.forEach {
                val view = PromotionEngineDottedTextView(applicationContext)
                view.setText(it)

                mRulesGroup.addView(view)
            }
        } else {
            mRulesHead.visibility = View.GONE
            mRulesGroup.visibility = View.GONE
        }

        // The check covers both a null promotion and an empty description. The label string is
        // joined with no separator, so a description "X" shows as the label text directly followed
        // by "X".
        if (promotionData?.discountDescription.isNullOrEmpty()) {
            mDiscountDesc.visibility = View.GONE
        } else {
            mDiscountDesc.visibility = View.VISIBLE
            mDiscountDesc.text = resources.getString(PromotionResources.StringRes.promotion_discount_calculation_description) +
                    promotionData?.discountDescription
        }

        // Unlike the rules section, the notes group's visibility is never changed here. An empty
        // list leaves the group as the layout defines it, with no children added.
        val noteList = promotionData?.noteList ?: emptyList()
        noteList.forEach {
            val view = PromotionEngineNoteView(applicationContext)
            view.setText(it)

            notesGroupDelegate.value.addView(view)
        }
    }

    private fun setupToolbarLayout() {

        mToolbar.title = resources.getString(PromotionResources.StringRes.strings_promote_promote_activity_infp)
        mToolbar.let { setSupportActionBar(it) }

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setIcon()

        // Set after setSupportActionBar, so this listener replaces any navigation handling that
        // call installed. It calls the superclass onBackPressed directly.
        mToolbar.setNavigationOnClickListener { super@PromotionDetailInfoActivity.onBackPressed() }

        mToolbar.setTitleTextColor(ThemeColors.getInstance().resolveColor(
                ThemeManager.getToolbarTitleColor(), PromotionResources.ColorRes.default_sub_theme_color))
    }

    private fun setIcon() {
        // Tints the cancel drawable with the navigation icon color, resolved from the theme with
        // the default sub theme color resource. The same resolved color is passed for both tint
        // arguments, and the tinted result becomes the toolbar's navigation icon.
        var drawable: Drawable = resources.getDrawable(AppResources.AppDrawableRes.btn_navi_cancel)
        drawable = DrawableTinter.tint(
                drawable,
                ThemeColors.getInstance().resolveColor(ThemeManager.getNavigationIconColor(),
                        PromotionResources.ColorRes.default_sub_theme_color),
                ThemeColors.getInstance().resolveColor(ThemeManager.getNavigationIconColor(),
                        PromotionResources.ColorRes.default_sub_theme_color))

        mToolbar.navigationIcon = drawable
    }
}
