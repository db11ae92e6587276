/*
 * Exercises CMS-driven pages (home, custom and hidden) end to end against the driver's local
 * server, whose cms JSON a test may edit in place. The helpers read results back through the decor
 * view. texts lists the visible strings in order, shows polls for one of them, at gives a view's
 * window position, and tracked searches Robolectric's captured log under the Tracker tag. tearDown
 * also turns ApiLogger off, so the logging switched on by the compose test does not carry into
 * later tests.
 */
package com.torlanix.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppDriver;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ad.FragmentPageActivity;
import com.torlanix.module.config.AppConfig;
import com.torlanix.preference.PythiaPreference;
import com.torlanix.retrofit.ApiLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CmsPageTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
        ApiLogger.getInstance().enabled = false;
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void homePageShowsTheIndexThemeWithItsProducts() throws Exception {
        MainActivity home = AppDriver.start(MainActivity.class, null);
        assertTrue(shows(home, "Meet our potter"));
        // titles turned off (Spring sale, Deals) and the unknown VideoA module are left out
        assertEquals("Torlanix Shop|Cart|Member|Welcome to Torlanix|Fresh picks every week, free delivery over 50.|"
                + "New arrivals|Oak serving board|NT$34|Cast iron kettle|NT$45|NT$55|Wool throw, oat|NT$64|NT$80|"
                + "Spring blossom green tea, 50 g|NT$8|NT$10|Shop by room|Home essentials|Linen tea towel, set of two|NT$9.5|"
                + "Stoneware mug, sand|NT$12|Linen napkins, set of four|NT$18|Glass teapot, 800 ml|NT$28|Oak serving board|NT$34|"
                + "Cast iron kettle|NT$45|From the blog|Five teas for spring|Light, floral and ready in three minutes.|"
                + "Caring for linen|Wash cool, dry flat, iron damp.|Story of the week|Meet our potter|"
                + "Every mug in the Stoneware line is thrown by hand in a small studio by the river.|More to explore",
                String.join("|", texts(home)));
        // product cells sit two to a row
        int[] first = at(home, "Oak serving board"), second = at(home, "Cast iron kettle"), third = at(home, "Wool throw, oat");
        // Equal y and growing x put the first two cells side by side; a larger y puts the third on
        // the next row.
        assertTrue(first[1] == second[1] && first[0] < second[0] && third[1] > first[1]);
        // a banner opens its link
        home.findViewById(R.id.cms_banner_image_1).performClick();
        // The banner's click opens a page whose text includes "Spring collection".
        assertTrue(shows(AppDriver.follow(5000), "Spring collection"));
    }

    @Test
    public void customPageShowsItsThemeRefreshesAndGoesBackToTop() throws Exception {
        Activity page = open("torlanixshop://CustomPage/c-kitchen");
        assertTrue(shows(page, "Linen tea towel, set of two"));
        // The title comes from the custom theme c-kitchen, and the same title appears in the
        // tracked screen name.
        assertEquals("Kitchen", page.getTitle());
        assertTrue(tracked("screen CustomPage/Kitchen"));

        RecyclerView list = page.findViewById(R.id.cms_view_recycler_view);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // Scrolling to the last item moves the first fully visible position past 0; idling the
        // looper lets the layout happen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.findFirstCompletelyVisibleItemPosition() > 0);
        page.findViewById(R.id.invisible_sale_page_top_btn).performClick();
        // The top button scrolls back smoothly, so two seconds of looper time are run to let the
        // scroll finish before position 0 is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, grid.findFirstCompletelyVisibleItemPosition());

        int items = list.getAdapter().getItemCount();
        // Changing PageTitle in the server's copy of c-kitchen makes the refresh detectable
        // through the new title "Kitchen sale".
        driver.server.cms.getAsJsonObject("Shops").getAsJsonObject("2").getAsJsonObject("Themes").getAsJsonObject("custom")
                .getAsJsonObject("c-kitchen").addProperty("PageTitle", "Kitchen sale");
        // The SwipeRefreshLayout is the grandparent of the container view.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.container).getParent().getParent();
        // pull down from the top of the page
        long t = SystemClock.uptimeMillis();
        // Sends 31 touch events at x 100, all stamped with the same time: ACTION_DOWN at step 0,
        // ACTION_MOVE for steps 20 to 580, and ACTION_UP at 600, with event y running from 10 to
        // 610.
        for (int y = 0; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y + 10, 0));
        }
        assertTrue(refresh.isRefreshing());
        // then the spinner's animation ends by calling the listener; on the host nothing draws, so it never ends
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, reached by reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Done when the new title shows and the spinner has stopped; the item count staying the
        // same shows that the refresh replaced the list rather than appending to it.
        assertTrue(AppDriver.idleUntil(() -> "Kitchen sale".equals(page.getTitle()) && !refresh.isRefreshing(), 10000));
        assertEquals(items, list.getAdapter().getItemCount());
    }

    @Test
    public void hiddenPageReleasesOnStopAndLoadsOnResumeWhenEmpty() throws Exception {
        // MainActivity turns the link into a FragmentPageActivity intent, which is then built with
        // an ActivityController so the test can drive its lifecycle by hand.
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixshop://HiddenPage/h-untitled")));
        ActivityController<FragmentPageActivity> page = Robolectric.buildActivity(FragmentPageActivity.class, AppDriver.nextStarted())
                .create().start().resume();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.get().findViewById(R.id.cms_view_recycler_view)).getAdapter();
        page.pause().stop();
        // The condition is never true, so this just runs the looper for the full second; the
        // result is ignored.
        AppDriver.idleUntil(() -> false, 1000);
        // After stop, the adapter holds no items.
        assertEquals(0, adapter.getItemCount());

        page.restart().start().resume();
        // Resuming the empty page loads it again, giving one item.
        assertTrue(AppDriver.idleUntil(() -> adapter.getItemCount() == 1, 10000));
        // an untitled hidden page takes the default title
        assertEquals("Special offers", page.get().getTitle());
        // The default title also names the tracked screen.
        assertTrue(tracked("screen HiddenPage/Special offers"));
        // A further full stop-to-resume cycle ends with the single item in place.
        page.pause().stop().restart().start().resume();
        AppDriver.idleUntil(() -> false, 1000);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void unknownHashShowsTheErrorCodeAndGoesBack() throws Exception {
        Activity page = open("torlanixshop://CustomPage/c-none");
        // c-none leads to an error dialog carrying code API0007; pressing OK then finishes the
        // page.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This page is not available. (API0007)", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void homePageFallsBackToTheLastCachedTheme() {
        String server = AppConfig.getInstance().getWebApiHost();
        // Nothing is expected to answer on port 1, so every request fails; the real host is saved
        // so it can be put back.
        AppConfig.getInstance().setWebApiHost("http://127.0.0.1:1/");
        MainActivity empty = AppDriver.start(MainActivity.class, null);
        AppDriver.idleUntil(() -> false, 1000);
        // With no cache yet, only the three toolbar texts show.
        assertEquals(Arrays.asList("Torlanix Shop", "Cart", "Member"), texts(empty));

        AppConfig.getInstance().setWebApiHost(server);
        // One load with the real host fills the cache that the next, failing start falls back on.
        assertTrue(shows(AppDriver.start(MainActivity.class, null), "Oak serving board"));
        AppConfig.getInstance().setWebApiHost("http://127.0.0.1:1/");
        MainActivity cached = AppDriver.start(MainActivity.class, null);
        // the theme comes from the cache; the sale pages cannot load
        assertTrue(shows(cached, "New arrivals"));
        assertTrue(texts(cached).contains("Welcome to Torlanix") && !texts(cached).contains("Oak serving board"));
    }

    @Test
    public void composeDataComesOverGraphQLWhenTurnedOnElseOrOnFailureOverRest() {
        ApiLogger.getInstance().enabled = true;
        // With logging on and the pythia flag still off, compose data comes over REST.
        assertEquals(Arrays.asList("POST api/cms/compose"), composeCalls());
        new PythiaPreference(RuntimeEnvironment.getApplication()).preferences.edit()
                .putBoolean("com.torlanix.cms.preference.config.enable", true).commit();
        // the server does not know the persisted query yet: it answers errors, so the query is registered
        assertEquals(Arrays.asList("GET graphql", "POST graphql"), composeCalls());
        // With the query now registered, a single GET is enough.
        assertEquals(Arrays.asList("GET graphql"), composeCalls());
        // A GET handler that throws makes the GraphQL call fail, so compose falls back to the REST
        // POST.
        driver.server.handle("GET", "/graphql", r -> {
            throw new IllegalStateException();
        });
        assertEquals(Arrays.asList("GET graphql", "POST api/cms/compose"), composeCalls());
    }

    private static List<String> composeCalls() {
        // The log is cleared first so that only this start's requests are seen.
        StringBuilder log = ApiLogger.getInstance().logBuilder;
        log.setLength(0);
        assertTrue(shows(AppDriver.start(MainActivity.class, null), "Oak serving board"));
        // Keeps only lines naming graphql or compose, and strips the scheme-and-host prefix and
        // any query string, so a logged GET to the graphql path with parameters reduces to "GET
        // graphql".
        return Arrays.stream(log.toString().split("\n")).filter(l -> l.contains("graphql") || l.contains("compose"))
                .map(l -> l.replaceAll("http://[^/]*/|\\?.*", "")).collect(Collectors.toList());
    }

    private static boolean tracked(String screen) {
        // Matches by prefix, so a tracked message may carry more after the screen name.
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.startsWith(screen));
    }

    private static int[] at(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Only the first matching view is used; the text must appear at least once, or get(0)
        // throws.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        int[] xy = new int[2];
        views.get(0).getLocationInWindow(xy);
        return xy;
    }

    private static Activity open(String link) throws Exception {
        // Delivers the link the way a deep link reaches MainActivity and returns the page it leads
        // to within 10 seconds.
        AppDriver.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return AppDriver.follow(10000);
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleText(activity.getWindow().getDecorView());
    }

    private static boolean shows(Activity activity, String text) {
        // Polls for up to 10 seconds, reading the visible texts again on each try.
        return AppDriver.idleUntil(() -> texts(activity).contains(text), 10000);
    }
}
