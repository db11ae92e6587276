/*
 * Tests drive the v2 promotion page through open, which starts the deep link and waits until the
 * adapter exists and has its callback. Tests read the page by adapter position. rows encodes each
 * item's view type as a letter, row scrolls to a position and waits for its holder, and text,
 * click and visibleText read or tap views. Basket steps go through add, chooseSku and
 * removeFirstFromBasket, which let the looper run before the next check. host and page are
 * reassigned by every start call.
 */
package com.torlanix.module.promotion.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppDriver;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ad.FragmentPageActivity;
import com.torlanix.module.promotion.ui.v2.item.PromotionListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * The v2 promotion page opened by its deep link in the fragment host, against the stub server
 * (data/promotion_v2.json): 801 is a non-regular sale-page promotion with categories, 802 a regular
 * member-tier shop promotion, 803 ends three seconds after it is opened, 804 has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailFragmentTest {
    private AppDriver driver;
    /**
     * Set by start; the ended-promotion test reassigns it on each pass, so isFinishing is checked
     * on the current host.
     */
    private FragmentPageActivity host;
    private PromotionDetailFragment page;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void pageShowsThePromotionAndFillsTheBasket() throws Exception {
        open(801);
        // header, image, info, rules, detail, category, then the sale pages
        assertEquals("HINRDCPPPPPP", rows());
        // Row 2 is the info row, whose first text is the promotion's rule title.
        assertEquals("Any 2 items, 10% off", AppDriver.visibleText(row(2)).get(0));
        assertTrue(AppDriver.visibleText(row(3)).contains("Cannot be combined with coupons."));
        assertEquals("[All, 6 items]", AppDriver.visibleText(row(5)).toString());
        // two to a row, rank badges for the first three
        assertEquals(row(6).getTop(), row(7).getTop());
        assertTrue(row(6).getLeft() < row(7).getLeft());
        // Rows 6 to 8 are the first three sale pages, so row 8 still has a badge and row 9 does
        // not.
        assertEquals(View.VISIBLE, row(8).findViewById(R.id.promote_rank).getVisibility());
        assertEquals(View.GONE, row(9).findViewById(R.id.promote_rank).getVisibility());
        // the count-down ticks each second
        String seconds = text(row(2), R.id.promote_count_down_sec_value);
        assertTrue(AppDriver.idleUntil(() -> !seconds.equals(text(row(2), R.id.promote_count_down_sec_value)), 3000));

        add(7);  // Cotton tee: one SKU, straight into the basket
        // Adding goes through the server, so the basket text is waited for rather than read at
        // once.
        assertTrue(AppDriver.idleUntil(() -> basket().contains("1 items in the basket"), 5000));
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.promote_check_confirm).getVisibility());
        chooseSku(6, "White / L  NT$590");  // Linen shirt: SKU dialog
        // The basket total of NT$880 is the 590 shirt plus the tee added before, 880 - 590 = 290.
        assertTrue(basket().containsAll(List.of("White / L", "2 items in the basket", "NT$880")));
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.promote_check_confirm).getVisibility());
        // Once both adds are done, the basket progress bar is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.promote_progressbar).getVisibility());

        row(9).performClick();
        // A sale page row opens its web page by sale page id.
        assertTrue(AppDriver.nextStarted().getStringExtra("com.torlanix.webpage.url").endsWith("web/salepage/7104"));
        row(2).performClick();
        // Tapping the info row opens the v3 info activity, checked by class name.
        assertEquals("com.torlanix.module.promotion.ui.v3.PromotionDetailInfoActivity",
                AppDriver.nextStarted().getComponent().getClassName());

        // Going to the shopping cart empties the basket and clears every check mark, and then the
        // cart web page opens.
        page.basketLayout.findViewById(R.id.basket_go_to_shopping_cart_btn).performClick();
        assertTrue(AppDriver.idleUntil(() -> basket().contains("0 items in the basket"), 5000));
        assertEquals(View.GONE, row(6).findViewById(R.id.promote_check_confirm).getVisibility());
        assertTrue(AppDriver.nextStarted().getStringExtra("com.torlanix.webpage.url").endsWith("web/shoppingcart"));
    }

    @Test
    public void leavingBeforeThePageLoadsAndReturningShowsIt() throws Exception {
        // Delaying the detail answer by one second leaves time to leave and come back before the
        // page loads.
        driver.server.delay("GET", "/api/promotion/detail", 1000);
        start(801);
        AppDriver.leaveAndReturn();
        // Uses the same readiness check as open, now after the return.
        assertTrue(AppDriver.idleUntil(() -> page.adapter != null && page.adapter.callback != null, 10000));
        assertEquals("HINRDCPPPPPP", rows());
    }

    @Test
    public void regularShopPromotionHasMemberAndShopRowsButNoRulesCategoriesOrRanks() throws Exception {
        open(802);
        // Reading the letters: Header, Member, iNfo, Detail, Shop, then six sale pages.
        assertEquals("HMNDSPPPPPP", rows());
        assertEquals("[Gold]", AppDriver.visibleText(row(1)).toString());
        // Row 4 is the shop row, saying the whole shop takes part.
        assertEquals("[Every product of the shop takes part in this promotion.]", AppDriver.visibleText(row(4)).toString());
        assertEquals(View.GONE, row(5).findViewById(R.id.promote_rank).getVisibility());
        // The basket tells the member tier limit.
        assertTrue(basket().contains("For Gold members only"));
    }

    @Test
    public void categoryChangeKeepsTheHeaderRowsAndReloadsRankedSalePages() throws Exception {
        open(801);
        // Row 5 is the category row; tapping it opens the category dialog, whose entries carry
        // their counts in parentheses.
        row(5).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shoes (2)");
        // The header rows stay, and only the category's two sale pages remain after the reload.
        assertTrue(AppDriver.idleUntil(() -> "HINRDCPP".equals(rows()), 5000));
        assertEquals("[Shoes, 2 items]", AppDriver.visibleText(row(5)).toString());
        assertEquals("Canvas sneakers", text(row(6), R.id.promote_salepage_title));
        // Rank badges come back for the reloaded pages, checked on the second one.
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.promote_rank).getVisibility());
    }

    @Test
    public void removingTheLastSkuOfAPageClearsItsMark() throws Exception {
        open(801);
        // Two SKUs of the same sale page become two basket entries.
        chooseSku(6, "White / M  NT$590");
        chooseSku(6, "White / L  NT$590");
        // The first basket entry is White / M here, so White / L is left.
        removeFirstFromBasket();
        assertEquals("[White / L, NT$590, Qty: 1, 1 items in the basket, NT$590, Checkout]", basket().toString());
        // The mark stays while any SKU of the page remains in the basket.
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.promote_check_confirm).getVisibility());
        removeFirstFromBasket();
        assertTrue(basket().contains("0 items in the basket"));
        assertEquals(View.GONE, row(6).findViewById(R.id.promote_check_confirm).getVisibility());
    }

    @Test
    public void endedAndFailedPromotionsCloseThePage() throws Exception {
        // Both cases must end in the same dialog, so the wait allows up to ten seconds for the one
        // that ends while open.
        for (int promotionId : new int[]{803, 804}) {
            start(promotionId);
            // Only a showing AlertDialog ends the wait.
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("[This promotion has ended, Tap OK to go back to the previous page., OK]",
                    AppDriver.visibleText(dialog.getWindow().getDecorView()).toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the dialog finishes the host.
            assertTrue(AppDriver.idleUntil(host::isFinishing, 1000));
        }
    }

    /**
     * Only starts the page without waiting for it to load; tests that expect a failed or delayed
     * load call this instead of open.
     */
    private void start(int promotionId) throws Exception {
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixshop://Promotion/" + promotionId)));
        // The deep link goes through MainActivity; the activity reached is the fragment host whose
        // container holds the page.
        host = (FragmentPageActivity) AppDriver.follow(10000);
        page = (PromotionDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void open(int promotionId) throws Exception {
        start(promotionId);
        // An adapter with its callback set marks the page as loaded and bound.
        assertTrue(AppDriver.idleUntil(() -> page.adapter != null && page.adapter.callback != null, 10000));
    }

    /**
     * One letter a row: Header, Image, Member, iNfo, Rules, Detail, Category, sale Page, Shop.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (PromotionListItem item : page.adapter.items) {
            // The view type indexes the letter string, so types must stay in 0..8 or charAt
            // throws.
            rows.append("HIMNRDCPS".charAt(item.getViewType()));
        }
        return rows.toString();
    }

    private View row(int position) {
        RecyclerView list = page.recyclerView;
        // Scrolling first makes the RecyclerView create a holder for a row that may be off screen;
        // the wait covers the layout pass.
        list.scrollToPosition(position);
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void add(int position) {
        row(position).findViewById(R.id.promote_salepage_add_wording).performClick();
    }

    private void chooseSku(int position, String sku) {
        // The dialog before the tap is remembered, so the wait can tell when the SKU dialog has
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        add(position);
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 5000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The option is matched by its full text, name and price separated by two spaces.
        click(dialog, sku);
        dialog.findViewById(R.id.sku_dialog_add).performClick();
        // A condition that is never true makes idleUntil run the looper for the full 100 ms,
        // giving the add time to finish.
        AppDriver.idleUntil(() -> false, 100);
    }

    private void removeFirstFromBasket() {
        RecyclerView items = page.basketLayout.findViewById(R.id.basket_item_recycler_view);
        // Only the first laid-out basket row's delete button is pressed.
        items.getChildAt(0).findViewById(R.id.basket_list_item_delete).performClick();
        AppDriver.idleUntil(() -> false, 100);
    }

    private List<String> basket() {
        return AppDriver.visibleText(page.basketLayout);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView with exactly this text; clicks the first match and returns
     * true, or returns false if none matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The loop condition also guards the cast, so views that are not groups are leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
