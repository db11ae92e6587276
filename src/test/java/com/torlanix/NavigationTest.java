/*
 * Drives the app's routing end to end under Robolectric: each test hands a deep link, push-style
 * extras or a button click to MainActivity or to a fresh NotifyIntentHandler, then inspects what
 * the driver reports as started next. setUp builds the AppDriver before starting the home
 * activity, and tearDown stops it, so every test begins with a running home screen and the
 * driver's local server. Outcomes are checked through visible texts, the extras of the started
 * intent, or the URL last loaded into a page's WebView. For server pages that URL is the driver's
 * server URL plus a path.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.torlanix.ad.FragmentPageActivity;
import com.torlanix.ad.WebPageActivity;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.data.model.NotifyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private AppDriver driver;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        home = AppDriver.start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Wraps a link string in an ACTION_VIEW intent, the form deep links arrive in, so handlers
     * read it through getData.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Reads the URL most recently loaded into the page's WebView, as Robolectric's shadow recorded
     * it; the page must contain a WebView under R.id.web_view.
     */
    private String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void homeShowsTheCmsMainPage() {
        // The heading is polled for up to 10 seconds rather than checked once, so content that
        // appears after start still counts.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.visibleText(home.getWindow().getDecorView()).contains("Welcome to Torlanix"), 10000));
    }

    @Test
    public void everyPageHasARoute() {
        // Uses each enum name as the message type with an arbitrary target, and passes the name as
        // the assertion message so a failure names the type that has no handler.
        for (NotifyType type : NotifyType.values()) {
            assertTrue(type.name(), TorlaNixApp.getInstance().getModuleRouter().getPageHandler(new NotifyMessage(type.name(), "1001")) != null);
        }
    }

    @Test
    public void deepLinkOpensTheMemberCardInTheFragmentHost() throws Exception {
        // Card id and member code are stored before the link is opened so the member card page can
        // show them: 5566 appears as "Card id: 5566" and M0001 as "Member code: M0001".
        new AppPreferences().setCardId(5566L);
        new AppPreferences().putValue("com.login.member.member.code", "M0001");
        AppDriver.start(MainActivity.class, view("torlanixshop://MemberCard/x"));
        Activity page = AppDriver.follow(5000);
        assertTrue(page instanceof FragmentPageActivity);
        List<String> texts = AppDriver.visibleText(page.getWindow().getDecorView());
        assertTrue(texts.contains("Member card"));
        assertTrue(texts.contains("Member code: M0001"));
        assertTrue(texts.contains("Card id: 5566"));
    }

    @Test
    public void memberZoneAsksToLogInWhenLoggedOut() throws Exception {
        // With no card id stored, the member zone button leads to a page asking the user to log
        // in.
        home.findViewById(R.id.menu_member_zone).performClick();
        Activity page = AppDriver.follow(5000);
        assertTrue(AppDriver.visibleText(page.getWindow().getDecorView()).contains("Please log in to see your member card."));
    }

    @Test
    public void pushExtrasAreTakenGcmBeforeCouponBeforeO2o() throws Exception {
        // One Bundle carries all three notify keys, each naming a different page, so the outcome
        // shows which key was chosen.
        Bundle extras = new Bundle();
        extras.putParcelable("com.torlanix.o2o.notify.message", new NotifyMessage("CouponHistory", null));
        extras.putParcelable("com.torlanix.coupon.notifyMessage", new NotifyMessage("MemberCard", null));
        extras.putParcelable("com.torlanix.gcm.notify.message", new NotifyMessage("SalePage", "7101"));
        assertTrue(new NotifyIntentHandler(home).handleIntent(new Intent().putExtras(extras)));
        // With all three keys present the gcm message wins: SalePage with target 7101 opens the
        // server page web/salepage/7101.
        assertEquals(driver.server.url() + "web/salepage/7101", loadedUrl(AppDriver.follow(5000)));

        // Intent.putExtras copies the bundle, so removing the gcm key here affects only the next
        // intent; then the coupon message (MemberCard) beats the o2o one (CouponHistory), shown by
        // the member card fragment name in the started extras.
        extras.remove("com.torlanix.gcm.notify.message");
        assertTrue(new NotifyIntentHandler(home).handleIntent(new Intent().putExtras(extras)));
        assertTrue(AppDriver.nextStarted().getExtras().toString().contains("MemberCardPageV2Fragment"));
    }

    @Test
    public void onlyO2oPassesTheBundleToTheListener() {
        List<String> calls = new ArrayList<>();
        NotifyIntentHandler handler = new NotifyIntentHandler(home);
        // The listener field is set directly; each callback records itself, and the extras
        // callback also records whether the bundle still holds the o2o key.
        handler.listener = new NotifyIntentHandler.NotifyListener() {
            @Override
            public void onNotify() {
                calls.add("notify");
            }

            @Override
            public void onNotifyExtras(Bundle bundle) {
                calls.add("extras " + bundle.containsKey("com.torlanix.o2o.notify.message"));
            }
        };
        Bundle o2o = new Bundle();
        o2o.putParcelable("com.torlanix.o2o.notify.message", new NotifyMessage("CouponHistory", null));
        handler.handleIntent(new Intent().putExtras(o2o));
        Bundle coupon = new Bundle();
        coupon.putParcelable("com.torlanix.coupon.notifyMessage", new NotifyMessage("CouponHistory", null));
        handler.handleIntent(new Intent().putExtras(coupon));
        // The o2o intent produced onNotifyExtras with its bundle and the coupon intent only
        // onNotify, in that order.
        assertEquals("[extras true, notify]", calls.toString());
    }

    @Test
    public void httpLinksTakeTheThirdPathSegmentAsTarget() throws Exception {
        // The path /tw/m/SalePage/7102 has segments tw, m, SalePage, 7102; the third names the
        // page type and the fourth its target.
        assertTrue(new NotifyIntentHandler(home).handleIntent(view("https://shop.torlanix.example/tw/m/SalePage/7102")));
        assertEquals(driver.server.url() + "web/salepage/7102", loadedUrl(AppDriver.follow(5000)));

        // /tw/SalePage has only two segments, so there is no third; handleIntent still returns
        // true, yet nothing starts within 500 ms.
        assertTrue(new NotifyIntentHandler(home).handleIntent(view("https://shop.torlanix.example/tw/SalePage")));
        assertFalse(AppDriver.idleUntil(() -> AppDriver.nextStarted() != null, 500));
    }

    @Test
    public void moduleSchemeAndLinePayCallbacksOpenTheirPages() throws Exception {
        assertTrue(new NotifyIntentHandler(home).handleIntent(view("com.torlanix.scheme.module://CouponHistory/all")));
        assertTrue(AppDriver.nextStarted().getExtras().toString().contains("CouponHistoryFragment"));

        // The url query parameter is percent-decoded and loaded straight into the WebView, not
        // through the driver's server.
        assertTrue(new NotifyIntentHandler(home).handleIntent(view("torlanixshop://LinePayConfirm/pay?url=https%3A%2F%2Fpay.torlanix.example%2Fconfirm")));
        assertEquals("https://pay.torlanix.example/confirm", loadedUrl(AppDriver.follow(5000)));
    }

    @Test
    public void unmatchedDynamicLinkOpensAsAWebPage() throws Exception {
        // The from.fdl extra marks the link as a dynamic link; its host matches no route, so the
        // link itself is loaded in a WebPageActivity.
        Intent intent = view("https://torlanix.page.link/summer-sale").putExtra("com.torlanix.welcomepageactivity.from.fdl", true);
        assertTrue(new NotifyIntentHandler(home).handleIntent(intent));
        Activity page = AppDriver.follow(5000);
        assertTrue(page instanceof WebPageActivity);
        assertEquals("https://torlanix.page.link/summer-sale", loadedUrl(page));
    }

    @Test
    public void intentsWithoutSchemeOrKnownExtrasAreNotTaken() {
        // An intent with neither data nor a known extra is declined, and nothing is started.
        assertFalse(new NotifyIntentHandler(home).handleIntent(new Intent()));
        assertFalse(new NotifyIntentHandler(home).handleIntent(new Intent().putExtra("other", 1)));
        assertNull(AppDriver.nextStarted());
    }
}
