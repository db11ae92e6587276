/*
 * Shows a slide-up basket of promotion sale pages: a horizontal list of added items, condition and
 * recommendation titles from a server calculation, and a checkout button. The basket's contents
 * live only in mItemManager's request, and basketItemList and basketMap rebuild their views of it
 * from JSON on every read. addItem changes that request, refreshes the adapter, empty state and
 * button tint, then calls requestCalculate, whose reply fills the titles. Opening and closing
 * slide the item and switch layouts by the item layout's height, and the click listeners keep both
 * controls disabled until the slide ends. mItemManager, mFragmentActivity and the listener are
 * lateinit and must be set before items are added or anything is clicked.
 */
package com.torlanix.module.promotion.ui.v3.basket

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlanix.utils.EnumHelper
import com.torlanix.graphics.DrawableTinter
import com.torlanix.data.ApiReturnCode
import com.torlanix.data.JsonHelper
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateData
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateRequest
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateSalePage
import com.torlanix.module.base.dialog.DialogHelper
import com.torlanix.module.base.navigator.Navigator
import com.torlanix.module.base.progress.ProgressHelper
import com.torlanix.module.base.ui.DensityUtils
import com.torlanix.module.config.AppConfig
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.basket.BasketItemDecoration
import com.torlanix.module.promotion.ui.basket.SalePageSelectListener
import com.torlanix.module.promotion.ui.basket.SalePageSubscriber
import com.torlanix.module.promotion.ui.v3.LazyViews
import com.torlanix.module.promotion.ui.v3.item.SalePageItem
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.tracking.EventTracker
import io.reactivex.Flowable

/**
 * Basket panel whose basket state, calculation requests, open/close animation and checkout flow
 * are all driven through the methods below and its nested click listeners.
 */
@Suppress("ImplicitThis")
class PromotionBasketLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Layout
    val mSwitchLayout: RelativeLayout by LazyViews.findView(this, R.id.basket_switch_layout)
    val mItemLayout: RelativeLayout by LazyViews.findView(this, R.id.basket_item_layout)
    val mCalculateLayout: LinearLayout by LazyViews.findView(this, R.id.basket_calculate_layout)
    private val mRecyclerView: RecyclerView by LazyViews.findView(this, R.id.basket_item_recycler_view)
    private val mTotal: TextView by LazyViews.findView(this, R.id.basket_promotion_total)
    private val mConditionTitle: TextView by LazyViews.findView(this, R.id.basket_promotion_condition_title)
    private val mRecommendTitle: TextView by LazyViews.findView(this, R.id.basket_promotion_recommend_title)
    private val mEmptyText: TextView by LazyViews.findView(this, R.id.empty_text)
    val mGoToShoppingCartBtn: TextView by LazyViews.findView(this, R.id.basket_go_to_shopping_cart_btn)
    private val mCalculateShadow: View by LazyViews.findView(this, R.id.calculate_view_shadow)
    private val mSwitchBtnArrow: ImageView by LazyViews.findView(this, R.id.basket_switch_btn)

    /**
     * Its apiClient collects every calculation and checkout subscription made here, and it is
     * cleared when the view detaches.
     */
    private val apiManager: PromotionBasketManager = PromotionBasketManager(context)
    private val progressHelper: ProgressHelper = ProgressHelper(context)

    /**
     * Holds the request whose salePageList is the basket itself; every basket read and write goes
     * through it.
     */
    lateinit var mItemManager: PromotionBasketRequest
    /**
     * Finished by exitBasket only when finishOnClose is true.
     */
    lateinit var mFragmentActivity: FragmentActivity
    /**
     * Assigned only through setOnBasketItemClickListener, which also hands the same listener to
     * the adapter.
     */
    internal lateinit var mListener: BasketItemClickListener

    /**
     * Chooses what exitBasket does after checkout: finish the activity, or open the basket screen
     * again.
     */
    var finishOnClose = false
    /**
     * Each read serializes the request and parses it into a fresh list in reverse order, so the
     * newest entry comes first; for example, a request list [A, B, C] reads as [C, B, A]. A null
     * request or list gives an empty list.
     */
    val basketItemList: List<PromotionEngineCalculateSalePage>
        get() {
            val promotionRequest = JsonHelper.GSON.fromJson(mItemManager.toJson(),
                    PromotionEngineCalculateRequest::class.java)
            return ArrayList<PromotionEngineCalculateSalePage>().apply {
                promotionRequest?.salePageList?.forEach {
                    add(0, it)
                }
            }
        }

    /**
     * Sale page ids in the basket; two SKUs of one sale page count as a single id.
     */
    val basketMap: Set<Long>
        get() {
            val promotionRequest = JsonHelper.GSON.fromJson(mItemManager.toJson(),
                    PromotionEngineCalculateRequest::class.java)
            val basketMap = HashSet<Long>()
            promotionRequest?.salePageList?.let {
                for (salePage in it) {
                    basketMap.add(salePage.salePageId)
                }
            }
            return basketMap
        }

    val adapter = PromotionBasketAdapter()

    /**
     * The inflated item and switch layouts are pushed 156dp down in a short animation;
     * animateBasket later moves them by relative amounts from this offset.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.promotion_engine_basket_item, this, true)
        val basketMoveDistance = DensityUtils.dpToPx(156f, context.resources.displayMetrics)
        mItemLayout.animate().setDuration(50).translationYBy(basketMoveDistance.toFloat()).start()
        mSwitchLayout.animate().setDuration(50).translationYBy(basketMoveDistance.toFloat()).start()
        mRecyclerView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.addItemDecoration(BasketItemDecoration())
        mRecyclerView.adapter = adapter
    }

    /**
     * Tints the checkout button with the can't-buy drawable and color when the basket is empty,
     * and with the can-buy ones otherwise.
     */
    fun updateCheckoutButton() {
        if (basketItemList.isEmpty()) {
            DrawableTinter.tint(mGoToShoppingCartBtn, context.resources.getDrawable(R.drawable.bg_basket_can_not_buy))
            DrawableTinter.tint(mGoToShoppingCartBtn, context.resources.getColor(R.color.basket_can_not_buy))
        } else {
            DrawableTinter.tint(mGoToShoppingCartBtn, context.resources.getDrawable(R.drawable.bg_basket_can_buy))
            DrawableTinter.tint(mGoToShoppingCartBtn, context.resources.getColor(R.color.basket_can_buy))
        }
    }

    /**
     * Shows either the empty text or the item list, never both.
     */
    fun updateEmptyState() {
        if (basketItemList.isNotEmpty()) {
            mEmptyText.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        } else {
            mEmptyText.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Merges the item into the basket or appends it, then refreshes the views and asks the server
     * to recalculate. The first item opens the basket if it is closed.
     */
    fun addItem(wrapper: SalePageItem, promotionId: Int, skuId: Int, qty: Int, skuProperty: String, price: Double) {
        val sp = wrapper.salePage
        val spId = sp.salePageId
        val imagePath = sp.salePageImageUrl
        val spName = sp.title
        if (basketItemList.isEmpty() && mItemLayout.visibility == View.INVISIBLE) {
            animateBasket(BasketState.OpenBasket)
        }
        // A line matching both sale page id and SKU id has its quantity increased instead of
        // getting a duplicate; initialized records whether that merge happened.
        mItemManager.apply {
            if (request.salePageList?.isNotEmpty() == true) {
                var tempInitialized = false
                request.salePageList?.let {
                    for (sp in it) {
                        if (sp.salePageId == spId.toLong() && sp.saleProductSKUId == skuId.toLong()) {
                            sp.qty += qty
                            tempInitialized = true
                            break
                        }
                    }
                    initialized = tempInitialized
                    if (!initialized) {
                        it.add(PromotionEngineCalculateSalePage(price, qty, spId, skuId.toLong(), imagePath, skuProperty, spName))
                    }
                }
            } else {
                // Only the first item of an empty basket sets the promotion and the default shop
                // on the request.
                request.promotionId = promotionId
                request.shopId = AppConfig.getInstance().getDefaultShopId()
                request.salePageList?.add(PromotionEngineCalculateSalePage(price, qty, spId, skuId.toLong(), imagePath, skuProperty, spName))
            }
        }
        // Update new basket data to adapter
        adapter.setItems(basketItemList)
        updateEmptyState()
        updateCheckoutButton()
        requestCalculate()
        // Notify the basket list view changed with Animation
        if (basketItemList.size == 1) {
            adapter.notifyDataSetChanged()
            return
        }
        // A merged quantity changes an existing row, so the whole list is refreshed. A new line is
        // the last in the request, so it appears at position 0 of the reversed list, which is why
        // the insert animates there and the list scrolls to it.
        if (mItemManager.initialized) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemInserted(0) // update list with animation
            mRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Sends the current basket to the calculate endpoint with the client name "AndroidApp". A
     * success code updates the titles, API0009 passes the server message to the listener, and any
     * other or unknown code is ignored.
     */
    fun requestCalculate() {
        val promotionRequest = JsonHelper.GSON.fromJson(mItemManager.toJson(),
                PromotionEngineCalculateRequest::class.java)
        // The request is parsed from mItemManager's JSON and serialized again, so what is sent is
        // the form Gson produces for PromotionEngineCalculateRequest.
        val json = JsonHelper.GSON.toJson(promotionRequest)
        apiManager.apiClient.add(TorlaNixApiClient.calculate(json, "AndroidApp").subscribeWith(
                PromotionBasketManager.CalculateSubscriber(object : PromotionBasketCallback {
            override fun onCalculated(basket: PromotionEngineCalculateReturnCode) {
                EnumHelper.find(basket.returnCode, ApiReturnCode.values())?.let {
                    when (it) {
                        ApiReturnCode.API0001 -> updateTitles(basket.data)
                        ApiReturnCode.API0009 -> mListener.onShowMessage(basket.message ?: "")
                        else -> {}
                    }
                }
            }
        })))
    }

    /**
     * Appends the discount title to the condition title and colors only the appended part red. For
     * example, title "Buy 3 " (6 chars) plus total "Save 100" spans indices 6 to 14.
     */
    private fun updateTitles(data: PromotionEngineCalculateData?) {
        val total = data?.promotionDiscountTitle ?: ""
        val title = data?.promotionConditionTitle ?: ""
        val recommend = data?.recommendConditionTitle ?: ""
        if (total.isEmpty()) {
            mConditionTitle.text = title
        } else {
            val conditionTitle = title + total
            val sp = SpannableString(conditionTitle)
            sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.cms_color_regularRed)), title.length, conditionTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mConditionTitle.text = sp
        }
        // Once the discount threshold is reached, the recommendation text moves from the recommend
        // title into the total view.
        if (data?.isReachedDiscountThreshold == true) {
            mTotal.visibility = View.VISIBLE
            mRecommendTitle.visibility = View.GONE
            mTotal.text = recommend
        } else {
            mTotal.visibility = View.GONE
            mRecommendTitle.visibility = View.VISIBLE
            mRecommendTitle.text = recommend
        }
    }

    /**
     * The adapter and this layout share the same listener.
     */
    fun setOnBasketItemClickListener(listener: BasketItemClickListener) {
        this.adapter.listener = listener
        this.mListener = listener
    }

    /**
     * Opening slides the item and switch layouts up by the item layout's height and turns the
     * arrow to 180 degrees. Closing slides them down by the same height and turns it back to 0.
     * Moves are relative, so the layouts stay aligned only while open and close alternate.
     */
    fun animateBasket(state: BasketState) {
        var basketSwitchArrowRotation: Float
        val direction = when (state) {
            BasketState.OpenBasket -> -mItemLayout.height.apply { basketSwitchArrowRotation = 180f }
            BasketState.CloseBasket -> mItemLayout.height.apply { basketSwitchArrowRotation = 0f }
            else -> 0.apply { basketSwitchArrowRotation = 0f }
        }

        // Only the item layout animation has the listener, so its start and end alone drive
        // visibility and re-enabling.
        mItemLayout.animate().setDuration(300).translationYBy(direction.toFloat()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (BasketState.OpenBasket.name == state.name) {
                    // Made visible at the start so it can be seen sliding in.
                    mItemLayout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Re-enables the controls the click listeners disabled, so a second tap can't
                // start a toggle while one is running.
                mSwitchLayout.isEnabled = true
                mCalculateLayout.isEnabled = true
                if (BasketState.CloseBasket.name == state.name) {
                    mCalculateShadow.visibility = View.GONE
                    // INVISIBLE is the closed marker checked by addItem and both toggle listeners.
                    mItemLayout.visibility = View.INVISIBLE
                } else {
                    mCalculateShadow.visibility = View.VISIBLE
                }
            }
        }).start()
        mSwitchLayout.animate().setDuration(300).translationYBy(direction.toFloat()).start()
        mSwitchBtnArrow.animate().setDuration(300).rotation(basketSwitchArrowRotation).start()
    }

    /**
     * Stops running animations and drops pending server callbacks so they don't update a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mItemLayout.animate().cancel()
        mSwitchLayout.animate().cancel()
        mSwitchBtnArrow.animate().cancel()
        apiManager.apiClient.clear()
    }

    /**
     * Toggles the basket from the switch area, using the item layout's visibility to choose
     * between open and close.
     */
    class SwitchClickListener(val layout: PromotionBasketLayout) : View.OnClickListener {

        override fun onClick(view: View) {
            layout.mListener.trackEvent("basketSwitch")
            layout.mSwitchLayout.isEnabled = false
            layout.mCalculateLayout.isEnabled = false
            if (layout.mItemLayout.visibility == View.INVISIBLE) {
                layout.animateBasket(BasketState.OpenBasket)
            } else {
                layout.animateBasket(BasketState.CloseBasket)
            }
        }
    }

    /**
     * Same toggle as SwitchClickListener, triggered from the calculate area and tracked under its
     * own event name.
     */
    class CalculateLayoutClickListener(val layout: PromotionBasketLayout) : View.OnClickListener {

        override fun onClick(view: View) {
            layout.mListener.trackEvent("basketCalculateLayout")
            layout.mSwitchLayout.isEnabled = false
            layout.mCalculateLayout.isEnabled = false
            if (layout.mItemLayout.visibility == View.INVISIBLE) {
                layout.animateBasket(BasketState.OpenBasket)
            } else {
                layout.animateBasket(BasketState.CloseBasket)
            }
        }
    }

    /**
     * On checkout, each basket item is sent through CalculateFunction one by one, and
     * SalePageSubscriber reports the outcome to selectListener. Nothing happens when the basket is
     * empty.
     */
    class CheckoutClickListener(private val mLayout: PromotionBasketLayout) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (mLayout.basketItemList.isNotEmpty()) {

                mLayout.mListener.trackEvent("basketGoToShoppingCart")
                mLayout.mListener.onGoToShoppingCart()

                val basketManager = mLayout.apiManager
                val selectListener = object : SalePageSelectListener {
                    // Empties the basket once the checkout calls finish, then recalculates for the
                    // empty basket, refreshes the views and leaves the screen.
                    override fun onResult(message: String) {
                        mLayout.progressHelper.hide()
                        mLayout.mListener.onBasketRefreshed()
                        // Taken before clearing, since basketItemList reads the request list that
                        // the next line empties.
                        val salePages = mLayout.basketItemList
                        mLayout.mItemManager.request.salePageList?.clear()
                        for (salePage in salePages) {
                            mLayout.mListener.onItemRemoved(salePage.salePageId)
                        }
                        mLayout.requestCalculate()
                        mLayout.adapter.setItems(mLayout.basketItemList)
                        mLayout.updateEmptyState()
                        mLayout.updateCheckoutButton()
                        // A non-empty message is shown first, and the basket is left only when its
                        // dialog button is pressed.
                        if (message.isNotEmpty()) {
                            DialogHelper.showMessageDialog(mLayout.context, message, DialogInterface.OnClickListener { _, _ -> mLayout.exitBasket() })
                            return
                        }
                        mLayout.exitBasket()
                    }

                    override fun onSalePageRemoved(salePageId: Long) {

                    }
                }
                basketManager.apiClient.add(Flowable.fromIterable(mLayout.basketItemList)
                        .flatMap(PromotionBasketManager.CalculateFunction(basketManager, selectListener))
                        .subscribeWith(SalePageSubscriber(basketManager.context, selectListener)))
            }
        }
    }

    /**
     * Either finishes the activity after tracking an exit event, or navigates to the basket
     * screen.
     */
    private fun exitBasket() {
        if (finishOnClose) {
            EventTracker.getInstance().track(EventTracker.Event.EXIT)
            mFragmentActivity.finish()
        } else {
            Navigator.openBasket(context)
        }
    }

    /**
     * Callbacks for basket actions; trackEvent receives the event names "basketSwitch",
     * "basketCalculateLayout" and "basketGoToShoppingCart".
     */
    interface BasketItemClickListener {
        fun onGoToShoppingCart()

        fun onShowMessage(message: String)

        fun onItemRemoved(salePageId: Long)

        fun onItemChanged(salePageId: Long, saleProductSkuId: Long, position: Int, title: String)

        fun onBasketRefreshed()

        fun trackEvent(name: String)
    }

    /**
     * Direction passed to animateBasket.
     */
    enum class BasketState {
        OpenBasket,
        CloseBasket
    }
}
