/*
 * Keeps the basket's entries in one in-memory list held by BasketData, and after every change
 * refresh redraws the adapter, count, total and layout from that list. Checkout sends the entries
 * one by one, in order, to the promotion engine calculate call for the shop and stops at the first
 * refusal. When every entry is accepted, it clears the list, tells the listener which sale pages
 * left the basket, and moves on to the shopping cart. The listener must be set before any control
 * is used, and setup must run before checkout because it provides shopId and activity.
 */
package com.torlanix.module.promotion.ui.basket.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.ad.format.PriceFormatter;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode;
import com.torlanix.graphics.DrawableTinter;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.navigator.Navigator;
import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.item.SalePageItem;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;

/**
 * The v2 promotion basket: the SKUs chosen on the page, their count and total, and the button that
 * puts them all into the shopping cart. It opens with the first SKU; the switch row toggles it.
 * Call setOnBasketItemClickListener and setup before use.
 */
public class BasketLayout extends RelativeLayout {
    /**
     * The single source of the basket's contents; the adapter and checkout work on copies of its
     * list.
     */
    public final BasketData basketData = new BasketData();
    public final BasketAdapter basketAdapter = new BasketAdapter();
    /**
     * Holds the checkout subscription, which onDetachedFromWindow clears.
     */
    private final ApiCallManager apiCallManager = new ApiCallManager();
    private final View itemLayout;
    private final View shadow;
    private final ImageView switchArrow;
    private final RecyclerView recyclerView;
    private final TextView emptyText;
    private final TextView countText;
    private final TextView totalText;
    private final TextView memberText;
    private final TextView checkoutButton;
    /**
     * Called without a null check by the switch, calculate, checkout and delete controls, so it
     * must be set before any of them can be clicked.
     */
    private OnBasketItemClickListener listener;
    private Activity activity;
    private int shopId;
    /**
     * When true, a successful checkout finishes the activity instead of calling
     * Navigator.openBasket.
     */
    private boolean fromShoppingCart;
    /**
     * Read only by setup, so this and crmMemberLevel must be set before setup; later changes do
     * not update the member text.
     */
    private boolean crmMemberPromotion;
    private String crmMemberLevel;

    public BasketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attach set to true, so the layout's children belong to this RelativeLayout
        // and the findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.promotion_engine_basket_item, this, true);
        itemLayout = findViewById(R.id.basket_item_layout);
        shadow = findViewById(R.id.calculate_view_shadow);
        switchArrow = findViewById(R.id.basket_switch_btn);
        recyclerView = findViewById(R.id.basket_item_recycler_view);
        emptyText = findViewById(R.id.empty_text);
        countText = findViewById(R.id.basket_promotion_condition_title);
        totalText = findViewById(R.id.basket_promotion_total);
        memberText = findViewById(R.id.basket_promotion_recommend_title);
        checkoutButton = findViewById(R.id.basket_go_to_shopping_cart_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(basketAdapter);
        totalText.setVisibility(VISIBLE);
        // Starts collapsed, with the arrow not rotated; addSalePage expands the list.
        showItems(false);
    }

    public void setOnBasketItemClickListener(OnBasketItemClickListener listener) {
        this.listener = listener;
    }

    public void setIsCrmMemberPromotion(boolean crmMemberPromotion) {
        this.crmMemberPromotion = crmMemberPromotion;
    }

    public void setCrmMemberLevel(String crmMemberLevel) {
        this.crmMemberLevel = crmMemberLevel;
    }

    /**
     * Wires the buttons. Checkout fills the shopping cart of shopId; opened from the shopping cart,
     * it then returns there, otherwise it opens the shopping cart.
     */
    public void setup(Activity activity, int promotionId, int shopId, boolean fromShoppingCart) {
        this.activity = activity;
        this.shopId = shopId;
        this.fromShoppingCart = fromShoppingCart;
        findViewById(R.id.basket_switch_layout).setOnClickListener(v -> toggle("basketSwitch"));
        findViewById(R.id.basket_calculate_layout).setOnClickListener(v -> toggle("basketCalculateLayout"));
        checkoutButton.setOnClickListener(v -> checkout());
        // crmMemberPromotion and crmMemberLevel are read only here, so calling their setters after
        // setup leaves the shown text unchanged.
        memberText.setVisibility(crmMemberPromotion ? VISIBLE : GONE);
        memberText.setText(getContext().getString(R.string.promotion_v2_basket_member_only, crmMemberLevel));
        // Draws the basket as it stands, which may already hold entries added before setup.
        refresh();
    }

    /**
     * Adds qty of the SKU; a SKU already in the basket has its quantity raised.
     */
    public void addSalePage(SalePageItem item, int promotionId, int skuId, int qty, String skuProperty, double price) {
        PromoteSalePageList salePage = item.salePage;
        List<BasicBasketSalePageList> salePages = basketData.basket.getSalePageList();
        boolean merged = false;
        for (BasicBasketSalePageList entry : salePages) {
            // An entry is matched on both sale page id and SKU id, so the same page with another
            // SKU gets its own entry.
            if (entry.getSalePageId() == salePage.getSalePageId() && entry.getSaleProductSKUId() == skuId) {
                entry.setQty(entry.getQty() + qty);
                merged = true;
                break;
            }
        }
        if (!merged) {
            // The price is stored per unit; refreshPrice multiplies it by the quantity.
            salePages.add(new BasicBasketSalePageList(salePage.getSalePageId(), skuId, qty, price,
                    salePage.getSalePageImageUrl(), skuProperty));
        }
        // Expands the list only when this call created the first entry: adding to an empty basket
        // opens it, but raising that entry's quantity later does not.
        if (salePages.size() == 1 && !merged) {
            showItems(true);
        }
        refresh();
    }

    /**
     * The sale page ids in the basket; two SKUs of one page count once.
     */
    public Set<Long> getBasketMap() {
        // LinkedHashSet keeps the order in which ids are first seen and drops repeats; entries for
        // pages 5, 7 and 5 give 5 and 7.
        Set<Long> salePageIds = new LinkedHashSet<>();
        for (BasicBasketSalePageList entry : basketData.basket.getSalePageList()) {
            salePageIds.add(entry.getSalePageId());
        }
        return salePageIds;
    }

    /**
     * A copy of the basket's entries, in the order they were added.
     */
    public List<BasicBasketSalePageList> getBasketItemList() {
        // Because this is a copy, the adapter and checkout keep their own lists when the basket is
        // later cleared.
        return new ArrayList<>(basketData.basket.getSalePageList());
    }

    /**
     * Shows the total quantity, not the number of entries: two entries with quantities 2 and 3
     * show 5.
     */
    public void refreshBasketCount() {
        int count = 0;
        for (BasicBasketSalePageList entry : basketData.basket.getSalePageList()) {
            count += entry.getQty();
        }
        countText.setText(getContext().getString(R.string.promotion_v2_basket_count, count));
    }

    /**
     * Sums unit price times quantity over all entries and formats the result with PriceFormatter.
     * For example, 2 × 100 plus 1 × 50 gives 250, and an empty basket shows the formatted 0.
     */
    public void refreshPrice() {
        double total = 0;
        for (BasicBasketSalePageList entry : basketData.basket.getSalePageList()) {
            total += entry.getPrice() * entry.getQty();
        }
        totalText.setText(PriceFormatter.of(total).format().toString());
    }

    /**
     * The empty text or the list, and the checkout button's look, follow whether the basket holds
     * anything.
     */
    public void refreshLayout() {
        boolean empty = basketData.basket.getSalePageList().isEmpty();
        emptyText.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
        // Both the background and the colour tint follow the empty flag. The button is only
        // restyled, and its click still runs checkout, which returns early when the basket is
        // empty.
        DrawableTinter.tint(checkoutButton, getResources().getDrawable(empty ? R.drawable.bg_basket_can_not_buy : R.drawable.bg_basket_can_buy));
        DrawableTinter.tint(checkoutButton, getResources().getColor(empty ? R.color.basket_can_not_buy : R.color.basket_can_buy));
    }

    /**
     * Every change of the basket goes through here. The adapter is given a fresh copy before
     * notifyDataSetChanged so that its rows match the current basket; the count, total and layout
     * follow.
     */
    private void refresh() {
        basketAdapter.items = getBasketItemList();
        basketAdapter.notifyDataSetChanged();
        refreshBasketCount();
        refreshPrice();
        refreshLayout();
    }

    private void toggle(String trackType) {
        // Reports the tracking name before flipping, so the switch row and the calculate row are
        // tracked separately but toggle the same list.
        listener.onTrack(trackType);
        showItems(itemLayout.getVisibility() != VISIBLE);
    }

    private void showItems(boolean show) {
        itemLayout.setVisibility(show ? VISIBLE : GONE);
        shadow.setVisibility(show ? VISIBLE : GONE);
        // The arrow is turned 180 degrees while the list is shown and back to 0 while it is
        // hidden.
        switchArrow.setRotation(show ? 180f : 0f);
    }

    /**
     * Puts every entry into the shopping cart, one after another. The first refusal is shown as an
     * error; when all are taken, the basket is emptied and the shopping cart shown.
     */
    private void checkout() {
        // Works on a copy, so changes to the basket while the calls run do not change what is
        // sent.
        final List<BasicBasketSalePageList> salePages = getBasketItemList();
        // For an empty basket nothing is tracked, no load is started and no call is made.
        if (salePages.isEmpty()) {
            return;
        }
        listener.onTrack("basketGoToShoppingCart");
        listener.onLoadStart();
        // concatMap sends one call at a time, in basket order, and waits for each answer before
        // sending the next.
        apiCallManager.add(Flowable.fromIterable(salePages)
                .concatMap(entry -> TorlaNixApiClient.calculatePromotionEngineSalePage(shopId, entry.getSalePageId(),
                        entry.getSaleProductSKUId(), entry.getQty()))
                .subscribeWith(new ApiSubscriber<PromotionEngineCalculateReturnCode>() {
                    // Stays null unless a refusal or a failure happens; onComplete reads it to
                    // choose the error path.
                    private String error;

                    @Override
                    public void onNext(PromotionEngineCalculateReturnCode result) {
                        if (!ApiReturnCode.API0001.name().equals(result.getReturnCode())) {
                            error = result.getMessage();
                            // cancel stops the remaining calls. onComplete is then called
                            // directly, because a cancelled stream does not complete by itself.
                            cancel();
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The failure is replaced by the app's generic sale page error text, and
                        // onComplete is called by hand because a failed stream never completes.
                        error = getContext().getString(com.torlanix.R.string.salepage_error_message);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // onLoadEnd runs on every path, success or error, and so balances the
                        // onLoadStart in checkout.
                        listener.onLoadEnd();
                        if (error != null) {
                            // On error the basket is left as it was, so the user can try again;
                            // any entries accepted before the refusal stay in the basket too.
                            listener.onErrorMessage(error);
                            return;
                        }
                        // The ids are taken before the list is cleared, because getBasketMap reads
                        // that list.
                        Set<Long> salePageIds = getBasketMap();
                        basketData.basket.getSalePageList().clear();
                        refresh();
                        // Each sale page is reported once, even if several of its SKUs were in the
                        // basket.
                        for (long salePageId : salePageIds) {
                            listener.onBasketItemRemoved(salePageId);
                        }
                        if (fromShoppingCart) {
                            activity.finish();
                        } else {
                            Navigator.openBasket(activity);
                        }
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The checkout subscription was added to apiCallManager, so it is cleared here when the
        // view leaves the window.
        apiCallManager.clear();
    }

    /**
     * Callbacks the layout depends on: tracking names, load start and end around checkout, error
     * messages, and removals. onItemRemoved only reports a delete click. The adapter never changes
     * the basket, so the listener has to remove the entry and have the basket redrawn.
     */
    public interface OnBasketItemClickListener {
        void onErrorMessage(String message);

        void onTrack(String trackType);

        void onLoadStart();

        void onLoadEnd();

        void onBasketItemRemoved(long salePageId);

        void onItemRemoved(long salePageId, long skuId, int position);
    }

    /**
     * What the basket holds.
     */
    public static class BasketData {
        public final Basket basket = new Basket();
    }

    /**
     * Owns the mutable entry list. getSalePageList returns the live list, so callers that add to
     * it or clear it change the basket directly.
     */
    public static class Basket {
        private final List<BasicBasketSalePageList> salePageList = new ArrayList<>();

        public List<BasicBasketSalePageList> getSalePageList() {
            return salePageList;
        }
    }

    /**
     * The basket's entries; removing one tells the listener, which updates the basket.
     */
    public class BasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * refresh replaces this with a copy of the basket each time.
         */
        public List<BasicBasketSalePageList> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Anonymous holder: the rows need no typed fields, and their views are looked up on
            // each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.basket_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BasicBasketSalePageList entry = items.get(position);
            View view = holder.itemView;
            // https: is put in front of the stored url, so the stored value must come without a
            // scheme.
            ImageLoader.with(getContext()).load("https:" + entry.getSalePageImageUrl(),
                    view.findViewById(R.id.basket_list_item_pic));
            ((TextView) view.findViewById(R.id.basket_list_item_price)).setText(PriceFormatter.of(entry.getPrice()).format().toString());
            ((TextView) view.findViewById(R.id.basket_list_item_number)).setText(
                    getContext().getString(R.string.promotion_basket_item_quantity, String.valueOf(entry.getQty())));
            ((TextView) view.findViewById(R.id.list_item_sku)).setText(entry.getSkuProperty());
            // getAdapterPosition is read at click time so that it gives the row's current place;
            // it can be RecyclerView.NO_POSITION while the row is being removed.
            view.findViewById(R.id.basket_list_item_delete).setOnClickListener(v ->
                    listener.onItemRemoved(entry.getSalePageId(), entry.getSaleProductSKUId(), holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
