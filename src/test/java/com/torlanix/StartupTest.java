/*
 * Runs the welcome-screen startup sequence against the driver's local server and checks where it
 * ends: MainActivity, the offline view, or a dialog. Tests change the outcome by editing the
 * server's startup JSON, replacing one route handler, or seeding preferences and connectivity
 * before WelcomePageActivity starts, since startup reads them as it runs. The class-level shadow
 * makes Play services report as available, so these runs take the path that
 * StartupWithoutPlayServicesTest leaves out. Success is checked through the preferences and
 * singletons that startup fills in.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torlanix.ad.FragmentPageActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.login.ThirdPartyLoginSetting;
import com.torlanix.main.WelcomeOfflineView;
import com.torlanix.memberzone.v2.MemberCardPageV2Fragment;
import com.torlanix.module.config.AppConfig;
import com.torlanix.preference.CookiePreference;
import com.torlanix.preference.PythiaPreference;
import com.torlanix.shopapp.ShopAppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class StartupTest {
    private static final long DEFAULT_REGISTER_TIME = 1372608000000L; // 2013/07/01 00:00 in UTC

    private AppDriver driver;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The Robolectric application, which TorlaNixApp is expected to have stored as its
        // appContext.
        app = RuntimeEnvironment.getApplication();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void appStartSetsContextRouterAndLocale() {
        assertEquals(app, TorlaNixApp.appContext);
        assertNotNull(TorlaNixApp.getInstance().getModuleRouter().getPageHandler(new NotifyMessage("CustomPage", "page-1")));
        // NyApp wrapped its base context with the locked default locale of the language tag
        assertEquals(new Locale("zh", "TW"), Locale.getDefault());
        assertEquals(new Locale("zh", "TW"), LocaleUtils.getLocale(TorlaNixApp.wrapContext(app.getBaseContext()).getResources()));

        // Storing another locale changes what the next wrapContext call returns; the context
        // wrapped earlier in this test is not checked again.
        LocaleUtils.setAlienLocale(app, "ja", "JP");
        Context wrapped = TorlaNixApp.wrapContext(app.getBaseContext());
        assertEquals(new Locale("ja", "JP"), LocaleUtils.getLocale(wrapped.getResources()));
    }

    @Test
    public void startupRegistersTheDeviceAndOpensHome() throws Exception {
        WelcomePageActivity welcome = AppDriver.start(WelcomePageActivity.class, null);
        // The welcome root's background is a plain ColorDrawable in the configured color, checked
        // before startup moves on.
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) welcome.findViewById(R.id.welcome_root).getBackground()).getColor());

        // follow waits up to 10 seconds for the next activity; the welcome activity finishing
        // shows it hands over rather than staying under home.
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        assertTrue(welcome.isFinishing());
        // Each check below is state that startup stored along the way: a device guid, the uauth
        // cookie, a register time later than the default, the CMS config flag, a web API host
        // pointing at the driver's server, the CRM flag and third-party login.
        assertFalse(new AppPreferences().getGuid().isEmpty());
        assertNotNull(CookiePreference.getInstance(app).preferences.getString("com.torlanix.cookie.uauth", null));
        assertTrue(new MigrationDates().getAppRegisterTime() > DEFAULT_REGISTER_TIME);
        assertTrue(new PythiaPreference(app).preferences.getBoolean("com.torlanix.cms.preference.config.enable", false));
        assertEquals(driver.server.url(), AppConfig.getInstance().getWebApiHost());
        assertTrue(ShopAppPreference.getPreferences().getBoolean("com.torlanix.shopapp.iscrmenabled", false));
        assertTrue(ThirdPartyLoginSetting.getInstance(app).isEnabled());
    }

    @Test
    public void registeredDeviceUpdatesItsTokenWithItsGuid() throws Exception {
        // With a guid already stored, startup runs with an existing device identity and must still
        // reach home.
        new AppPreferences().putValue("com.torlanix.app.guid", "device-guid-0001");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void unknownGuidShowsTheOfflinePage() {
        // A guid the server does not recognise ends startup at the offline view, and nothing is
        // started after welcome.
        new AppPreferences().putValue("com.torlanix.app.guid", "device-guid-unknown");
        WelcomePageActivity welcome = AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.idleUntil(() -> welcome.findViewById(R.id.offline_view) != null, 10000));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void refusedRegistrationShowsTheOfflinePage() {
        // Dropping shop "2" from the server's startup data makes registration fail, which also
        // ends at the offline view.
        driver.server.startup.getAsJsonObject("Shops").remove("2");
        WelcomePageActivity welcome = AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.idleUntil(() -> welcome.findViewById(R.id.offline_view) != null, 10000));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void latePythiaAnswerStillOpensHome() throws Exception {
        // Replaces the pythia config route; the answer reuses PythiaEnableList from the startup
        // data, so only its timing differs.
        driver.server.handle("GET", "/api/pythia/config", r -> {
            Thread.sleep(2000); // after every other startup answer
            return Collections.singletonMap("pythiaEnableList", driver.server.startup.getAsJsonArray("PythiaEnableList"));
        });
        AppDriver.start(WelcomePageActivity.class, null);
        // The 10-second follow covers the 2-second delay.
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void staticSettingWithoutAuthSettingStillOpensHome() throws Exception {
        // Data is an empty object, so the answer carries no auth setting; startup still completes
        // and third-party login stays off.
        driver.server.handle("GET", "/api/shop/static-setting", r -> "{\"ReturnCode\":\"API0001\",\"Data\":{}}");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        assertFalse(ThirdPartyLoginSetting.getInstance(app).isEnabled());
    }

    @Test
    public void failedCmsStatusStillLetsStartupFinish() throws Exception {
        // Without CmsUpdatedTime the CMS status step fails, yet home still opens.
        driver.server.startup.remove("CmsUpdatedTime");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void loggedInMemberWithAnInvalidCookieIsLoggedOut() throws Exception {
        // A stored card id counts the member as logged in; the cookie "expired" is then rejected,
        // and the member is logged out by the time home shows.
        new AppPreferences().setCardId(42L);
        CookiePreference.getInstance(app).preferences.edit().putString("com.torlanix.cookie.uauth", "expired").commit();
        new AppPreferences().putValue("com.torlanix.app.guid", "device-guid-0001");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        assertFalse(TorlaNixApp.getLoginState().isLoggedIn());
    }

    @Test
    public void loggedInMemberWithoutMemberCodeGetsIt() throws Exception {
        new AppPreferences().setCardId(42L);
        // With an accepted cookie but no member code stored, startup fetches the code; it lands
        // after home opens, hence the 5-second poll.
        CookiePreference.getInstance(app).preferences.edit().putString("com.torlanix.cookie.uauth", "auth-0001").commit();
        new AppPreferences().putValue("com.torlanix.app.guid", "device-guid-0001");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        assertTrue(AppDriver.idleUntil(() -> "M0001".equals(new AppPreferences().getMemberCode()), 5000));
    }

    @Test
    public void offlineServiceStatusShowsTheServersMessage() {
        // A Status of "maintenance" makes startup show the server's message in a dialog and stop
        // there.
        driver.server.startup.addProperty("Status", "maintenance");
        AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The shop is under maintenance. Please come back later.", message.getText().toString());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void withoutNetworkTheOfflineViewRetriesAndOpensTheMemberZone() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the offline view is already in place
        // right after start, without polling.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomePageActivity welcome = AppDriver.start(WelcomePageActivity.class, null);
        WelcomeOfflineView offline = welcome.findViewById(R.id.offline_view);

        // The member zone button works offline and starts the fragment host with the member card
        // fragment.
        offline.findViewById(R.id.offline_member_zone).performClick();
        Intent memberZone = AppDriver.nextStarted();
        assertEquals(FragmentPageActivity.class.getName(), memberZone.getComponent().getClassName());
        assertTrue(memberZone.getExtras().toString().contains(MemberCardPageV2Fragment.class.getName()));

        // Once a connected Wi-Fi network is reported, retry runs startup again through to home.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offline.findViewById(R.id.offline_retry).performClick();
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void offlineDialogOkHidesTheOfflineContent() {
        // Registration is made to fail so the offline view appears; retry then fails the same way
        // and raises the dialog.
        driver.server.startup.getAsJsonObject("Shops").remove("2");
        WelcomePageActivity welcome = AppDriver.start(WelcomePageActivity.class, null);
        assertTrue(AppDriver.idleUntil(() -> welcome.findViewById(R.id.offline_view) != null, 10000));

        WelcomeOfflineView offline = welcome.findViewById(R.id.offline_view);
        offline.findViewById(R.id.offline_retry).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is drained so work posted by the click runs before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        // OK leaves the offline view in place but hides its content layout.
        assertEquals(View.INVISIBLE, offline.contentLayout.getVisibility());
    }
}
