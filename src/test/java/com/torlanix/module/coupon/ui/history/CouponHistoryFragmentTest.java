/*
 * Drives the coupon history screen end to end. open starts MainActivity with the history deep
 * link, follows it to the fragment host and waits for the loading spinner to go away. Tests then
 * read the rows the RecyclerView laid out, the adapter's item list or the latest dialog. Tests
 * reshape the stub server's coupon JSON before or between loads by removing or swapping shop 2's
 * coupons, and pullToRefresh reloads through the fragment's refresh handler. The default time zone
 * is pinned in setUp and restored in tearDown, because the dates and times shown depend on it.
 */
package com.torlanix.module.coupon.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonElement;
import com.torlanix.AppDriver;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ad.FragmentPageActivity;
import com.torlanix.module.coupon.ui.history.item.HistoryItem;
import com.torlanix.module.coupon.ui.history.view.CouponHistoryItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough to lay out every row
public class CouponHistoryFragmentTest {
    /**
     * Captured at construction, before setUp changes the default, so tearDown can put the JVM-wide
     * default back for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Shown dates and times are formatted in the default zone, so the expected strings in the
        // tests hold only with this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the driver is always stopped and the zone
        // always restored.
        driver.stop();
        TimeZone.setDefault(zone);
    }

    /** Opens the history as the app does (deep link from MainActivity) and waits for the shop's answer. */
    private CouponHistoryFragment open() throws Exception {
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixshop://CouponHistory/x")));
        // The activity returned by follow is treated as the fragment host, whose container holds
        // the history fragment.
        FragmentPageActivity page = (FragmentPageActivity) AppDriver.follow(10000);
        CouponHistoryFragment fragment = (CouponHistoryFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The spinner disappearing marks the end of the first load, whether it succeeded or
        // failed; the error tests rely on this too.
        assertTrue(AppDriver.idleUntil(() -> fragment.historyLayout.progressBar.getVisibility() == View.GONE, 10000));
        return fragment;
    }

    /**
     * Collects only views that are current children of the RecyclerView and are item views, so
     * separators and the footer are skipped and rows not laid out would be missing.
     */
    private static List<CouponHistoryItemView> rows(CouponHistoryFragment fragment) {
        List<CouponHistoryItemView> rows = new ArrayList<>();
        for (int i = 0; i < fragment.historyLayout.recyclerView.getChildCount(); i++) {
            View child = fragment.historyLayout.recyclerView.getChildAt(i);
            if (child instanceof CouponHistoryItemView) {
                rows.add((CouponHistoryItemView) child);
            }
        }
        return rows;
    }

    /** Pulls to refresh as a user would; true once the refresh has ended. */
    private static boolean pullToRefresh(CouponHistoryFragment fragment) {
        // The fragment's root view is the SwipeRefreshLayout itself.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView();
        // The spinner is set by hand before onRefresh is called, as a swipe would, so the wait
        // below can see the fragment clear it.
        refresh.setRefreshing(true);
        fragment.onRefresh();
        return AppDriver.idleUntil(() -> !refresh.isRefreshing(), 5000);
    }

    private static String webPage() {
        // The URL extra of the next started activity is the web page a click opened; tests compare
        // only its ending.
        return AppDriver.nextStarted().getStringExtra("com.torlanix.webpage.url");
    }

    @Test
    public void deepLinkShowsTheShopsHistoryAndPullToRefreshReloads() throws Exception {
        CouponHistoryFragment fragment = open();
        assertTrue(AppDriver.visibleText(fragment.getActivity().getWindow().getDecorView()).contains("Coupon history"));
        List<String> texts = AppDriver.visibleText(fragment.getView());
        // The first row shows year and month/day in one text split by a newline, then the time,
        // title, status and the arrow.
        assertEquals(Arrays.asList("2025\n03/10", "22:30:00", "NT$100 off in store", "Used in store", "›"), texts.subList(0, 5));
        // The footer is the last visible text; only its format is checked, since the time it shows
        // is the moment of loading.
        assertTrue(texts.get(texts.size() - 1).matches("Updated \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        driver.server.coupon.getAsJsonObject("Shops").getAsJsonArray("2").remove(1); // coupon 101
        assertTrue(pullToRefresh(fragment));
        // With that coupon gone from the server, the refreshed list starts with the free shipping
        // coupon.
        assertEquals("Free shipping", rows(fragment).get(0).titleText.getText().toString());
    }

    @Test
    public void statusTellsTheUseByTypeAndSourceOrTheEndTimeWhenExpired() throws Exception {
        List<String> shown = new ArrayList<>();
        for (CouponHistoryItemView row : rows(open())) {
            // Each entry joins date, time and status with spaces; the date part carries its own
            // newline.
            shown.add(row.dateText.getText() + " " + row.timeText.getText() + " " + row.statusText.getText());
        }
        assertEquals(Arrays.asList(
                "2025\n03/10 22:30:00 Used in store", // offline, whatever the source
                "2025\n02/22 03:05:12 Used on the web",
                "2025\n02/03 20:00:40 Used in the app", // Android
                "2025\n01/18 17:45:00 Used in the app", // iOS
                "2024\n12/25 04:10:05 Used in store", // location wizard
                "2024\n12/01 19:00:00 Used", // another source
                "2024\n12/01 07:59:59 Expired", // offline, expired: its end time
                "2024\n11/01 07:59:59 Expired"), shown);
    }

    @Test
    public void onlyUnexpiredOfflineCouponsOpenTheirDetail() throws Exception {
        List<CouponHistoryItemView> rows = rows(open());
        for (int i = 0; i < rows.size(); i++) {
            // row 0 is offline and used; row 6 is offline and expired
            assertEquals(i == 0, rows.get(i).isClickable());
            // The arrow is shown exactly on the rows that are clickable.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, rows.get(i).arrowView.getVisibility());
        }
        rows.get(0).performClick();
        // The detail link carries the coupon and item ids plus a from value naming the offline
        // history source.
        assertTrue(webPage().endsWith("web/coupon/detail?couponId=101&itemId=5001&from=com.torlanix.module.coupon.ui.use.offline.history"));
    }

    @Test
    public void linesOnlyBetweenCouponsAndTheFooterLast() throws Exception {
        StringBuilder types = new StringBuilder();
        // Reads the adapter's items rather than views, so every item counts whether laid out or
        // not.
        for (HistoryItem item : open().historyLayout.adapter.items) {
            types.append(item.getViewType());
        }
        // Eight coupons (type 0) with a line (type 1) after each but the last, then one footer
        // (type 2): 8 + 7 + 1 = 16 items.
        assertEquals("0101010101010102", types.toString());
    }

    @Test
    public void emptyHistoryShowsTheEmptyViewWhoseButtonOpensTheCouponList() throws Exception {
        // only an unused coupon that has not expired: no history
        driver.server.coupon.getAsJsonObject("Shops").add("2", driver.server.coupon.getAsJsonObject("Shops").get("3"));
        CouponHistoryLayout layout = open().historyLayout;
        assertEquals(View.VISIBLE, layout.emptyView.getVisibility());
        assertTrue(layout.adapter.items.isEmpty());
        // An empty history is not an error, so no dialog has appeared.
        assertNull(ShadowDialog.getLatestDialog());
        layout.emptyButton.performClick();
        // The empty view's button leads to the coupon list web page.
        assertTrue(webPage().endsWith("web/coupon/list"));
    }

    @Test
    public void historyArrivingOnRefreshHidesTheEmptyView() throws Exception {
        // Shop 2's coupons are kept so they can be put back after the empty first load.
        JsonElement coupons = driver.server.coupon.getAsJsonObject("Shops").get("2");
        driver.server.coupon.getAsJsonObject("Shops").add("2", driver.server.coupon.getAsJsonObject("Shops").get("3"));
        CouponHistoryFragment fragment = open();
        // Restored between the loads, so only the refresh can bring the history in.
        driver.server.coupon.getAsJsonObject("Shops").add("2", coupons);
        assertTrue(pullToRefresh(fragment));
        assertEquals(View.GONE, fragment.historyLayout.emptyView.getVisibility());
        // All eight coupons come back as rows.
        assertEquals(8, rows(fragment).size());
    }

    @Test
    public void errorOnRefreshEndsTheRefresh() throws Exception {
        CouponHistoryFragment fragment = open();
        // The server's answer for the missing shop is the message asserted below as the dialog
        // title.
        driver.server.coupon.getAsJsonObject("Shops").remove("2");
        // The refresh must still end when it fails, which is what this wait proves.
        assertTrue(pullToRefresh(fragment));
        assertEquals("Unknown shop", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void failedRequestShowsItsErrorAndEndsTheLoad() throws Exception {
        // A handler that throws makes the request fail; the dialog title below is expected to
        // begin with HTTP 500.
        driver.server.handle("GET", "/api/coupon/history", r -> {
            throw new IllegalStateException("server down");
        });
        open(); // the spinner is gone
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().startsWith("HTTP 500"));
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        driver.server.coupon.getAsJsonObject("Shops").remove("2");
        CouponHistoryLayout layout = open().historyLayout;
        assertEquals("Unknown shop", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // A failed first load shows neither the empty view nor any items.
        assertEquals(View.GONE, layout.emptyView.getVisibility());
        assertTrue(layout.adapter.items.isEmpty());
    }
}
