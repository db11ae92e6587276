/*
 * Turns a list of PromotionListItem rows into views for a RecyclerView: each item's view type
 * picks a holder class in onCreateViewHolder, and onBindViewHolder hands the item to that holder's
 * bind. Holders are reused across rows of the same type, so every bind sets each view it owns both
 * ways, shown and hidden, instead of relying on the inflated defaults. Holders that react to taps
 * or time report through the shared callback field. The info and sale page holders also share
 * adapter state: the ended flag and the rank icon array loaded on first use.
 */
package com.torlanix.module.promotion.ui.v2;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.helper.PriceTextBinder;
import com.torlanix.module.base.util.date.DateRangeFormatter;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.item.CategoryItem;
import com.torlanix.module.promotion.ui.v2.item.CrmMemberItem;
import com.torlanix.module.promotion.ui.v2.item.HeaderItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionDetailItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionImageItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionInfoItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionListItem;
import com.torlanix.module.promotion.ui.v2.item.RuleItem;
import com.torlanix.module.promotion.ui.v2.item.SalePageItem;
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownTicker;
import com.torlanix.module.promotion.ui.v3.view.PromoteSalePageView;
import com.torlanix.module.promotion.ui.v3.view.PromotionEngineDottedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the v2 promotion page, one holder per item kind. Set items and callback before the
 * list lays out. The rows mostly reuse the promotion engine (v3) layouts.
 */
public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.Holder> {
    /**
     * Read on every count, type and bind call; after replacing or changing it, the adapter must be
     * notified so the RecyclerView sees the new rows.
     */
    public List<PromotionListItem> items = new ArrayList<>();
    public Callback callback;
    /**
     * Loaded when the first sale page holder is created and shared by every sale page holder; only
     * those holders read it, so it is set before any read.
     */
    private TypedArray rankIcons;
    // onSalePagesEnded is told once, however often the info row is bound or ticks afterwards.
    private boolean ended;

    /**
     * Events the rows raise, either from click listeners or, for onSalePagesEnded, from the info
     * row when its count-down reaches zero.
     */
    public interface Callback {
        void onOpenPromotionInfo(PromotionV2Data data);

        void onCategoryClick(CategoryItem item);

        /**
         * position is the row's adapter position at the moment of the tap, taken from
         * getAdapterPosition.
         */
        void onSalePageItemClick(SalePageItem item, int position);

        void onSalePageClick(PromoteSalePageList salePage);

        /**
         * Called at most once per adapter, guarded by ended.
         */
        void onSalePagesEnded();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one of the PromotionListItem constants, which onCreateViewHolder switches on.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // HEADER to CATEGORY and SALE_PAGE each get their own holder; DETAIL, SHOP and any other
        // value fall through to the default text row.
        switch (viewType) {
            case PromotionListItem.HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.promote_toolbar_layout, parent, false));
            case PromotionListItem.IMAGE:
                return new ImageHolder(inflater.inflate(R.layout.promotion_engine_image_layout, parent, false));
            case PromotionListItem.CRM_MEMBER:
                return new MemberHolder(inflater.inflate(R.layout.promotion_engine_member_info_layout, parent, false));
            case PromotionListItem.INFO:
                return new InfoHolder(inflater.inflate(R.layout.promotion_v2_info_item, parent, false));
            case PromotionListItem.RULE:
                return new RuleHolder(inflater.inflate(R.layout.promotion_engine_rules_layout, parent, false));
            case PromotionListItem.CATEGORY:
                return new CategoryHolder(inflater.inflate(R.layout.promotedetail_sale_page_head_layout, parent, false));
            case PromotionListItem.SALE_PAGE:
                // Obtained here rather than in a constructor because the adapter has no Context
                // until a parent view is passed in.
                if (rankIcons == null) {
                    rankIcons = parent.getResources().obtainTypedArray(R.array.rank_icons);
                }
                // The cell is built in code rather than inflated from a layout.
                return new SalePageHolder(new PromoteSalePageView(parent.getContext()));
            default:
                // The detail and shop rows: one line of text.
                return new TextHolder(inflater.inflate(R.layout.promotion_engine_detail_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item always matches the holder's class because RecyclerView only reuses a holder for
        // rows with the same getItemViewType.
        holder.bind(items.get(position));
    }

    abstract static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        abstract void bind(PromotionListItem item);

        /**
         * Looks the id up in itemView on every call; the id must name a TextView or the implicit
         * cast fails at runtime.
         */
        final TextView text(int id) {
            return itemView.findViewById(id);
        }
    }

    static final class HeaderHolder extends Holder {
        HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PromotionListItem item) {
            // The params exist because the layout was inflated with the parent; only the height
            // changes, so the blank row is as tall as the item says.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = ((HeaderItem) item).height;
            itemView.setLayoutParams(params);
        }
    }

    static final class ImageHolder extends Holder {
        private final ImageView image = itemView.findViewById(R.id.promotion_engine_image);

        ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PromotionListItem item) {
            // Image addresses come without a scheme ("//host/path").
            ImageLoader.with(itemView.getContext()).load("https:" + ((PromotionImageItem) item).url, image);
        }
    }

    static final class MemberHolder extends Holder {
        MemberHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PromotionListItem item) {
            text(R.id.promotion_engine_member_level).setText(((CrmMemberItem) item).cardName);
        }
    }

    /**
     * Name, time range and the count-down of the last day, to the second. At zero it tells the
     * callback that the sale pages have ended.
     */
    final class InfoHolder extends Holder implements CountDownTicker {
        private final View countDown = itemView.findViewById(R.id.promote_count_down_root);
        private PromotionV2Data data;

        InfoHolder(View itemView) {
            super(itemView);
            // The listener reads data at tap time, so it always sends the promotion from the
            // latest bind.
            itemView.setOnClickListener(v -> callback.onOpenPromotionInfo(data));
        }

        @Override
        void bind(PromotionListItem item) {
            data = ((PromotionInfoItem) item).detail.getData();
            text(R.id.promotion_engine_title).setText(data.getName());
            text(R.id.promote_time_between).setText(DateRangeFormatter.of(data.getStartDateTime(), data.getEndDateTime()).format());
            updateCountDown();
        }

        @Override
        public void updateCountDown() {
            // Rounds the remaining time up to whole seconds: 1,500 ms left gives (1500 + 999) /
            // 1000 = 2 and 1 ms gives 1, so the value reaches 0 only once the end time is reached.
            long seconds = (data.getEndDateTime().getTimeLong() - System.currentTimeMillis() + 999) / 1000;
            // Shown only during the last day: 86,399 seconds shows it, while 86,400 or more hides
            // it, and so does zero.
            countDown.setVisibility(seconds > 0 && seconds < 24 * 3600 ? View.VISIBLE : View.GONE);
            // ended lives on the adapter, not on the holder, so rebinding or a second info holder
            // cannot report the end again.
            if (seconds <= 0 && !ended) {
                ended = true;
                callback.onSalePagesEnded();
            }
            // Example: 3,725 seconds gives hour 1, minute 62 % 60 = 2 and second 5, shown as 01,
            // 02 and 05; Locale.US keeps the digits ASCII whatever the device locale.
            text(R.id.promote_count_down_hour_value).setText(String.format(Locale.US, "%02d", seconds / 3600));
            text(R.id.promote_count_down_min_value).setText(String.format(Locale.US, "%02d", seconds / 60 % 60));
            text(R.id.promote_count_down_sec_value).setText(String.format(Locale.US, "%02d", seconds % 60));
        }
    }

    static final class RuleHolder extends Holder {
        private final LinearLayout group = itemView.findViewById(R.id.promotion_engine_rules_group);

        RuleHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PromotionListItem item) {
            // Clears the lines left from the rule list this holder showed before.
            group.removeAllViews();
            List<String> rules = ((RuleItem) item).detail.getData().getRuleList();
            // A null rule list leaves the group empty.
            for (String rule : rules == null ? new ArrayList<String>() : rules) {
                PromotionEngineDottedTextView line = new PromotionEngineDottedTextView(itemView.getContext());
                line.setText(rule);
                group.addView(line);
            }
        }
    }

    final class CategoryHolder extends Holder {
        private CategoryItem item;

        CategoryHolder(View itemView) {
            super(itemView);
            // Like the info row, the listener reads item at tap time, so it reports the last bound
            // category.
            itemView.setOnClickListener(v -> callback.onCategoryClick(item));
        }

        @Override
        void bind(PromotionListItem item) {
            this.item = (CategoryItem) item;
            Category category = this.item.node.getCategory();
            text(R.id.promote_head_category).setText(category.getName());
            // The count is turned into a string and passed as the format argument of the string
            // resource.
            text(R.id.promote_head_total_salepage_count).setText(itemView.getContext()
                    .getString(R.string.strings_promote_salepage_count, String.valueOf(category.getCount())));
        }
    }

    /**
     * The detail row opens the promotion info page; the shop row only tells that the whole shop
     * takes part.
     */
    final class TextHolder extends Holder {
        TextHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PromotionListItem item) {
            // DETAIL and SHOP rows have different view types, so a given text holder only ever
            // binds one kind and its click setup never has to be undone.
            if (item instanceof PromotionDetailItem) {
                final PromotionV2Data data = ((PromotionDetailItem) item).detail.getData();
                // data is captured per bind, and each bind replaces the previous listener.
                itemView.setOnClickListener(v -> callback.onOpenPromotionInfo(data));
            } else {
                ((TextView) itemView).setText(R.string.promotion_v2_shop_target);
                // The cast requires the inflated layout's root to be a TextView.
                itemView.setClickable(false);
            }
        }
    }

    /**
     * Binds a v2 sale page into the engine's sale page cell: sold-out mask, basket mark, rank badge,
     * image, title and prices. Tapping the cell opens the page; its add wording adds it.
     */
    final class SalePageHolder extends Holder {
        private final ImageView rank = itemView.findViewById(R.id.promote_rank);
        private final TextView add = text(R.id.promote_salepage_add_wording);
        private final PriceTextBinder prices = new PriceTextBinder(text(R.id.promote_salepage_price),
                text(R.id.promote_salepage_suggest_price));
        private SalePageItem item;

        SalePageHolder(View itemView) {
            super(itemView);
            // item is read at tap time, so both listeners act on the last bound sale page.
            itemView.setOnClickListener(v -> callback.onSalePageClick(item.salePage));
            add.setOnClickListener(v -> {
                // Checked at tap time as well as disabled in bind, so a sold-out page does not
                // reach onSalePageItemClick from this button.
                if (!item.salePage.isSoldOut()) {
                    callback.onSalePageItemClick(item, getAdapterPosition());
                }
            });
        }

        @Override
        void bind(PromotionListItem item) {
            this.item = (SalePageItem) item;
            PromoteSalePageList salePage = this.item.salePage;
            // Both mask views are set on every bind, so a recycled cell never keeps the mask of an
            // earlier sold-out page.
            int soldOut = salePage.isSoldOut() ? View.VISIBLE : View.GONE;
            itemView.findViewById(R.id.promote_sold_out_mask).setVisibility(soldOut);
            itemView.findViewById(R.id.promote_sold_out_mask_view).setVisibility(soldOut);
            add.setEnabled(!salePage.isSoldOut());
            // Both mark views follow inBasket and are reset on every bind in the same way.
            int mark = this.item.inBasket ? View.VISIBLE : View.GONE;
            itemView.findViewById(R.id.promote_check_confirm).setVisibility(mark);
            itemView.findViewById(R.id.promote_select_item).setVisibility(mark);
            // A badge needs a non-shop promotion and a rank that is a valid index: with five
            // icons, ranks 0 to 4 show one, while -1 or 5 hide it.
            boolean ranked = !this.item.shopPromotion && this.item.rank >= 0 && this.item.rank < rankIcons.length();
            rank.setVisibility(ranked ? View.VISIBLE : View.GONE);
            if (ranked) {
                rank.setImageDrawable(rankIcons.getDrawable(this.item.rank));
            }
            ImageLoader.with(itemView.getContext()).load("https:" + salePage.getSalePageImageUrl(),
                    itemView.findViewById(R.id.promote_salepage_img));
            text(R.id.promote_salepage_title).setText(salePage.getTitle());
            // Both price texts go through the binder that is built once per holder.
            prices.bindDecimalPrices(salePage.getPrice(), salePage.getSuggestPrice());
        }
    }
}
