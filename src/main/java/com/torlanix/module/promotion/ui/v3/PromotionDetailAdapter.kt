/*
 * Turns a prepared list of typed items into the rows of a promotion detail screen. getItemViewType
 * reads each item's viewType, onCreateViewHolder maps that integer to a layout and holder, and
 * onBindViewHolder passes the item at the same position to that holder's bind. The list and the
 * click listener are lateinit fields that callers must assign before the RecyclerView asks for
 * counts, types or holders. The companion exposes the type integers that items carry, so each item
 * and its holder are paired through one number.
 */
package com.torlanix.module.promotion.ui.v3

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.data.model.promotion.v3.SalePage
import com.torlanix.module.promotion.PromotionResources
import com.torlanix.module.promotion.ui.v3.item.CategoryItem
import com.torlanix.module.promotion.ui.v3.item.SalePageItem
import com.torlanix.module.promotion.ui.v3.item.ViewType
import com.torlanix.module.promotion.ui.v3.view.PromoteSalePageView
import com.torlanix.module.promotion.ui.v3.viewholder.BaseViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.BlankViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.CategoryViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.CountDownViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.EmptyViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.MemberLevelViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.PromotionEngineViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.PromotionImageViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.RulesViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.SalePageViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.SpacerViewHolder
import com.torlanix.module.promotion.ui.v3.viewholder.TitleViewHolder

class PromotionDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts are unchecked. Binding relies on getItemViewType having chosen a holder whose
        // bind accepts this item, so an item paired with the wrong holder fails inside bind rather
        // than here.
        val vh = holder as BaseViewHolder<Any>
        val item: ViewType<Any> = this.mList[position] as ViewType<Any>
        vh.bind(item, position)
    }

    /**
     * Only the countdown, detail, sale page head and sale page holders receive this listener; the
     * other holder types get none.
     */
    interface PromoteItemClickListener {
        fun onHeaderClick()
        fun onInfoItemClick(item: CategoryItem)
        fun onSalePageItemClick(item: SalePageItem, position: Int)
        fun onDetailClick(data: PromotionEngineDetailData?)
        fun onSalePageClick(page: SalePage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Each branch pairs a type integer with a layout and a holder. For example, an item
        // reporting salePageViewType (8) gets a PromoteSalePageView built in code rather than an
        // inflated layout. Any integer not listed, such as 10, falls through to else and gets an
        // EmptyViewHolder on the unknown item layout instead of throwing.
        val viewHolder: BaseViewHolder<*> =
                when (viewType) {
                    VIEW_TYPE_TOOLBAR -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promote_toolbar_layout, parent, false)

                        SpacerViewHolder(view)
                    }
                    VIEW_TYPE_IMAGE -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_image_layout, parent, false)
                        PromotionImageViewHolder(view)
                    }
                    VIEW_TYPE_MEMBER_INFO -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_member_info_layout, parent, false)

                        MemberLevelViewHolder(view)
                    }
                    VIEW_TYPE_TITLE -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_title_layout, parent, false)
                        TitleViewHolder(view)
                    }
                    VIEW_TYPE_COUNTDOWN -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_countdown_layout, parent, false)

                        // Reading mPromoteItemClickListener throws
                        // UninitializedPropertyAccessException if it was never assigned, so the
                        // listener must be set before any row of the four listener-taking types is
                        // created.
                        CountDownViewHolder(view, this.mPromoteItemClickListener)
                    }
                    VIEW_TYPE_RULES -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_rules_layout, parent, false)
                        RulesViewHolder(view)
                    }
                    VIEW_TYPE_DETAIL -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_detail_layout, parent, false)
                        PromotionEngineViewHolder(view, this.mPromoteItemClickListener)
                    }
                    VIEW_TYPE_SALE_PAGE_HEAD -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotedetail_sale_page_head_layout, parent, false)

                        CategoryViewHolder(view, this.mPromoteItemClickListener)
                    }
                    VIEW_TYPE_SALE_PAGE -> {

                        val promoteSalePageView = PromoteSalePageView(parent.context)

                        SalePageViewHolder(promoteSalePageView, this.mPromoteItemClickListener)
                    }
                    VIEW_TYPE_EMPTY -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_empty_layout, parent, false)
                        BlankViewHolder(view)
                    }
                    else -> {
                        val view = inflater.inflate(PromotionResources.LayoutRes.unknown_promotion_discount_list_item, parent, false)
                        EmptyViewHolder(view)
                    }
                }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // The position comes from the RecyclerView within 0 until getItemCount, so it indexes
        // mList directly.
        return mList[position].viewType
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    /**
     * Must be assigned before the adapter is attached, since getItemCount reads it. Assigning a
     * new list does not refresh the RecyclerView by itself, and this class makes no notify call,
     * so the caller must notify after replacing it.
     */
    internal lateinit var mList: List<ViewType<*>>

    internal lateinit var mPromoteItemClickListener: PromoteItemClickListener
    
    /**
     * The constants are private. Items get their types through these vals, so changing a value
     * here keeps the items and onCreateViewHolder in step. Values must stay distinct.
     */
    companion object {

        /**
         * If two of these values were equal, the when in onCreateViewHolder would always take the
         * earlier branch, and the later holder would never be built.
         */
        private val VIEW_TYPE_TOOLBAR = 0
        private val VIEW_TYPE_IMAGE = 1

        private val VIEW_TYPE_MEMBER_INFO = 2

        private val VIEW_TYPE_TITLE = 3
        private val VIEW_TYPE_COUNTDOWN = 4
        private val VIEW_TYPE_RULES = 5
        private val VIEW_TYPE_DETAIL = 6
        
        private val VIEW_TYPE_SALE_PAGE_HEAD = 7
        private val VIEW_TYPE_SALE_PAGE = 8

        private val VIEW_TYPE_EMPTY = 9

        /**
         * With the values above, toolbarViewType is 0 and emptyViewType is 9; items read these
         * public aliases.
         */
        val toolbarViewType = VIEW_TYPE_TOOLBAR

        val imageViewType = VIEW_TYPE_IMAGE

        val memberInfoViewType = VIEW_TYPE_MEMBER_INFO

        val titleViewType = VIEW_TYPE_TITLE

        val countdownViewType = VIEW_TYPE_COUNTDOWN

        val rulesViewType = VIEW_TYPE_RULES

        val detailViewType = VIEW_TYPE_DETAIL

        val salePageHeadViewType = VIEW_TYPE_SALE_PAGE_HEAD

        val salePageViewType = VIEW_TYPE_SALE_PAGE

        val emptyViewType = VIEW_TYPE_EMPTY
    }
}
