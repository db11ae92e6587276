/*
 * Shows a promotion as a two-column list: header items first, then sale-page tiles requested 100
 * at a time. onCreateView sets up the list and the basket, then chains the detail request into
 * handlePromotionDetail. That method checks the promotion's dates, builds the header items and
 * returns the first sale-page request; its result installs the adapter and the click callbacks.
 * The lists items and salePageItems back the adapter, and currentPage moves forward by 100 after
 * each successful page. Tapping a tile fetches sale-page info, then either opens a SKU dialog,
 * whose sticky EventBus event later puts the chosen SKU in the basket, or adds the default SKU at
 * once. A one-second timer, running from onStart to onStop, refreshes countdown views on the main
 * thread.
 */
package com.torlanix.module.promotion.ui.v3

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.torlanix.AppResources
import com.torlanix.TorlaNixApp
import com.torlanix.ad.AdLauncher
import com.torlanix.ad.TorlanixLogger
import com.torlanix.ad.ShopNavigator
import com.torlanix.analytics.CommonTracker
import com.torlanix.categorytree.v2.CategoryTree
import com.torlanix.categorytree.v2.model.CategoryNode
import com.torlanix.categorytree.v2.model.SimpleCategoryNode
import com.torlanix.data.ApiReturnCode
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateSalePage
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList
import com.torlanix.data.model.promotion.v3.SalePage
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.event.BasketSkuEvent
import com.torlanix.event.ShoppingCartRefreshEvent
import com.torlanix.feature.FeatureManager
import com.torlanix.memberzone.v2.MemberCardPageV2Fragment
import com.torlanix.module.base.fragment.ActionBarFragment
import com.torlanix.module.base.core.ScrollListenerWrapper
import com.torlanix.module.base.dialog.DialogHelper
import com.torlanix.module.base.navigator.PromotionInfoNavigator
import com.torlanix.module.base.retrofit.ApiCallManager
import com.torlanix.module.base.retrofit.ApiSubscriber
import com.torlanix.module.base.ui.ElevationLevel
import com.torlanix.module.base.ui.ThemeColors
import com.torlanix.module.base.views.RecyclerScrollListener
import com.torlanix.module.config.AppConfig
import com.torlanix.module.promotion.PromotionResources
import com.torlanix.module.promotion.ui.v2.PromotionItemDecorator
import com.torlanix.module.promotion.ui.v2.PromotionTargetType
import com.torlanix.module.promotion.ui.v2.PromotionToolbarController
import com.torlanix.module.promotion.ui.v2.categorytree.PromoteCategoryTree
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownTicker
import com.torlanix.module.promotion.ui.v3.basket.PromotionBasketLayout
import com.torlanix.module.promotion.ui.v3.basket.PromotionBasketRequest
import com.torlanix.module.promotion.ui.v3.item.CategoryItem
import com.torlanix.module.promotion.ui.v3.item.CountItem
import com.torlanix.module.promotion.ui.v3.item.DetailDataItem
import com.torlanix.module.promotion.ui.v3.item.DetailItem
import com.torlanix.module.promotion.ui.v3.item.ImageItem
import com.torlanix.module.promotion.ui.v3.item.MemberLevelItem
import com.torlanix.module.promotion.ui.v3.item.PlaceholderItem
import com.torlanix.module.promotion.ui.v3.item.RulesItem
import com.torlanix.module.promotion.ui.v3.item.SalePageItem
import com.torlanix.module.promotion.ui.v3.item.TitleItem
import com.torlanix.module.promotion.ui.v3.item.ViewType
import com.torlanix.product.sku.SkuDialog
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.ui.AddShoppingCartButton
import de.greenrobot.event.EventBus
import debug.DebugHelper
import io.reactivex.Flowable
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class PromotionPageFragment : ActionBarFragment(), RecyclerScrollListener.ScrollCallback {

    /**
     * These lazy views are looked up in rootView on first read and then cached, so they must not
     * be read before onCreateView assigns rootView.
     */
    private val recyclerViewProvider: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(PromotionResources.IdRes.promote_detail_recyclerview)
    }
    private val progressBarProvider: ProgressBar by lazy {
        rootView.findViewById<ProgressBar>(PromotionResources.IdRes.promote_progressbar)
    }
    private val basketLayoutProvider: PromotionBasketLayout by lazy {
        rootView.findViewById<PromotionBasketLayout>(PromotionResources.IdRes.basket_layout)
    }

    private lateinit var rootView: View
    /**
     * Read from the fragment arguments; it is 0 when the arguments or the key are missing.
     */
    private var promotionId: Int = 0
    /**
     * Set to "promotionId/title" in handlePromotionDetail; for example, promotion 42 named Sale
     * gives "42/Sale".
     */
    private var breadcrumb: String? = null
    private lateinit var title: String
    /**
     * Category used to filter sale-page requests; a null value sends category id 0.
     */
    private var selectedCategory: CategoryNode? = null
    private lateinit var adapter: PromotionDetailAdapter
    private lateinit var promoteCategoryTree: PromoteCategoryTree
    private lateinit var toolbarController: PromotionToolbarController
    private lateinit var promotionTargetType: PromotionTargetType
    /**
     * Tile tapped most recently. The EventBus handlers mark it as added and put the chosen SKU for
     * it in the basket.
     */
    private lateinit var addSalePageWrapper: SalePageItem
    private lateinit var promoteItemDecorator: PromotionItemDecorator
    /**
     * True once the promotion image header has been added; onResume then leaves the toolbar
     * elevation as it is.
     */
    private var isHeaderAdded: Boolean = false
    /**
     * Adapter position of the tile whose SKU dialog was opened; the row at this position is
     * refreshed when the BasketSkuEvent arrives.
     */
    private var lastItemPosition: Int = 0
    private var isListLoaded: Boolean = false
    /**
     * True when the page was opened from the shopping cart. It switches the sale-page launcher,
     * hides menu items, skips the member dialog and sets the basket's finishOnClose.
     */
    private var isShoppingCart: Boolean = false
    /**
     * Offset of the next request, not a page number; each successful page adds 100, so after two
     * loads the next request starts at offset 200.
     */
    private var currentPage: Int = 0
    private var timer: Timer? = null
    private lateinit var scrollListener: RecyclerScrollListener

    /**
     * Full adapter list: header items first, sale-page tiles after them. The span lookup indexes
     * it by adapter position, and setItemDecorator counts its non-tile entries.
     */
    private val items = ArrayList<ViewType<*>>()
    /**
     * The tile subset of items, kept apart so a category change can remove exactly these entries
     * from items.
     */
    private val salePageItems = ArrayList<ViewType<*>>()
    private val handler = Handler()
    /**
     * Walks only the attached child views and calls updateCountDown on each view holder that
     * implements CountDownTicker.
     */
    private val refreshRunnable = Runnable {
        for (i in 0 until recyclerViewProvider.childCount) {
            val view = recyclerViewProvider.getChildAt(i)
            val itemViewHolder = recyclerViewProvider.getChildViewHolder(view)
            if (itemViewHolder is CountDownTicker) {
                itemViewHolder.updateCountDown()
            }
        }
    }
    /**
     * Holds every request started here; all of them are cleared in onDestroyView.
     */
    private val subscriptions = ApiCallManager()

    /**
     * toolbarController is set only when the host activity implements PromotionToolbarController.
     * Later calls on the lateinit field need a host that does, or they throw.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (activity is PromotionToolbarController) {
            toolbarController = activity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing arguments bundle or key gives promotion id 0.
        promotionId = arguments?.getInt("com.torlanix.promotedetail.promotionid", 0) ?: 0
        // Inflated without a parent, so the layout root gets no parent layout params.
        rootView = inflater.inflate(PromotionResources.LayoutRes.promotion_engine_fragment_layout, null)
        DebugHelper.getInstance().showInfo(activity, "${getString(AppResources.AppStringRes.promote_activity_detail_serial_v2)}$promotionId")

        isShoppingCart = arguments?.getBoolean("com.torlanix.promotedetail.isshoppingcart", false) ?: false

        // The 300 ms change animation plays when notifyItemChanged redraws a tile whose added
        // state changed.
        val animator = DefaultItemAnimator()
        animator.setChangeDuration(300)
        recyclerViewProvider.itemAnimator = animator

        // Two-span grid: the span lookup below gives sale-page tiles one span, so two fit per row,
        // and gives every other item the full width.
        val layoutManager = object : GridLayoutManager(context, 2) {
            override fun supportsPredictiveItemAnimations(): Boolean = true
        }

        basketLayoutProvider.setOnBasketItemClickListener(object : PromotionBasketLayout.BasketItemClickListener {
            override fun onShowMessage(msg: String) {
                // The message dialog's button finishes the host activity.
                DialogHelper.showMessageDialog(context, msg, DialogInterface.OnClickListener { dialog, which ->
                    this@PromotionPageFragment.activity?.finish()
                })
            }

            override fun onItemRemoved(salePageId: Long) {
                removeSalePageItem(salePageId)
            }

            // Called with the basket row's position and the removed SKU. The order is: update the
            // request, rebind the basket, then update the tiles of the page.
            override fun onItemChanged(salePageId: Long, skuId: Long, position: Int, title: String) {
                // Drop the SKU from the basket request, then refresh the basket views
                val basketLayout = basketLayoutProvider
                val itemManager = basketLayout.mItemManager
                // Copies the list before filtering; a null list counts as empty.
                val salePageList = itemManager.request.salePageList?.toList() ?: emptyList()
                // Keeps every entry except those that match both the sale page and the SKU. The
                // cast holds because Kotlin's filter builds an ArrayList.
                itemManager.request.salePageList = salePageList.filter {
                    !(it.salePageId == salePageId && it.saleProductSKUId == skuId)
                } as ArrayList<PromotionEngineCalculateSalePage>
                basketLayout.adapter.setItems(basketLayout.basketItemList)
                basketLayout.requestCalculate()
                basketLayout.updateEmptyState()
                basketLayout.updateCheckoutButton()
                basketLayout.adapter.notifyItemRemoved(position)
                // Closes the basket panel when the last item is removed while the panel is open.
                if (basketLayout.basketItemList.isEmpty() && basketLayout.mItemLayout.visibility == View.VISIBLE) {
                    basketLayout.animateBasket(PromotionBasketLayout.BasketState.CloseBasket)
                }
                // Clears the tile's added flag only if no other basket entry for that sale page
                // remains.
                removeSalePageItem(salePageId)
            }

            // The progress bar shows while the basket moves to the cart and hides when it reports
            // a refresh.
            override fun onGoToShoppingCart() {
                showProgressBar()
            }

            override fun onBasketRefreshed() {
                hideProgressBar()
            }

            override fun trackEvent(category: String) {

            }
        })

        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                    when (items[position]) {
                        is SalePageItem -> 1 //Default table occupies a column
                        else -> 2 //The other occupy two columns
                    }
        })
        recyclerViewProvider.layoutManager = layoutManager
        // The progress bar stays visible until the first page arrives or an error dialog appears.
        showProgressBar()
        promoteItemDecorator = PromotionItemDecorator()
        recyclerViewProvider.addItemDecoration(promoteItemDecorator)
        scrollListener = RecyclerScrollListener(this)
        // The scroll listener calls onLoadMore through the ScrollCallback this fragment
        // implements; refreshSalePages resets it.
        recyclerViewProvider.setOnScrollListener(ScrollListenerWrapper(scrollListener))

        // flatMap runs handlePromotionDetail. An empty Flowable from it means onNext never runs
        // here; otherwise the next result is the first page for category 0, offset 0, size 100.
        subscriptions.add(TorlaNixApiClient.getPromotionEngineDetail(AppConfig.getInstance().defaultShopId,
                promotionId, AppConfig.getInstance().minVersion, "AndroidApp")
                .flatMap { detail -> handlePromotionDetail(detail) }
                .subscribeWith(object : ApiSubscriber<PromotionEngineSalePageList>() {
                    override fun onNext(result: PromotionEngineSalePageList) {
                        // Any return code other than API0001 shows a dialog that finishes the
                        // activity.
                        if (ApiReturnCode.API0001.toString() == result.returnCode) {
                            hideProgressBar()
                            // The next onLoadMore starts at offset 100.
                            currentPage += 100
                            val salePageList = result.data.salePageList
                            val isShopTarget = isShopTarget()
                            for (salePage in salePageList) {
                                // The third argument is the tile's running position in
                                // salePageItems, starting at 0.
                                salePageItems.add(SalePageItem(salePage, isShopTarget, salePageItems.size))
                            }
                            items.addAll(salePageItems)
                            // The adapter shares the items list itself, so later additions to
                            // items appear after a notify call.
                            adapter.mList = items
                            adapter.mPromoteItemClickListener = object : PromotionDetailAdapter.PromoteItemClickListener {
                                override fun onInfoItemClick(categoryItem: CategoryItem) {
                                    // Falls back to category id 0 when the item has no category.
                                    val catId = categoryItem.category?.category?.categoryId ?: 0
                                    promoteCategoryTree.setSelectedCategoryId(catId)
                                    promoteCategoryTree.show()
                                }

                                override fun onHeaderClick() {
                                    // Stops the countdown timer while the "ended" dialog is up.
                                    // The dialog cannot be cancelled, and OK finishes the
                                    // activity.
                                    timer?.cancel()
                                    AlertDialog.Builder(requireActivity())
                                            .setTitle(getString(PromotionResources.StringRes.strings_promotion_discount_is_end))
                                            .setCancelable(false)
                                            .setMessage(getString(PromotionResources.StringRes.strings_promotion_discount_click_back_to_previous_page))
                                            .setPositiveButton(getString(AppResources.AppStringRes.ok), { dialog: DialogInterface, which: Int ->
                                                activity?.finish()
                                            })
                                            .show()
                                }

                                override fun onSalePageClick(salePage: SalePage) {
                                    if (isShoppingCart) {
                                        AdLauncher.openSalePageFromShoppingCart(activity, salePage.salePageId)
                                    } else {
                                        AdLauncher.openSalePage(activity, salePage.salePageId)
                                    }
                                }

                                override fun onDetailClick(data: PromotionEngineDetailData?) {
                                    PromotionInfoNavigator.open(activity, data)
                                }

                                // Remembers the tapped tile for the later EventBus handlers before
                                // starting the request.
                                override fun onSalePageItemClick(item: SalePageItem, position: Int) {
                                    showProgressBar()
                                    addSalePageWrapper = item
                                    addToCart(addSalePageWrapper, position)
                                }
                            }
                            recyclerViewProvider.adapter = adapter
                            // The decorator's header count is set once here. A category change
                            // swaps CategoryItem in place, so that count stays right.
                            isListLoaded = true
                            setItemDecorator()
                        } else {
                            showErrorDialog(result.message)
                        }
                    }
                }))
        return rootView
    }

    /**
     * Returns the first sale-page request only when the code is API0001 and now lies between the
     * start and end times. Before that it resets the lists, the offset and the adapter, builds the
     * header items in display order, and sets up the basket and toolbar. A promotion not yet
     * begun, an ended one, API0004 or any other code shows a dialog and returns an empty Flowable.
     */
    private fun handlePromotionDetail(detail: PromotionEngineDetail): Flowable<PromotionEngineSalePageList> {
        val returnCode = detail.returnCode
        if (returnCode == ApiReturnCode.API0001.toString()) {
            val now = Date()
            // A missing start time counts as 0, so the promotion counts as already begun.
            if ((detail.data?.startDateTime?.timeLong ?: 0L) > now.time) {
                showErrorDialog(getString(PromotionResources.StringRes.promotion_has_not_yet_begun))
                return Flowable.empty()
            }
            // A missing end time counts as 0, so the promotion counts as ended. An end time equal
            // to now still counts as running.
            if ((detail.data?.endDateTime?.timeLong ?: 0L) >= now.time) {
                // Clears the shared lists and the offset so a repeated load, such as a new
                // onCreateView on this instance, does not duplicate entries.
                items.clear()
                salePageItems.clear()
                currentPage = 0
                // A fresh adapter for each load; it is attached to the RecyclerView only when the
                // first page arrives.
                adapter = PromotionDetailAdapter()
                // Header order: CountItem, then ImageItem when there is an image, PlaceholderItem,
                // MemberLevelItem, TitleItem, DetailItem, RulesItem, DetailDataItem and
                // CategoryItem. Each of these after PlaceholderItem is added only when its
                // condition holds, except TitleItem and DetailDataItem.
                if (!detail.data?.promotionImageUrl.isNullOrEmpty()) {
                    items.add(CountItem(toolbarController.getToolbarHeight()))
                    items.add(ImageItem(detail.data?.promotionImageUrl ?: ""))
                    isHeaderAdded = true
                } else {
                    items.add(CountItem(toolbarController.getToolbarHeight()))
                }
                items.add(PlaceholderItem())

                val basketLayout = basketLayoutProvider
                val hostActivity = requireActivity()
                basketLayout.mFragmentActivity = hostActivity
                basketLayout.finishOnClose = isShoppingCart
                // A new basket request for the default shop and this promotion, set before the
                // listeners and the empty and checkout states use it.
                basketLayout.mItemManager = PromotionBasketRequest(AppConfig.getInstance().defaultShopId, promotionId)
                basketLayout.updateEmptyState()
                basketLayout.mSwitchLayout.setOnClickListener(PromotionBasketLayout.SwitchClickListener(basketLayout))
                basketLayout.mCalculateLayout.setOnClickListener(PromotionBasketLayout.CalculateLayoutClickListener(basketLayout))
                basketLayout.mGoToShoppingCartBtn.setOnClickListener(PromotionBasketLayout.CheckoutClickListener(basketLayout))
                basketLayout.updateCheckoutButton()

                toolbarController.setToolbarColor(ThemeColors.getInstance()
                        .resolveColor(ThemeColors.getMainThemeColor(), PromotionResources.ColorRes.default_main_theme_color))

                val topLabel = detail.data?.promotionTopLabel
                if (topLabel != null && topLabel.isNotEmpty()) {
                    items.add(MemberLevelItem(topLabel))
                }

                val memberTierList = detail.data?.promotionEngineMemberTierList
                // Shows the member dialog only for the first tier's card name, and never in
                // shopping-cart mode.
                if (memberTierList != null && memberTierList.isNotEmpty() && !isShoppingCart) {
                    showMemberDialog(memberTierList[0].crmShopMemberCardName)
                }

                items.add(TitleItem(detail.data?.name ?: ""))
                title = detail.data?.name ?: ""
                breadcrumb = "$promotionId/$title"
                CommonTracker.sendScreenName(getString(AppResources.AppStringRes.ga_promote_detail_page))

                // A null isRegular counts as not regular, so DetailItem is added.
                if (detail.data?.isRegular != true) {
                    items.add(DetailItem(detail))
                }

                val ruleList = detail.data?.ruleList ?: emptyList()
                if (ruleList.isNotEmpty()) {
                    items.add(RulesItem(ruleList))
                }

                items.add(DetailDataItem(detail.data))
                // Because the target type is PromotionSalePage here, isShopTarget is false and
                // refreshSalePages sends the selected category.
                promotionTargetType = PromotionTargetType.PromotionSalePage

                // The category tree and CategoryItem exist only when the category feature is
                // enabled; setDetail also sets the first selectedCategory.
                if (FeatureManager.getInstance().config.isCategoryEnabled()) {
                    setDetail(detail)
                    items.add(CategoryItem(selectedCategory))
                }

                return TorlaNixApiClient.getPromotionSalePageList(AppConfig.getInstance().defaultShopId,
                        promotionId, 0, 0, 100)
            }
            showErrorDialog(getString(PromotionResources.StringRes.strings_promotion_discount_is_end))
            return Flowable.empty()
        }

        // API0004 shows a confirm dialog: its first listener opens the default page, its second
        // opens the default shop.
        if (returnCode == ApiReturnCode.API0004.toString()) {
            DialogHelper.showConfirmDialog(requireActivity(), detail.message,
                    DialogInterface.OnClickListener { dialog, which ->
                        AdLauncher.openDefaultPage(requireActivity())
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        ShopNavigator.open(requireActivity(), AppConfig.getInstance().defaultShopId)
                    })
            return Flowable.empty()
        }
        showErrorDialog(detail.message)
        return Flowable.empty()
    }

    /**
     * Clears isAdded only on the first matching tile, and only when basketMap no longer holds the
     * sale page, so a page with another SKU still in the basket stays marked. The list is redrawn
     * in every case.
     */
    private fun removeSalePageItem(salePageId: Long) {
        if (basketLayoutProvider.basketMap.contains(salePageId).not()) {
            for (i in 0 until items.size) {
                val item = items[i]
                if (item is SalePageItem && item.salePage.salePageId == salePageId) {
                    item.isAdded = false
                    break
                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Counts the entries that are not tiles. A minimal page, with CountItem, PlaceholderItem,
     * TitleItem, DetailItem and DetailDataItem, gives 5.
     */
    private fun setItemDecorator() {
        var noSaleCount = 0
        for (c in items) {
            if (c !is SalePageItem) {
                noSaleCount++
            }
        }
        promoteItemDecorator.nonSalePageCount = noSaleCount
    }

    private fun hideProgressBar() {
        progressBarProvider.setVisibility(View.GONE)
    }

    private fun showProgressBar() {
        progressBarProvider.setVisibility(View.VISIBLE)
    }

    /**
     * Cancels any earlier timer so only one runs. The timer fires every 1000 ms after a 1 s delay
     * on its own thread and posts to handler so views are touched on the handler's thread.
     * registerSticky also delivers the latest sticky event of each subscribed type right away.
     */
    override fun onStart() {
        super.onStart()

        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post(refreshRunnable)
            }
        }, 1000L, 1000L)
        EventBus.getDefault().registerSticky(this)

        setActionBarTitle(PromotionResources.StringRes.strings_promote_promote_activity_title)
    }

    /**
     * Hides a progress bar left showing by navigation, for example from onGoToShoppingCart, when
     * the page comes back.
     */
    override fun onResume() {
        super.onResume()
        hideProgressBar()
        if (!isHeaderAdded) {
            toolbarController.setToolbarElevation(ElevationLevel.LevelOne)
        }
    }

    /**
     * In shopping-cart mode both menu items are hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        if (isShoppingCart) {
            menuHelper.setItemsVisible(false, false)
        }
    }

    /**
     * Mirrors onStart: stops event delivery and the countdown ticks while the page is not visible.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        timer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requests run on while the fragment is stopped, so the first load completes on return.
        subscriptions.clear()
    }

    override fun getElevationLevel(): ElevationLevel = ElevationLevel.DontChange

    /**
     * Requests the next 100 tiles at currentPage for the selected category, or 0 when none is
     * chosen. A code other than API0001 leaves the lists and the offset unchanged.
     */
    override fun onLoadMore() {
        showProgressBar()
        subscriptions.add(TorlaNixApiClient.getPromotionSalePageList(AppConfig.getInstance().defaultShopId,
                promotionId, selectedCategory?.category?.categoryId ?: 0, currentPage, 100)
                .subscribeWith(object : ApiSubscriber<PromotionEngineSalePageList>() {
                    override fun onNext(result: PromotionEngineSalePageList) {
                        if (ApiReturnCode.API0001.toString() == result.returnCode) {
                            currentPage += 100
                            val salePageList = result.data.salePageList
                            val salePageListToAdd = ArrayList<SalePageItem>()
                            for ((index, salePage) in salePageList.withIndex()) {
                                // Positions continue from the existing tiles; with 100 tiles
                                // loaded, the new ones get 100, 101 and so on.
                                salePageListToAdd.add(SalePageItem(salePage, isShopTarget(), salePageItems.size + index))
                            }
                            salePageItems.addAll(salePageListToAdd)
                            items.addAll(salePageListToAdd)
                            adapter.notifyDataSetChanged()
                            hideProgressBar()
                        }
                    }
                }))
    }

    /**
     * Marks the last tapped tile as added and redraws the whole list.
     */
    fun onEventMainThread(event: ShoppingCartRefreshEvent) {
        addSalePageWrapper.isAdded = true
        adapter.notifyDataSetChanged()
    }

    /**
     * Carries the SKU id, quantity, price and spec name chosen in the SKU dialog. They go into the
     * basket for the last tapped tile, and the row saved in addToCart is redrawn.
     */
    fun onEventMainThread(event: BasketSkuEvent) {
        addSalePageWrapper.isAdded = true
        hideProgressBar()
        val skuId = event.skuId
        val quantity = event.qty
        val price = event.price
        val spec = event.skuPropertyName

        basketLayoutProvider.addItem(addSalePageWrapper, promotionId, skuId, quantity, spec, price)
        adapter.notifyItemChanged(lastItemPosition)
    }

    /**
     * Fetches the sale-page info and wraps it through SalePageInfoMapper. A page with SKUs opens
     * the SKU dialog and finishes later in onEventMainThread(BasketSkuEvent); otherwise its
     * default SKU is added at once.
     */
    private fun addToCart(salePageItem: SalePageItem, position: Int) {
        subscriptions.add(TorlaNixApiClient.getSalePageV2Info(AppConfig.getInstance().defaultShopId,
                salePageItem.salePage.salePageId.toString(),
                AppConfig.getInstance().minVersion, "AndroidApp")
                .flatMap(SalePageInfoMapper)
                .subscribeWith(object : ApiSubscriber<SalePageWrapper>() {

                    override fun onNext(result: SalePageWrapper) {
                        hideProgressBar()
                        val salePageReturnCode = result.salePageV2InfoReturnCode
                        // Compared with the enum's name here, where other requests compare with
                        // toString.
                        if (salePageReturnCode == ApiReturnCode.API0001.name) {
                            val from = if (isShoppingCart) {
                                AddShoppingCartButton.ButtonConfig.ShoppingCartConfig()
                            } else {
                                AddShoppingCartButton.ButtonConfig.SalePageConfig()
                            }

                            if (result.hasSKU()) {
                                lastItemPosition = position
                                SkuDialog.create(activity, result, from, null).show()
                            } else {
                                salePageItem.isAdded = true
                                // With no SKU choice, the first entry supplies the SKU id and
                                // price, with quantity 1 and an empty spec.
                                val defaultSkuId = result.skuPropertySetList[0].SaleProductSKUId
                                basketLayoutProvider.addItem(salePageItem, promotionId, defaultSkuId, 1, "", result.skuPropertySetList[0].Price.toDouble())
                                adapter.notifyItemChanged(position)
                            }
                        } else {
                            // On failure only a message is shown; the progress bar was already
                            // hidden at the start of onNext.
                            TorlanixLogger.showMessage(context, context?.getString(AppResources.AppStringRes.salepage_error_message))
                        }
                    }
                }))
    }

    /**
     * The dialog cannot be cancelled and its OK button finishes the activity, so every error path
     * here ends the page.
     */
    private fun showErrorDialog(errorMessage: String) {
        AlertDialog.Builder(requireActivity())
                .setCancelable(false)
                .setMessage(errorMessage)
                .setPositiveButton(getString(AppResources.AppStringRes.ok), { dialog: DialogInterface, which: Int ->
                    activity?.finish()
                })
                .show()
    }


    /**
     * The close button only dismisses the dialog. The other button opens the member card when the
     * user is logged in, and otherwise opens MemberCardPageV2Fragment.
     */
    private fun showMemberDialog(memberCardName: String) {
        val dialogToLogInListener = DialogInterface.OnClickListener { dialog, which ->

            val isLoggedIn = TorlaNixApp.getLoginState().isLoggedIn()
            if (isLoggedIn) {
                AdLauncher.openMemberCard(requireActivity())
            } else {
                AdLauncher.openFragment(requireActivity(), MemberCardPageV2Fragment::class.java.name, Bundle(), false)
            }
        }

        DialogHelper.showCustomDialog(requireContext(),
                getString(PromotionResources.StringRes.promotion_dialog_title),
                getString(PromotionResources.StringRes.promotion_dialog_message_for_member_activity, memberCardName),
                getString(PromotionResources.StringRes.promotion_dialog_close_btn), DismissDialogClickListener,
                getString(PromotionResources.StringRes.promotion_dialog_to_member_card_btn), dialogToLogInListener, null)
    }

    /**
     * Builds one node per category. The category with id 0 becomes the first selectedCategory as a
     * separate node instance; if several have id 0 the last one wins, and if none does the
     * selection stays as it was.
     */
    private fun setDetail(result: PromotionEngineDetail) {
        val categoryList = result.data?.categoryList ?: emptyList()
        val categoryNodeList = categoryList.mapTo(ArrayList<CategoryNode>()) { category ->
            if (category.categoryId == 0) {
                selectedCategory = SimpleCategoryNode(category)
            }
            SimpleCategoryNode(category)
        }

        promoteCategoryTree = PromoteCategoryTree(context, categoryNodeList)
        promoteCategoryTree.setOnCategorySelectedListener(object : CategoryTree.OnCategorySelectedListener {
            // Replaces CategoryItem in place so header positions stay put, removes every tile,
            // redraws, then reloads from offset 0 for the new category.
            override fun onCategorySelected(category: CategoryNode, position: Int) {
                promoteCategoryTree.dismiss()
                showProgressBar()
                selectedCategory = category
                for (itemPosition in 0 until items.size) {
                    if (items[itemPosition] is CategoryItem) {
                        items[itemPosition] = CategoryItem(selectedCategory)
                    }
                }

                // Removes tiles by element equality against salePageItems.
                items.removeAll(salePageItems)
                salePageItems.clear()
                adapter.notifyDataSetChanged()
                refreshSalePages()

                val breadcrumb = StringBuilder()
                                .append(selectedCategory?.category?.categoryId)
                                .append("/")
                                .append(selectedCategory?.category?.name)
                        .toString()

            }
        })
    }

    /**
     * Resets the scroll listener and the offset, then loads the first 100 tiles. Tile positions
     * below the number of rank icons keep their position and later ones get -1; with 10 icons, the
     * 11th tile gets -1.
     */
    private fun refreshSalePages() {
        scrollListener.reset()
        var category = 0
        currentPage = 0
        if (promotionTargetType == PromotionTargetType.PromotionSalePage) {
            category = selectedCategory?.category?.categoryId ?: 0
        }
        // Only the array's length is needed; the typed array is recycled right after it is read.
        val rankIcons = TorlaNixApp.appContext.resources.obtainTypedArray(PromotionResources.ArrayRes.rank_icons)
        var totalRankCount = rankIcons.length()
        rankIcons.recycle()
        // Captured for each request and compared by identity in onNext.
        val requestedCategory = selectedCategory
        subscriptions.add(TorlaNixApiClient.getPromotionSalePageList(AppConfig.getInstance().defaultShopId,
                promotionId, category, currentPage, 100)
                .subscribeWith(object : ApiSubscriber<PromotionEngineSalePageList>() {
                    override fun onNext(result: PromotionEngineSalePageList) {
                        // The answer for a category chosen before the current one is dropped.
                        if (requestedCategory !== selectedCategory) {
                            return
                        }
                        if (ApiReturnCode.API0001.toString() != result.returnCode) {
                            showErrorDialog(result.message)
                            return
                        }
                        // Moves the offset to 100 so onLoadMore continues within this category.
                        currentPage += 100
                        val salePageList = result.data.salePageList
                        val isShopTarget = isShopTarget()
                        val salePageListToAdd = ArrayList<SalePageItem>()
                        for (item in salePageList) {
                            // The overall tile position, counting tiles already added in this
                            // batch.
                            val i = salePageItems.size + salePageListToAdd.size
                            if (i < totalRankCount) {
                                salePageListToAdd.add(SalePageItem(item, isShopTarget, i))
                            } else {
                                salePageListToAdd.add(SalePageItem(item, isShopTarget, -1))
                            }
                        }
                        salePageItems.addAll(salePageListToAdd)
                        items.addAll(salePageListToAdd)
                        adapter.notifyDataSetChanged()
                        hideProgressBar()
                    }
                }))
    }

    /**
     * The result is passed to every SalePageItem built here.
     */
    private fun isShopTarget(): Boolean {
        return promotionTargetType == PromotionTargetType.Shop
    }
}
