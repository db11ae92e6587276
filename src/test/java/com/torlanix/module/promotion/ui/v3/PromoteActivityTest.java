/*
 * Tests the v3 promotion engine page, PromoteActivity, opened by deep link through page(id)
 * against the stub server's promotion JSON. Tests edit that JSON before or during a run to create
 * states such as a missing promotion, a changed start or end time, or a sale page leaving the
 * promotion. Content is found by text: position scrolls the list row by row until a row shows the
 * text, and titles binds every item into a fresh holder to read all sale page titles without
 * scrolling. Basket steps add, chooseSku and waitRows go through the server. message, button and
 * assertFinishesWith read and confirm the latest showing dialog and reset dialog tracking
 * afterwards.
 */
package com.torlanix.module.promotion.ui.v3;

import static com.torlanix.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanix.AppDriver;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ShadowGoogleApiAvailability;
import com.torlanix.module.base.router.args.promote.PromoteArgs;
import com.torlanix.module.promotion.ui.v3.basket.PromotionBasketLayout;
import com.torlanix.module.promotion.ui.v3.item.PromotionCountDownView;
import com.torlanix.module.promotion.ui.v3.item.PromotionCountDownView.CountDownStatus;
import com.torlanix.module.promotion.ui.v3.viewholder.CountDownViewHolder.CountDownTime;
import com.torlanix.module.promotion.ui.v3.view.PromoteSalePageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class PromoteActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void pageShowsItsRowsFiltersByCategoryAndOpensASalePage() throws Exception {
        driver.server.promotion.getAsJsonArray("SalePages").get(3).getAsJsonObject().addProperty("Rank", 4); // more than rank_icons
        Activity page = page(1);
        String text = text(page);
        for (String s : new String[]{"App exclusive", "Summer mix and match", "Buy any 2 items, get 10% off.", "All", "6 items"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        assertEquals(View.GONE, page.findViewById(R.id.promote_count_down_root).getVisibility()); // ends in 3 days
        // The first sale page carries a rank badge; the belt does not.
        assertEquals(View.VISIBLE, salePage(page, "Cotton T-shirt").findViewById(R.id.promote_rank).getVisibility());
        assertEquals(View.GONE, salePage(page, "Canvas belt").findViewById(R.id.promote_rank).getVisibility());

        // The category row shows All, and tapping it opens the category tree dialog.
        list(page).findViewHolderForAdapterPosition(position(page, "All")).itemView.performClick();
        Dialog tree = ShadowDialog.getLatestDialog();
        click(tree.findViewById(android.R.id.content), "Bottoms (2)");
        // Choosing Bottoms reloads only its two sale pages, checked through titles, which needs no
        // scrolling.
        assertTrue(idleUntil(() -> titles(page).equals("Denim shorts|Chino trousers"), 5000));
        // Rank badges come back after the reload.
        assertEquals(View.VISIBLE, salePage(page, "Denim shorts").findViewById(R.id.promote_rank).getVisibility());

        salePage(page, "Chino trousers").performClick();
        // url keeps only the part from web/ on.
        assertEquals("web/salepage/106", url(AppDriver.nextStarted()));
    }

    @Test
    public void leavingBeforeThePageLoadsAndReturningShowsIt() throws Exception {
        // A one-second delay on the detail request lets the test leave and return before it
        // answers.
        driver.server.delay("GET", "/api/promotion/engine/detail", 1000);
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixshop://PromotionEngine/1")));
        Activity page = AppDriver.follow(10000);
        AppDriver.leaveAndReturn();
        // A set adapter means the page bound its data after coming back.
        assertTrue(idleUntil(() -> list(page).getAdapter() != null, 10000));
        assertTrue(titles(page).startsWith("Cotton T-shirt|"));
    }

    @Test
    public void failedCategoryReloadShowsTheServersMessage() throws Exception {
        Activity page = page(1);
        // Removing the promotion after it loaded makes the category reload fail, and the page must
        // show the server's message and close.
        driver.server.promotion.getAsJsonArray("Promotions").remove(promotion(1));
        list(page).findViewHolderForAdapterPosition(position(page, "All")).itemView.performClick();
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "Bottoms (2)");
        assertFinishesWith(page, "This promotion does not exist.");
    }

    @Test
    public void memberTierDialogAndTheShoppingCartVariant() throws Exception {
        // Promotion 2 is for a member tier, so opening it shows a dialog at once.
        page(2);
        assertEquals("This promotion is for Gold members.", message());
        button(AlertDialog.BUTTON_NEGATIVE);
        // The negative button opens the member card page, found by fragment name in the extras.
        assertTrue(AppDriver.nextStarted().getExtras().toString().contains("MemberCardPageV2Fragment"));

        // Kept to show that opening from the cart adds no new dialog.
        Dialog memberDialog = ShadowDialog.getLatestDialog();
        // Started directly with these args, not through MainActivity, to get the shopping cart
        // variant of promotion 1.
        Activity cart = open(new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class).putExtras(PromoteArgs.create(1, true)));
        assertSame(memberDialog, ShadowDialog.getLatestDialog()); // no member dialog from the cart
        salePage(cart, "Linen shirt").performClick();
        // From the cart, sale page links carry from=shoppingcart.
        assertEquals("web/salepage/102?from=shoppingcart", url(AppDriver.nextStarted()));
        add(cart, "Denim shorts");
        waitRows(cart, 1);
        cart.findViewById(R.id.basket_go_to_shopping_cart_btn).performClick();
        // In this variant the cart button finishes the activity.
        assertTrue(idleUntil(cart::isFinishing, 5000));
    }

    @Test
    public void detailCodesAndTimeWindowEdges() throws Exception {
        // Fetched first so their offsets can be edited later between page loads.
        JsonObject notBegun = promotion(3), ended = promotion(4);
        assertFinishesWith(page(3), "This promotion has not begun yet.");
        assertFinishesWith(page(4), "This promotion has ended");
        // 99 matches no promotion.
        assertFinishesWith(page(99), "This promotion does not exist.");
        page(5);
        // Promotion 5 is not available in this shop; its positive button opens the default web
        // page.
        assertEquals("This promotion is not available in this shop.", message());
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("web/default", url(AppDriver.nextStarted()));

        notBegun.addProperty("StartOffsetMinutes", 0.1); // begins in 6 s
        // A start 6 s away still counts as not begun.
        assertFinishesWith(page(3), "This promotion has not begun yet.");
        notBegun.addProperty("StartOffsetMinutes", 0);
        // With a zero offset the start is now, so the page loads and shows its title.
        assertTrue(text(page(3)).contains("Autumn preview"));
        ended.addProperty("EndOffsetMinutes", 0);
        // A zero end offset already counts as ended.
        assertFinishesWith(page(4), "This promotion has ended");
    }

    @Test
    public void countdownTicksAndEndsWithTheEndedDialog() throws Exception {
        promotion(4).addProperty("EndOffsetMinutes", 0.1); // ends in 6 s: still running
        Activity page = page(4);
        TextView seconds = page.findViewById(R.id.promote_count_down_sec_value);
        assertEquals(View.VISIBLE, page.findViewById(R.id.promote_count_down_root).getVisibility());
        // Less than a minute is left, so minutes read 00.
        assertEquals("00", ((TextView) page.findViewById(R.id.promote_count_down_min_value)).getText().toString());
        String first = seconds.getText().toString();
        // Seconds change within 3 s, and the ended dialog comes within 8 s, once the 6 s have run
        // out.
        assertTrue(idleUntil(() -> !seconds.getText().toString().equals(first), 3000));
        assertTrue(idleUntil(() -> dialog() != null, 8000));
        // The ended dialog is recognised by its second message line.
        assertFinishesWith(page, "Tap OK to go back to the previous page.");
    }

    @Test
    public void countdownStatusBoundaries() {
        // Read as days, hours, minutes and seconds, these cases show one day exactly is over 24
        // hours, 23:59:59 down to one second is the last-day state, and zero is finished.
        assertEquals(CountDownStatus.OVER_24_HOUR, PromotionCountDownView.calculateStatus(new CountDownTime(1, 0, 0, 0)));
        assertEquals(CountDownStatus.FROM_24_HOUR_TO_FINISH, PromotionCountDownView.calculateStatus(new CountDownTime(0, 23, 59, 59)));
        assertEquals(CountDownStatus.FROM_24_HOUR_TO_FINISH, PromotionCountDownView.calculateStatus(new CountDownTime(0, 0, 0, 1)));
        assertEquals(CountDownStatus.FINISH, PromotionCountDownView.calculateStatus(new CountDownTime(0, 0, 0, 0)));
    }

    @Test
    public void basketCalculatesTogglesAndChecksOutToTheShoppingCart() throws Exception {
        Activity page = page(1);
        add(page, "Denim shorts"); // one SKU: straight into the basket
        waitRows(page, 1);
        // One item of a buy-2 deal brings the hint to add one more.
        assertTrue(idleUntil(() -> text(page).contains("Add 1 more to get 10% off"), 5000));
        assertEquals(View.VISIBLE, salePage(page, "Denim shorts").findViewById(R.id.promote_check_confirm).getVisibility());

        add(page, "Cotton T-shirt");
        // Cotton T-shirt has several SKUs, so a dialog asks for one.
        chooseSku("Navy / L");
        waitRows(page, 2);
        TextView condition = page.findViewById(R.id.basket_promotion_condition_title);
        // 10% of NT$1,110 before the discount is the NT$111 saved, leaving the NT$999 total
        // checked below.
        assertTrue(idleUntil(() -> condition.getText().toString().equals("Buy 2, get 10% off (you save NT$111)"), 5000));
        ForegroundColorSpan red = ((Spanned) condition.getText()).getSpans(0, condition.length(), ForegroundColorSpan.class)[0];
        // The colour span starts right after the rule text, so only the saving part is coloured.
        assertEquals("Buy 2, get 10% off".length(), ((Spanned) condition.getText()).getSpanStart(red));
        assertEquals("Total NT$999", ((TextView) page.findViewById(R.id.basket_promotion_total)).getText().toString());

        View items = page.findViewById(R.id.basket_item_layout);
        page.findViewById(R.id.basket_switch_layout).performClick();
        // The switch hides the items as INVISIBLE rather than GONE; the calculate area shows them
        // again.
        assertTrue(idleUntil(() -> items.getVisibility() == View.INVISIBLE, 3000));
        page.findViewById(R.id.basket_calculate_layout).performClick();
        assertTrue(idleUntil(() -> items.getVisibility() == View.VISIBLE, 3000));

        page.findViewById(R.id.basket_go_to_shopping_cart_btn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = AppDriver.nextStarted()) != null, 5000));
        assertEquals("web/shoppingcart", url(next[0]));
        JsonObject cart = driver.server.promotion.getAsJsonObject("Cart").getAsJsonObject("2");
        // The server cart under key 2 holds both SKU ids, each with quantity 1.
        assertEquals("[10103, 10301]", new TreeSet<>(cart.keySet()).toString());
        assertEquals(1, cart.getAsJsonObject("10103").get("Qty").getAsInt());
        // Checking out empties the basket list.
        assertEquals(0, rows(page).getAdapter().getItemCount());
    }

    @Test
    public void sameSkuMergesOtherSkuAddsARowAndTheLastRemovalClearsTheMark() throws Exception {
        Activity page = page(1);
        add(page, "Cotton T-shirt");
        chooseSku("White / M");
        waitRows(page, 1);
        assertTrue(idleUntil(() -> text(page).contains("Add 1 more to get 10% off"), 5000));
        add(page, "Cotton T-shirt");
        chooseSku("White / M");
        // Adding the same SKU again merges into the one row, now quantity 2, for a total of 2 ×
        // 351 = 702.
        assertTrue(idleUntil(() -> text(page).contains("Total NT$702"), 5000));
        assertEquals(1, rows(page).getAdapter().getItemCount());
        assertEquals("Qty: 2", rowText(page, 0, R.id.basket_list_item_number));
        add(page, "Cotton T-shirt");
        chooseSku("Navy / L");
        // A different SKU of the same page adds a second row.
        waitRows(page, 2);

        // Row 0 is the Navy / L entry, so White / M is what remains.
        row(page, 0).findViewById(R.id.basket_list_item_delete).performClick();
        waitRows(page, 1);
        assertEquals("White / M", rowText(page, 0, R.id.list_item_sku));
        // The page stays marked while any of its SKUs is in the basket.
        assertEquals(View.VISIBLE, salePage(page, "Cotton T-shirt").findViewById(R.id.promote_check_confirm).getVisibility());
        row(page, 0).findViewById(R.id.basket_list_item_delete).performClick();
        waitRows(page, 0);
        assertEquals(View.GONE, salePage(page, "Cotton T-shirt").findViewById(R.id.promote_check_confirm).getVisibility());
    }

    @Test
    public void refusedBasketShowsTheServersMessageAndLeaves() throws Exception {
        Activity page = page(1);
        promotion(1).getAsJsonArray("SalePageIds").remove(2); // 103 left the promotion meanwhile
        add(page, "Denim shorts");
        // The server refuses the add, and its message closes the page.
        assertFinishesWith(page, "Product 103 is not part of this promotion.");
    }

    @Test
    public void salePagesPageByOffsetsOfOneHundred() throws Exception {
        // Promotion 6 pages its sale pages by 100: the first load holds Straw hat and 99 daily
        // deals, and reaching the end loads the rest.
        Activity page = page(6);
        assertTrue(titles(page).startsWith("Straw hat|Daily deal 1|"));
        // 100 titles before the scroll and 151 after: Straw hat plus Daily deal 1 to 150.
        assertEquals(100, scrollToEnd(page, 151).split("\\|").length);
        assertTrue(titles(page).endsWith("|Daily deal 150"));

        list(page).findViewHolderForAdapterPosition(position(page, "All")).itemView.performClick();
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "Daily deals (150)");
        // More than 100 items means the first page of the category is in, header rows included.
        assertTrue(idleUntil(() -> list(page).getAdapter().getItemCount() > 100, 5000));
        assertTrue(titles(page).startsWith("Daily deal 1|"));
        String titles = scrollToEnd(page, 150);
        assertEquals(100, titles.split("\\|").length);
        // No title repeats across the two pages: 150 distinct titles.
        assertEquals(150, new HashSet<>(Arrays.asList(titles(page).split("\\|"))).size());
    }

    @Test
    public void infoPageShowsThePromotionAndHidesMissingRules() throws Exception {
        // info taps the row showing Promotion details and follows to the activity it starts.
        Activity info = info(page(1));
        String text = text(info);
        for (String s : new String[]{"Summer mix and match", " ~ ", "Mix any summer items from this page.", "Rules",
                "Buy any 2 items, get 10% off.", "Prices shown are before the discount.", "Discount:", "10% off the whole basket",
                "Cannot be combined with coupons.", "While stocks last."}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        info = info(page(6));
        // Promotion 6 has no rules, so the rule head and discount text are hidden.
        assertEquals(View.GONE, info.findViewById(R.id.promotion_engine_detail_rule_head).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.promotion_engine_detail_discount_desc).getVisibility());
        assertTrue(text(info).contains("A new deal every day."));
    }

    /**
     * Returns the Gson element held in the stub's list, so edits reach the next request; null if
     * no id matches.
     */
    private JsonObject promotion(int id) {
        for (com.google.gson.JsonElement p : driver.server.promotion.getAsJsonArray("Promotions")) {
            if (p.getAsJsonObject().get("PromotionId").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Unlike open, the wait result is not asserted, since the page may end in a dialog instead,
     * which callers check.
     */
    private static Activity page(int id) throws Exception {
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixshop://PromotionEngine/" + id)));
        Activity page = AppDriver.follow(10000);
        // Every promotion deep link must land on PromoteActivity.
        assertTrue(page instanceof PromoteActivity);
        idleUntil(() -> list(page).getAdapter() != null || dialog() != null, 10000);
        return page;
    }

    /**
     * Starts PromoteActivity with the given intent directly, skipping MainActivity.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity page = AppDriver.start(PromoteActivity.class, intent);
        idleUntil(() -> list(page).getAdapter() != null, 10000);
        return page;
    }

    private static Activity info(Activity page) throws Exception {
        list(page).findViewHolderForAdapterPosition(position(page, "Promotion details")).itemView.performClick();
        return AppDriver.follow(5000);
    }

    private static void idle() {
        // Runs pending main-looper tasks, so clicks and binds take effect before views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.promote_detail_recyclerview);
    }

    private static RecyclerView rows(Activity page) {
        return page.findViewById(R.id.basket_item_recycler_view);
    }

    private static View row(Activity page, int position) {
        // Idles first so the basket list has laid out its latest rows; a missing holder at the
        // position throws.
        idle();
        return rows(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }

    private static void waitRows(Activity page, int count) {
        // Counts the basket layout's item list, not laid-out views.
        assertTrue(idleUntil(() -> ((PromotionBasketLayout) page.findViewById(R.id.basket_layout)).getBasketItemList().size() == count, 5000));
    }

    private static String text(Activity activity) {
        // Joins all visible texts with |, so a contains check can find text from any view.
        return String.join("|", AppDriver.visibleText(activity.getWindow().getDecorView()));
    }

    /**
     * Adapter position of the row showing this text (scrolling the list to it).
     */
    private static int position(Activity page, String text) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to before it is read so that off-screen rows get a holder; the
            // list stays scrolled at the match.
            list.scrollToPosition(i);
            idle();
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (AppDriver.visibleText(view).contains(text)) {
                return i;
            }
        }
        // No row shows the text, so the test fails with the text as the message.
        throw new AssertionError(text);
    }

    private static View salePage(Activity page, String title) {
        int position = position(page, title);
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void add(Activity page, String title) {
        salePage(page, title).findViewById(R.id.promote_salepage_add_wording).performClick();
    }

    /**
     * The sale page titles of the list, in order.
     */
    private static String titles(Activity page) {
        StringBuilder titles = new StringBuilder();
        RecyclerView list = list(page);
        // the views of every row, without scrolling: bind each into a fresh holder
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Holders are created and bound outside the list, so the list is not scrolled and its
            // children are not changed.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            if (holder.itemView instanceof PromoteSalePageView) {
                titles.append(titles.length() == 0 ? "" : "|")
                        .append(((TextView) holder.itemView.findViewById(R.id.promote_salepage_title)).getText());
            }
        }
        return titles.toString();
    }

    /**
     * Scrolls to the end and waits for the next page to be shown; returns the titles before it.
     */
    private static String scrollToEnd(Activity page, int salePages) {
        String before = titles(page);
        RecyclerView list = list(page);
        // The item count is saved before scrolling, and the wait ends when more items have
        // arrived.
        int count = list.getAdapter().getItemCount();
        // A large scroll reaches the end of the list, which brings in the next page of sale pages.
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > count, 5000));
        // After the load, the title count must equal the expected total.
        assertEquals(salePages, titles(page).split("\\|").length);
        return before;
    }

    private static void chooseSku(String property) {
        assertTrue(idleUntil(() -> dialog() != null, 5000));
        Dialog sku = dialog();
        ViewGroup options = sku.findViewById(R.id.sku_dialog_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            // startsWith lets a property name match option text that carries more after it; every
            // matching option is clicked.
            if (((TextView) options.getChildAt(i)).getText().toString().startsWith(property)) {
                options.getChildAt(i).performClick();
            }
        }
        // The add button confirms the chosen option.
        sku.findViewById(R.id.sku_dialog_add).performClick();
        idle();
    }

    private static void click(View root, String text) {
        // Visits the whole tree and clicks every TextView whose text matches exactly, idling after
        // each click.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String url(Intent intent) {
        String url = intent.getStringExtra("com.torlanix.webpage.url");
        // Cuts the URL to start at web/, so the host part does not matter; a URL without web/
        // makes substring throw.
        return url.substring(url.indexOf("web/"));
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message() {
        // Throws if no dialog is showing, since dialog() then returns null.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    private static void assertFinishesWith(Activity page, String message) {
        // Waits for a dialog, checks its message, confirms it and expects the page to be
        // finishing.
        assertTrue(idleUntil(() -> dialog() != null, 5000));
        assertEquals(message, message());
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // Cleared so that later dialog checks in the same test do not see this dialog.
        ShadowDialog.reset();
    }
}
