/*
 * Renders one promotion sale page as a row. It is a RelativeLayout that inflates its own layout
 * once in init, and setData then fills it from a SalePageItem. setData switches between sold-out
 * and available styling, shows a check and a selection overlay when the item is added, shows a
 * rank icon picked by list position, and binds the image, title and both prices. Child views are
 * looked up lazily, so they resolve against the layout inflated in init. Rank icons are read from
 * a resource array once per view and reused on every bind.
 */
package com.torlanix.module.promotion.ui.v3.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlanix.TorlaNixApp
import com.torlanix.module.base.ImageLoader
import com.torlanix.module.base.helper.PriceTextBinder
import com.torlanix.module.base.ui.DensityUtils
import com.torlanix.module.base.ui.ThemeColors
import com.torlanix.module.base.ui.ThemeManager
import com.torlanix.module.base.ui.ViewDecorator
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.item.SalePageItem
import com.torlanix.graphics.DrawableTinter

class PromoteSalePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Resource array of rank drawables, read once in init through the application context; setData
     * indexes it by item position, not by rank.
     */
    private val rankIcons: TypedArray
    /**
     * Cached length of rankIcons, used as the exclusive upper bound of the position check in
     * setData.
     */
    private val rankIconCount: Int

    private val mPromoteRank: ImageView by lazy { findViewById<ImageView>(R.id.promote_rank) }

    private val mPromoteSelectedItem: View by lazy<View> { findViewById(R.id.promote_select_item) }

    private val mPromoteMask: View by lazy<View> { findViewById(R.id.promote_sold_out_mask) }

    /**
     * Public, unlike the other child views, so code outside the class can reach the add wording
     * view; setData restyles it on every call.
     */
    val mPromoteSalePageAddWording: TextView by lazy { findViewById<TextView>(R.id.promote_salepage_add_wording) }

    private val mPromoteCheck: View by lazy<View> { findViewById(R.id.promote_check_confirm) }

    private val mPromoteProductImg: ImageView by lazy { findViewById<ImageView>(R.id.promote_salepage_img) }

    private val mPromoteProductTitle: TextView by lazy { findViewById<TextView>(R.id.promote_salepage_title) }

    private val mPromoteProductSuggestPrice: TextView by lazy { findViewById<TextView>(R.id.promote_salepage_suggest_price) }

    private val mPromoteProductPrice: TextView by lazy { findViewById<TextView>(R.id.promote_salepage_price) }

    private val mMaskView: View by lazy<View> { findViewById(R.id.promote_sold_out_mask_view) }

    init {
        // Inflation must come before any child field is read, because each field is a lazy
        // findViewById that would find nothing in an empty layout; the strike-through set below is
        // the first such read.
        LayoutInflater.from(context).inflate(R.layout.promote_salepage_layout, this, true)
        ViewDecorator.decorate(this)
        setBackgroundColor(Color.WHITE)
        // The suggested price is struck through once here; setData does not touch this flag
        // itself, so it stays in place for every bind.
        mPromoteProductSuggestPrice.paintFlags = mPromoteProductSuggestPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        rankIcons = TorlaNixApp.appContext.resources.obtainTypedArray(R.array.rank_icons)
        rankIconCount = rankIcons.length()
    }



    /**
     * Both sold-out branches set the same set of properties, and so do both added branches, so a
     * reused view carries no styling over from its previous item.
     */
    fun setData(wrapper: SalePageItem) {
        val promotionSalePage = wrapper.salePage
        val position = wrapper.position

        // A sold-out item shows both masks and a disabled add wording with gray text and a gray
        // price; its rounded 1dp outline has no fill color set.
        if (promotionSalePage.isSoldOut) {
            mPromoteMask.visibility = View.VISIBLE
            mMaskView.visibility = View.VISIBLE
            mPromoteSalePageAddWording.setEnabled(false)
            val grayTextColor = Color.parseColor("#dddddd")
            mPromoteSalePageAddWording.setTextColor(grayTextColor)
            mPromoteProductPrice.setTextColor(Color.parseColor("#999999"))
            val backgroundDrawable = GradientDrawable()
            backgroundDrawable.setStroke(DensityUtils.dpToPx(1F, resources.displayMetrics), ThemeColors.getInstance().adjustDisabled(grayTextColor))
            backgroundDrawable.cornerRadius = DensityUtils.dpToPx(5F, resources.displayMetrics).toFloat()
            mPromoteSalePageAddWording.background = backgroundDrawable

        } else {
            mPromoteMask.visibility = View.GONE
            mMaskView.visibility = View.GONE
            mPromoteSalePageAddWording.setEnabled(true)
            val addWordingColor = ThemeColors.getInstance().getThemeColor(resources.getColor(com.torlanix.R.color.font_item_addtobuy))
            mPromoteSalePageAddWording.setTextColor(addWordingColor)
            mPromoteProductPrice.setTextColor(Color.parseColor("#ff5353"))
            // The outline is 1dp wide with 5dp corners, converted to pixels for the current
            // display density; unlike the sold-out drawable, this one gets a white fill.
            val backgroundDrawable = GradientDrawable()
            backgroundDrawable.setColor(Color.WHITE)
            backgroundDrawable.setStroke(
                    DensityUtils.dpToPx(1F, resources.displayMetrics),
                    ThemeColors.getInstance().getThemeColor(resources.getColor(R.color.font_item_addtobuy)))
            backgroundDrawable.cornerRadius = DensityUtils.dpToPx(5F, resources.displayMetrics).toFloat()
            mPromoteSalePageAddWording.background = backgroundDrawable
        }

        // isAdded controls the check mark and the selected overlay together, so the two are always
        // shown or hidden as a pair.
        if (wrapper.isAdded) {
            mPromoteCheck.visibility = View.VISIBLE
            mPromoteSelectedItem.visibility = View.VISIBLE
        } else {
            mPromoteCheck.visibility = View.GONE
            mPromoteSelectedItem.visibility = View.GONE
        }

        //set Rank icon
        val salePageRank = wrapper.salePage.rank
        // Only ranks 1 through 9 inclusive show an icon, and only at a position that rank_icons
        // holds. Zero, negatives and 10 or more hide it, as does a position of -1.
        if (1 <= salePageRank && 9 >= salePageRank && position in 0 until rankIconCount) {

            // For example, rank 3 at position 0 with five icons shows the first drawable, while
            // the same rank at position 5 hides the icon.
            mPromoteRank.visibility = View.VISIBLE
            // The drawable is taken from rank_icons at the item's position.
            mPromoteRank.setImageDrawable(rankIcons.getDrawable(position))
            DrawableTinter.tint(mPromoteRank, com.torlanix.R.drawable.bg_common_rank, ThemeManager.getThemeColor())

        } else {

            mPromoteRank.visibility = View.GONE
        }

        // Only the https: scheme is added here; the rest of the address is used as stored on the
        // sale page.
        ImageLoader.with(context).load("https:" + promotionSalePage.salePageImageUrl, mPromoteProductImg)

        mPromoteProductTitle.text = promotionSalePage.title

        // A new binder is made on each call over the price and suggested price views; the
        // strike-through set in init applies to whatever it writes into the suggested price.
        val binder = PriceTextBinder(mPromoteProductPrice, mPromoteProductSuggestPrice)
        binder.bindDecimalPrices(promotionSalePage.price, promotionSalePage.suggestPrice)
    }
}
