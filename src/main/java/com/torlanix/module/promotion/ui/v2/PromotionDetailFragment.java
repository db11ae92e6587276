/*
 * Shows one promotion's detail screen as a two-column grid and lets the user add its sale pages to
 * a basket. onCreateView first requests the promotion detail and builds the full-width rows
 * (header, optional image, member tier, info, rules, detail, then a category or shop row), then
 * chains a request for the sale pages and appends them as half-width cells. The adapter is
 * attached to the RecyclerView only once both answers have arrived. Clicking a sale page fetches
 * its info and either adds it to the basket at once or opens a SKU dialog, whose choice comes back
 * as a BasketSkuEvent over EventBus. While the fragment is started, a timer refreshes the
 * countdown of the visible rows every second, and choosing a category swaps the sale page cells
 * for that category's list.
 */
package com.torlanix.module.promotion.ui.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.ad.TorlanixLogger;
import com.torlanix.analytics.CommonTracker;
import com.torlanix.categorytree.v2.CategoryTree;
import com.torlanix.categorytree.v2.model.CategoryNode;
import com.torlanix.categorytree.v2.model.SimpleCategoryNode;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.event.ShoppingCartRefreshEvent;
import com.torlanix.feature.FeatureManager;
import com.torlanix.module.base.dialog.DialogHelper;
import com.torlanix.module.base.fragment.ActionBarFragment;
import com.torlanix.module.base.navigator.PromotionInfoNavigator;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.ThemeManager;
import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.config.AppConfig;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.basket.view.BasketLayout;
import com.torlanix.module.promotion.ui.v2.categorytree.PromoteCategoryTree;
import com.torlanix.module.promotion.ui.v2.item.CategoryItem;
import com.torlanix.module.promotion.ui.v2.item.CrmMemberItem;
import com.torlanix.module.promotion.ui.v2.item.HeaderItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionDetailItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionImageItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionInfoItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionListItem;
import com.torlanix.module.promotion.ui.v2.item.RuleItem;
import com.torlanix.module.promotion.ui.v2.item.SalePageItem;
import com.torlanix.module.promotion.ui.v2.item.ShopItem;
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownTicker;
import com.torlanix.module.promotion.ui.v3.SalePageInfoMapper;
import com.torlanix.promotion.PromotionType;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ui.AddShoppingCartButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import debug.DebugHelper;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * The host activity supplies the toolbar through PromotionToolbarController, which onAttach stores
 * and which both the detail load and onResume call on.
 */
public class PromotionDetailFragment extends ActionBarFragment {

    RecyclerView recyclerView;
    /**
     * Static, so one value is shared by every instance; it is the start index of the first sale
     * page request, while category reloads always start at 0.
     */
    public static int startIndex;
    /**
     * Currently chosen category. buildCategoryList sets it to the "all" node and a category
     * selection replaces it; late sale page answers are compared against it.
     */
    CategoryNode categoryNode;
    PromoteCategoryTree categoryTree;
    /**
     * Every row the adapter shows, in display order: the full-width rows first, then the sale
     * pages. getSpanSize indexes into this list, so it must stay in step with the adapter.
     */
    List<PromotionListItem> items = new ArrayList<>();
    /**
     * The SalePageItem rows of the current category, held apart so a category switch can take
     * exactly these out of items.
     */
    List<PromotionListItem> salePages = new ArrayList<>();
    /**
     * Created inside the detail request but handed to the RecyclerView only when the sale pages
     * arrive.
     */
    PromotionAdapter adapter;
    /**
     * Created in onStart and cancelled in onStop or when the sale pages end.
     */
    Timer timer;
    /**
     * Built with no Looper argument, so it posts to the thread that creates the fragment, which is
     * where the timer's ticks are sent to touch views.
     */
    Handler handler = new Handler();
    BasketLayout basketLayout;
    int promotionId;
    boolean isFromShoppingCart = false;
    /**
     * The sale page most recently clicked; both EventBus handlers mark this item as in the basket.
     */
    SalePageItem selectedSalePage;
    /**
     * Adapter position of the item whose SKU dialog is open; the BasketSkuEvent handler refreshes
     * only this row.
     */
    int selectedPosition;
    /**
     * Set from the promotion's target type; it stays null when that type is neither a sale page
     * nor a shop promotion.
     */
    PromotionTargetType targetType;
    String promotionName;
    String screenName;
    PromotionItemDecorator itemDecorator;

    /**
     * Walks only the child views currently attached to the RecyclerView, so only on-screen holders
     * that implement CountDownTicker are updated; others get the current time when they are bound
     * again.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof CountDownTicker) {
                    CountDownTicker ticker = (CountDownTicker) holder;
                    ticker.updateCountDown();
                }
            }
        }
    };
    private View progressBar;
    ApiCallManager apiCallManager = new ApiCallManager();
    /**
     * When true, onResume leaves the toolbar elevation alone so the image can sit under the
     * toolbar.
     */
    boolean hasPromotionImage = false;

    /**
     * The keys written here must match the ones onCreateView reads; a missing id is read back as
     * 0.
     */
    public static Bundle newArguments(int id, boolean isFromShoppingCart) {
        Bundle args = new Bundle();
        args.putBoolean("com.torlanix.promotedetail.isshoppingcart", isFromShoppingCart);
        args.putInt("com.torlanix.promotedetail.promotionid", id);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PromotionToolbarController) {
            this.toolbarController = (PromotionToolbarController) activity;
        }
    }

    PromotionToolbarController toolbarController;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read before any request, because every request below depends on it.
        this.promotionId = getArguments().getInt("com.torlanix.promotedetail.promotionid", 0);
        View view = inflater.inflate(R.layout.promote_detail_fragment_layout, null);

        DebugHelper.getInstance().showInfo(this.getActivity(), this.getString(com.torlanix.R.string.promote_activity_detail_serial_v2) + this.promotionId);

        this.isFromShoppingCart = getArguments().getBoolean("com.torlanix.promotedetail.isshoppingcart", false);
        progressBar = view.findViewById(R.id.promote_progressbar);
        recyclerView = view.findViewById(R.id.promote_detail_recyclerview);
        basketLayout = view.findViewById(R.id.basket_layout);

        // The 300 ms change animation plays when a single row is refreshed with notifyItemChanged
        // after an add to the basket.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(300);
        recyclerView.setItemAnimator(itemAnimator);

        // Two spans per row; getSpanSize below decides which rows take one span and which take
        // both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };

        basketLayout.setOnBasketItemClickListener(new BasketLayout.OnBasketItemClickListener() {
            @Override
            public void onErrorMessage(String msg) {
                DialogHelper.showMessageDialog(getContext(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onTrack(String trackType) {
                // Each known track type sends its own analytics event; any other string is
                // ignored.
                switch (trackType) {
                    case "basketSwitch":
                        CommonTracker.sendEvent(getString(com.torlanix.R.string.ga_category_promotion_detail_basket),
                                getString(com.torlanix.R.string.ga_action_promotion_detail_click_basket_switch));
                        break;
                    case "basketCalculateLayout":
                        CommonTracker.sendEvent(getString(com.torlanix.R.string.ga_category_promotion_detail_basket),
                                getString(com.torlanix.R.string.ga_action_promotion_detail_click_basket_calculate_layout));
                        break;
                    case "basketGoToShoppingCart":
                        CommonTracker.sendEvent(getString(com.torlanix.R.string.ga_category_promotion_detail_go_to_shopping_cart),
                                getString(com.torlanix.R.string.ga_action_promotion_detail_click_go_to_shopping_cart));
                        break;
                }
            }

            @Override
            public void onLoadStart() {
                showProgress();
            }

            @Override
            public void onLoadEnd() {
                hideProgress();
            }

            @Override
            public void onBasketItemRemoved(long salePageId) {
                if (!basketLayout.getBasketMap().contains(salePageId)) {
                    for (int i = 0; i < items.size(); i++) {
                        PromotionListItem item = items.get(i);
                        if (item instanceof SalePageItem) {
                            if (((SalePageItem) item).salePage.getSalePageId() == salePageId) {
                                ((SalePageItem) item).inBasket = false;
                                break;
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRemoved(long salePageId, long skuId, int pos) {
                // remove the sku from the basket data and refresh the basket view
                BasketLayout layout = basketLayout;
                // The basket list is edited in place; when it is null nothing is removed, but the
                // basket view is still refreshed.
                List<BasicBasketSalePageList> basketSalePages = layout.basketData.basket.getSalePageList();
                if (basketSalePages != null) {
                    for (int i = 0; i < basketSalePages.size(); i++) {
                        long basketSalePageId = basketSalePages.get(i).getSalePageId();
                        long basketSkuId = basketSalePages.get(i).getSaleProductSKUId();
                        if (basketSalePageId == salePageId && basketSkuId == skuId) {
                            // Removes the first entry whose sale page and SKU ids both match, then
                            // stops, so later indexes are never touched.
                            basketSalePages.remove(basketSalePages.get(i));
                            break;
                        }
                    }
                }
                // The basket adapter's items are replaced before notifyItemRemoved, so its count
                // already reflects the removal when the animation runs.
                layout.basketAdapter.items = layout.getBasketItemList();
                layout.refreshBasketCount();
                layout.refreshPrice();
                layout.refreshLayout();
                layout.basketAdapter.notifyItemRemoved(pos);

                // Same rule as onBasketItemRemoved: the grid row loses its in-basket mark only
                // once no SKU of that sale page is left.
                if (!basketLayout.getBasketMap().contains(salePageId)) {
                    for (int i = 0; i < items.size(); i++) {
                        PromotionListItem item = items.get(i);
                        if (item instanceof SalePageItem) {
                            if (((SalePageItem) item).salePage.getSalePageId() == salePageId) {
                                ((SalePageItem) item).inBasket = false;
                                break;
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                // The analytics category depends on whether the screen was opened from the
                // shopping cart.
                if (PromotionDetailFragment.this.isFromShoppingCart){
                    CommonTracker.sendEventWithLabel(
                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_category_promotepagev2_shoppingcart),
                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_action_remove_item),
                            String.valueOf(salePageId));
                } else{
                    CommonTracker.sendEventWithLabel(
                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_category_promotepagev2),
                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_action_remove_item),
                            String.valueOf(salePageId));}
            }
        });

        // Sale page cells take one span, so two fit per row; every other row takes both. For
        // example, [header, info, detail, page, page, page] lays out as header, info, detail,
        // page|page, page.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof SalePageItem) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        showProgress();

        itemDecorator = new PromotionItemDecorator();
        recyclerView.addItemDecoration(itemDecorator);

        // The detail request flat-maps into the sale page request, and the pair is registered with
        // apiCallManager so onDestroyView can cancel it.
        apiCallManager.add(TorlaNixApiClient.getPromotionDetail(promotionId)
                .flatMap(new Function<PromotionV2Detail, Flowable<PromoteSalePage>>() {
                    @Override
                    public Flowable<PromoteSalePage> apply(@io.reactivex.annotations.NonNull PromotionV2Detail bean) throws Exception {

                        // Only the success code builds the list; any other code shows the error
                        // dialog and returns an empty Flowable, so the subscriber's onNext never
                        // runs.
                        if (ApiReturnCode.API0001.toString().equals(bean.getReturnCode())) {
                            // Both lists are rebuilt from scratch, so a repeated detail answer
                            // does not duplicate rows.
                            items.clear();
                            salePages.clear();
                            adapter = new PromotionAdapter();
                            if (bean.getData().isHasPromotionImage()) {
                                // The header row, sized to the toolbar height, is always the first
                                // row, with or without an image.
                                items.add(new HeaderItem(toolbarController.getToolbarHeight()));
                                items.add(new PromotionImageItem(bean.getData().getPromotionImageUrl()));
                                hasPromotionImage = true;
                            } else {
                                items.add(new HeaderItem(toolbarController.getToolbarHeight()));
                            }

                            toolbarController.setToolbarColor(
                                    ThemeColors.getInstance().resolveColor(ThemeManager.getThemeColor(), R.color.default_main_theme_color));

                            // For a member-tier promotion, the first tier's card name is shown in
                            // its own row, and the basket is flagged as a member promotion before
                            // setup is called.
                            if (PromotionType.CrmMemberTierTotalPrice.name().equals(bean.getData().getTypeDef())) {
                                //會員專屬會員等級顯示
                                String crmShopMemberCardName = bean.getData().getPromotionTargetMemberTierList()
                                        .get(0)
                                        .getCrmShopMemberCardName();
                                basketLayout.setIsCrmMemberPromotion(true);
                                basketLayout.setCrmMemberLevel(crmShopMemberCardName);
                                basketLayout.setup(getActivity(), promotionId,
                                        AppConfig.getInstance().getDefaultShopId(), isFromShoppingCart);
                                items.add(new CrmMemberItem(crmShopMemberCardName));
                            } else {
                                basketLayout.setup(getActivity(), promotionId,
                                        AppConfig.getInstance().getDefaultShopId(), isFromShoppingCart);
                            }

                            // The info, rule and detail rows come before the category or shop row,
                            // so sale pages always follow all full-width rows.
                            items.add(new PromotionInfoItem(bean));

                            promotionName = bean.getData().getName();
                            // For promotion 42 named "Sale" this gives "42/Sale", which onStart
                            // sends again each time the fragment starts.
                            screenName = String.valueOf(promotionId) + "/" + promotionName;

                            CommonTracker.sendScreenName(screenName);
                            CommonTracker.sendScreenName(
                                    getString(com.torlanix.R.string.ga_promote_detail_page));

                            CommonTracker.sendEvent(
                                    getString(com.torlanix.R.string.ga_promote_enter_detail_page),
                                    getString(com.torlanix.R.string.ga_promote_enter_detail_label));

                            // The rule row is added only for promotions that are not regular.
                            if (!bean.getData().isRegular()) {
                                items.add(new RuleItem(bean));
                            }

                            items.add(new PromotionDetailItem(bean));

                            // The target type is matched without regard to case; a type matching
                            // neither branch adds no category or shop row and leaves targetType
                            // null.
                            if (PromotionTargetType.PromotionSalePage.toString()
                                    .equalsIgnoreCase(bean.getData().getTargetTypeDef())) {

                                targetType = PromotionTargetType.PromotionSalePage;
                                // buildCategoryList runs while the tree is built and sets
                                // categoryNode to the "all" node, which is what the CategoryItem
                                // added after the listener shows.
                                if (FeatureManager.getInstance().getConfig().isCategoryEnabled()) {
                                    categoryTree = new PromoteCategoryTree(getContext(), buildCategoryList(bean));
                                    categoryTree.setOnCategorySelectedListener(new CategoryTree.OnCategorySelectedListener() {
                                        @Override
                                        public void onCategorySelected(CategoryNode node, int position) {
                                            // On a selection the tree closes, the spinner shows,
                                            // and the new node becomes current before any request,
                                            // so an older answer arriving later fails the node
                                            // check.
                                            categoryTree.dismiss();

                                            showProgress();
                                            categoryNode = node;

                                            // Every CategoryItem row is replaced with one for the
                                            // chosen node so the row shows the new category.
                                            for (int i = 0; i < items.size(); i++) {
                                                PromotionListItem item = items.get(i);
                                                if (item instanceof CategoryItem) {
                                                    items.set(i, new CategoryItem(categoryNode));
                                                }
                                            }

                                            // The old sale page rows leave both lists and the
                                            // adapter is refreshed before the request, so only the
                                            // full-width rows show while loading.
                                            items.removeAll(salePages);
                                            salePages.clear();
                                            adapter.notifyDataSetChanged();

                                            int categoryId = 0;
                                            if (targetType == PromotionTargetType.PromotionSalePage) {
                                                categoryId = categoryNode.getCategory().getCategoryId();
                                            } else if (targetType == PromotionTargetType.Shop) {
                                                categoryId = 0;
                                            }

                                            // The number of rank icons bounds how many top
                                            // positions get a rank badge; the array is read and
                                            // recycled on each selection.
                                            TypedArray rankIcons = TorlaNixApp.getInstance()
                                                    .getResources()
                                                    .obtainTypedArray(R.array.rank_icons);
                                            final int maxRankCount = rankIcons.length();
                                            rankIcons.recycle();

                                            // Asks for up to 100 sale pages of the chosen
                                            // category, starting at index 0.
                                            apiCallManager.add(TorlaNixApiClient.getPromotionSalePages(
                                                    AppConfig.getInstance().getDefaultShopId(), promotionId,
                                                    categoryId, 0, 100)
                                                    .subscribeWith(new ApiSubscriber<PromoteSalePage>() {
                                                        @Override
                                                        public void onNext(PromoteSalePage result) {
                                                            // The answer for a category chosen before the
                                                            // current one is dropped.
                                                            if (categoryNode != node) {
                                                                return;
                                                            }
                                                            List<PromoteSalePageList> tempList = result.getData()
                                                                    .getSalePageList();

                                                            boolean shopPromotion = targetType == PromotionTargetType.Shop;
                                                            List<PromotionListItem> tempListItems = new ArrayList<>();
                                                            for (PromoteSalePageList l : tempList) {
                                                                // The rank is the item's position in the category's
                                                                // list. With 3 rank icons and 5 results, the ranks
                                                                // are 0, 1, 2, -1, -1.
                                                                int rank = salePages.size() + tempListItems.size();
                                                                if (rank < maxRankCount) {
                                                                    tempListItems.add(new SalePageItem(l,
                                                                            shopPromotion, rank));
                                                                } else {
                                                                    tempListItems.add(new SalePageItem(l,
                                                                            shopPromotion, -1));
                                                                }
                                                            }

                                                            salePages.addAll(tempListItems);
                                                            items.addAll(tempListItems);
                                                            adapter.notifyDataSetChanged();
                                                            hideProgress();
                                                        }
                                                    }));

                                            // For category 12 named "Shoes" the event label is
                                            // "12/Shoes".
                                            String label = categoryNode.getCategory().getCategoryId() + "/"
                                                    + categoryNode.getCategory().getName();
                                            CommonTracker.sendEventWithLabel(
                                                    getString(com.torlanix.R.string.ga_promote_switch_category),
                                                    getString(com.torlanix.R.string.ga_promote_switch_category_action),
                                                    label);
                                        }
                                    });

                                    items.add(new CategoryItem(categoryNode));
                                }
                            } else if (PromotionTargetType.Shop.toString()
                                    .equalsIgnoreCase(bean.getData().getTargetTypeDef())) {
                                // Shop promotions get a plain shop row and no category tree.
                                targetType = PromotionTargetType.Shop;

                                ShopItem shopItem = new ShopItem();
                                items.add(shopItem);
                            }

                            // The first sale page request covers all categories (id 0), starting
                            // at startIndex, with up to 100 pages.
                            return TorlaNixApiClient.getPromotionSalePages(AppConfig.getInstance().getDefaultShopId(), promotionId, 0, startIndex, 100);
                        } else {
                            showError(bean.getMessage());
                        }

                        return Flowable.empty();
                    }
                })
                .subscribeWith(new ApiSubscriber<PromoteSalePage>() {
                    @Override
                    public void onNext(PromoteSalePage result) {
                        if (ApiReturnCode.API0001.toString().equals(result.getReturnCode())) {

                            hideProgress();

                            List<PromoteSalePageList> tempList = result.getData().getSalePageList();

                            boolean shopPromotion = targetType == PromotionTargetType.Shop;
                            for (PromoteSalePageList l : tempList) {
                                // Here each sale page's rank is simply its index in salePages,
                                // with no limit from the rank icon count.
                                salePages.add(new SalePageItem(l, shopPromotion, salePages.size()));
                            }

                            // Sale pages are appended after the full-width rows, keeping the order
                            // that getSpanSize relies on.
                            items.addAll(salePages);
                            adapter.items = items;
                            adapter.callback = new PromotionAdapter.Callback() {
                                @Override
                                public void onOpenPromotionInfo(PromotionV2Data data) {
                                    PromotionInfoNavigator.open(PromotionDetailFragment.this.getActivity(), data);
                                }

                                @Override
                                public void onCategoryClick(CategoryItem item) {
                                    // The tree opens with the current category already selected.
                                    categoryTree.setSelectedCategoryId(item.node.getCategory().getCategoryId());
                                    categoryTree.show();
                                }

                                @Override
                                public void onSalePageItemClick(SalePageItem item, final int pos) {
                                    PromotionDetailFragment.this.showProgress();
                                    PromotionDetailFragment.this.selectedSalePage = item;
                                    PromotionDetailFragment.this.apiCallManager.add(
                                            TorlaNixApiClient.getSalePageV2Info(
                                                    AppConfig.getInstance().getDefaultShopId(),
                                                    String.valueOf(item.salePage.getSalePageId()),
                                                    AppConfig.getInstance().getMinVersion(),
                                                    "AndroidApp")
                                            .flatMap(SalePageInfoMapper.INSTANCE)
                                            .subscribeWith(new ApiSubscriber<SalePageWrapper>() {
                                                @Override
                                                public void onNext(SalePageWrapper result) {
                                                    PromotionDetailFragment.this.hideProgress();
                                                    if (result.getSalePageV2InfoReturnCode().equals(ApiReturnCode.API0001.name())) {
                                                        AddShoppingCartButton.ButtonConfig config;
                                                        if (PromotionDetailFragment.this.isFromShoppingCart) {
                                                            // The button config picks the analytics category and
                                                            // actions, depending on whether the screen came from
                                                            // the shopping cart.
                                                            config = new AddShoppingCartButton.ButtonConfig.ShoppingCartConfig();
                                                        } else {
                                                            config = new AddShoppingCartButton.ButtonConfig.SalePageConfig();
                                                        }
                                                        // Without SKU choices, the first SKU is added
                                                        // directly with quantity 1, an empty property name
                                                        // and its own price; only that row is redrawn.
                                                        if (!result.hasSKU()) {
                                                            item.inBasket = true;

                                                            int skuId = result.getSKUPropertySetList()
                                                                    .get(0).SaleProductSKUId;
                                                            PromotionDetailFragment.this.basketLayout.addSalePage(
                                                                    item,
                                                                    PromotionDetailFragment.this.promotionId,
                                                                    skuId, 1, "",
                                                                    result.getSKUPropertySetList()
                                                                            .get(0).Price.doubleValue());
                                                            PromotionDetailFragment.this.adapter.notifyItemChanged(
                                                                    pos);

                                                            CommonTracker.sendEventWithLabel(
                                                                    config.getGaCategory(),
                                                                    config.getGaAddAction(),
                                                                    String.valueOf(item.salePage.getSalePageId()));
                                                        } else {
                                                            // With SKU choices, the position is kept and the
                                                            // dialog opens; the chosen SKU comes back in
                                                            // onEventMainThread(BasketSkuEvent).
                                                            PromotionDetailFragment.this.selectedPosition = pos;
                                                            SkuDialog.create(PromotionDetailFragment.this.getActivity(), result, config, null).show();

                                                            CommonTracker.sendEventWithLabel(
                                                                    config.getGaCategory(),
                                                                    config.getGaSkuAction(),
                                                                    String.valueOf(item.salePage.getSalePageId()));
                                                        }
                                                    } else {
                                                        TorlanixLogger.showMessage(
                                                                PromotionDetailFragment.this.getContext(),
                                                                PromotionDetailFragment.this.getContext().getString(com.torlanix.R.string.salepage_error_message));
                                                    }
                                                }
                                            }));
                                }

                                @Override
                                public void onSalePageClick(PromoteSalePageList salePageListSimpleData) {
                                    // The sale page opens in its shopping-cart variant when this
                                    // screen was opened from the cart.
                                    if (PromotionDetailFragment.this.isFromShoppingCart){
                                        AdLauncher.openSalePageFromShoppingCart(PromotionDetailFragment.this.getActivity(),
                                                salePageListSimpleData.getSalePageId());
                                    } else{
                                        AdLauncher.openSalePage(PromotionDetailFragment.this.getActivity(),
                                                salePageListSimpleData.getSalePageId());
                                    }

                                    CommonTracker.sendEventWithLabel(
                                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_promotion_discount_salepage_click_category),
                                            PromotionDetailFragment.this.getString(com.torlanix.R.string.ga_promote_discount_salepage_click_action),
                                            String.valueOf(salePageListSimpleData.getSalePageId()));
                                }

                                @Override
                                public void onSalePagesEnded() {
                                    // The countdown ticks stop, and a dialog that cannot be
                                    // cancelled offers only a button that finishes the activity.
                                    timer.cancel();

                                    new AlertDialog.Builder(
                                            getActivity()).setTitle(getString(R.string.strings_promotion_discount_is_end))
                                            .setCancelable(false)
                                            .setMessage(getString(
                                                    R.string.strings_promotion_discount_click_back_to_previous_page))
                                            .setPositiveButton(getString(com.torlanix.R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getActivity().finish();
                                                }
                                            })
                                            .show();
                                }
                            };
                            // The adapter is attached only here, after both requests have
                            // succeeded; until then the RecyclerView shows nothing.
                            recyclerView.setAdapter(adapter);
                            isLoaded = true;

                            // promote count
                            int promoteCount = 0;
                            // Counts the full-width rows ahead of the sale pages. For example,
                            // header, image, info, detail and category rows give 5, which the
                            // decorator uses to tell them apart from the grid cells.
                            for (PromotionListItem item: items) {
                                if (!(item instanceof SalePageItem)) {
                                    promoteCount++;
                                }
                            }

                            itemDecorator.nonSalePageCount = promoteCount;
                        } else {
                            showError(result.getMessage());
                        }
                    }
                }));
        return view;
    }

    boolean isLoaded = false;

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // screenName is null until the first detail answer; later starts send it again.
        if (screenName != null) {
            CommonTracker.sendScreenName(screenName);
        }

        // Any earlier timer is cancelled first, so only one ticks at a time.
        if (timer != null) {
            timer.cancel();
        }

        // refreshes the count down of the visible items every second
        timer = new Timer();
        // TimerTask runs on the timer's own thread, so it only posts refreshRunnable to the
        // handler, which runs it where views can be touched; the first tick comes after one
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(refreshRunnable);
            }
        }, 1000, 1000);

        // A sticky registration also delivers events posted before the fragment started; onStop
        // unregisters.
        EventBus.getDefault().registerSticky(this);

        setActionBarTitle(R.string.strings_promote_promote_activity_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        hideProgress();

        // Without a promotion image the toolbar gets level-one elevation; with one, the elevation
        // is left as it is.
        if (!hasPromotionImage) {
            toolbarController.setToolbarElevation(ElevationLevel.LevelOne);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When opened from the shopping cart, both menu items are hidden.
        if (isFromShoppingCart) {
            menuHelper.setItemsVisible(false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering and cancelling here stops event delivery and countdown ticks while the
        // fragment is not visible.
        EventBus.getDefault().unregister(this);
        timer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is not recreated on a stop/start cycle, so requests run on while the fragment
        // is stopped and are cleared only with the view.
        apiCallManager.clear();
    }

    private void showError(String message) {
        // The server message is the title; the dialog cannot be cancelled, and its button finishes
        // the activity.
        new AlertDialog.Builder(getActivity()).setTitle(message).setCancelable(false)
                .setMessage(getString(R.string.strings_promotion_discount_click_back_to_previous_page))
                .setPositiveButton(getString(com.torlanix.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
    }

    public void onEventMainThread(ShoppingCartRefreshEvent event) {
        // Marks the last clicked sale page as in the basket and redraws the whole list.
        selectedSalePage.inBasket = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Prepends an "all" node with id 0 and the total sale page count, so categories [A, B] become
     * [All, A, B]. As a side effect it sets categoryNode to that "all" node.
     */
    private List<CategoryNode> buildCategoryList(PromotionV2Detail result) {
        List<Category> categories = result.getData().getCategory();
        List<CategoryNode> categoryNodeList = new ArrayList<>();
        Category defaultCategory = new Category();

        for (Category category : categories) {
            categoryNodeList.add(new SimpleCategoryNode(category));
        }

        defaultCategory.setCount(result.getData().getTotalSalePageCountForAllCategory());
        defaultCategory.setCategoryId(0);
        defaultCategory.setName(getString(R.string.strings_promote_all_category));
        categoryNode = new SimpleCategoryNode(defaultCategory);

        categoryNodeList.add(0, categoryNode);
        return categoryNodeList;
    }

    public void onEventMainThread(BasketSkuEvent event) {
        // Adds the SKU, quantity, property name and price chosen in the dialog to the basket for
        // the stored sale page, then redraws only the row saved in selectedPosition.
        selectedSalePage.inBasket = true;
        hideProgress();
        int skuId = event.getSkuId();
        int cartQty = event.getQty();
        double price = event.getPrice();
        String skuPropertyName = event.getSkuPropertyName();
        basketLayout.addSalePage(selectedSalePage, promotionId, skuId, cartQty, skuPropertyName, price);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    protected final ElevationLevel getElevationLevel() {
        return ElevationLevel.DontChange;
    }
}
