/*
 * Runs the app's startup screen: it checks the network, paints the themed welcome background, then
 * starts several requests at once and moves on to the next activity only after every one of them
 * has reported back. The requests are censor info, CMS status, a chained push-registration, login,
 * profile, contract and static-settings sequence, a Firebase dynamic link lookup, an optional
 * Pythia config fetch and a Facebook deferred app link. Each callback sets its own boolean and
 * calls checkReadyToNavigate, which posts navigateRunnable once all nine flags are true. FlagEvent
 * records in apiFlags track each request's outcome; they are reported to Crashlytics when the
 * offline page appears or when a run is left unfinished after ten seconds. A failure in the main
 * chain or in push registration swaps in the offline page, whose retry button reruns
 * startApiRequests from a clean state.
 */
package com.torlanix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torlanix.ad.GuidHelper;
import com.torlanix.ad.TorlanixLogger;
import com.torlanix.ad.PushRedirectHelper;
import com.torlanix.analytics.AdvertisingIdHelper;
import com.torlanix.analytics.CommonTracker;
import com.torlanix.apiflag.ApiFlagCache;
import com.torlanix.apiflag.ApiFlagCache.FlagEvent;
import com.torlanix.cms.CmsContext;
import com.torlanix.data.JsonHelper;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.cms.model.CmsStatus;
import com.torlanix.data.model.censor.CensorInfo;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.openapp.AppNotificationData;
import com.torlanix.data.model.openapp.AppProfile;
import com.torlanix.data.model.openapp.GetShopStaticSetting;
import com.torlanix.data.model.pythia.PythiaConfig;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.data.model.shopapp.ShopContractSettingData;
import com.torlanix.deeplink.data.DeepLinkHelper;
import com.torlanix.login.ThirdPartyLoginSetting;
import com.torlanix.main.WelcomeOfflineView;
import com.torlanix.memberzone.MemberZoneHelper;
import com.torlanix.module.base.censor.CensorManager;
import com.torlanix.module.base.ga.timing.TimingTracker;
import com.torlanix.module.base.log.AppLog;
import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.activity.RetrofitActivity;
import com.torlanix.module.base.ui.ColorKey;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.ThemeManager;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.module.config.AppConfig;
import com.torlanix.module.facebook.FacebookDeepLinkListener;
import com.torlanix.module.facebook.FacebookManager;
import com.torlanix.preference.CookiePreference;
import com.torlanix.preference.PythiaPreference;
import com.torlanix.referral.AdHelper;
import com.torlanix.retrofit.ApiLogger;
import com.torlanix.retrofit.CdnServiceFactory;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopAppPreference;
import com.torlanix.status.StatusManager;

import debug.DebugSettings;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WelcomePageActivity extends RetrofitActivity {

	/**
	 * Posts navigateRunnable on the main looper; onDestroy removes any pending post so navigation
	 * cannot start after the activity is gone.
	 */
	final Handler handler = new Handler();

	/**
	 * Null until the first showOfflinePage call inflates the offline layout; once set, later
	 * offline calls only re-show offlineDialog.
	 */
	WelcomeOfflineView offlineView;
	private OfflineDialog offlineDialog;

	/**
	 * Set only by the Firebase dynamic link success callback when a link is present;
	 * navigateRunnable passes it to MainActivity as intent data when fromDynamicLink is true.
	 */
	Uri dynamicLinkUri;

	/**
	 * These flags, together with pythiaReceived, are the readiness gates: startApiRequests resets
	 * them to false and checkReadyToNavigate navigates only when all of them are true, whether the
	 * matching request succeeded or failed.
	 */
	boolean profileReceived;
	boolean gcmRegistered;
	boolean shopContractReceived;
	boolean thirdPartyLoginReceived;
	boolean cmsReceived;
	boolean censorReceived;
	boolean fdlReceived;
	/**
	 * True only when the dynamic link lookup returned a non-null link; it gives the FDL branch of
	 * navigateRunnable priority over the Facebook and default branches.
	 */
	boolean fromDynamicLink;
	boolean facebookTriggered;
	/**
	 * Common start point for every elapsed value below and for the ten-second check in onPause.
	 */
	long startTimeMillis;

	/**
	 * Each elapsed value is measured from startTimeMillis, not from the start of its own request;
	 * a chained call that returns 1200 ms after startup reports 1200 even if its predecessor took
	 * 1000 of those.
	 */
	long adIdElapsed; // Time cost of get ad id
	long censorElapsed; // Time cost of censor_info
	long gcmElapsed; // Time cost of and
	long gcmRegisterElapsed; // Time cost of gcmr
	long gcmUploadElapsed; // Time cost of gcmu
	long shopStaticSettingElapsed; // Time cost of sss
	long appProfileElapsed; // Time cost of ap
	long shopContractElapsed; // Time cost of scs
	long cmsElapsed; // Time cost of cms
	long fdlElapsed; // Time cost of fdl

	AdvertisingIdHelper advertisingIdHelper;
	ApiLogger apiLogger;
	private MemberZoneHelper memberZoneHelper;
	DialogHelper dialogHelper;
	private DeepLinkHelper deepLinkHelper;

	/**
	 * Holds the RxJava subscriptions of the current run; it is cleared when a run starts and in
	 * onPause. The Firebase and Facebook callbacks are not tracked here.
	 */
	ApiCallManager disposables = new ApiCallManager();

	boolean pythiaReceived = false;

	/**
	 * Maps a key to the FlagEvent for one request; putFlag with an existing key replaces the
	 * entry, so the events created per request overwrite the defaults registered at the start of a
	 * run.
	 */
	ApiFlagCache apiFlags;
	/**
	 * Created only when the main chain reaches the profile step, so it is null until login
	 * validation has finished.
	 */
	FlagEvent cdnHostFlag;
	FlagEvent censorInfoFlag;
	FlagEvent gcmFlag;
	FlagEvent shopContractFlag;
	FlagEvent cmsFlag;
	FlagEvent thirdPartyLoginFlag;
	FlagEvent fdlFlag;
	FlagEvent fromFdlFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helpers and trackers are created once per activity instance; onResume may start
		// several request runs that share them.
		this.memberZoneHelper = new MemberZoneHelper();
		advertisingIdHelper = AdvertisingIdHelper.getInstance();
		apiLogger = ApiLogger.getInstance();
        // Enabled for the lifetime of this screen and switched off again in onDestroy.
        apiLogger.enabled = true;
        CommonTracker.init();
        DebugSettings.getInstance().enabled = false;
		dialogHelper = new DialogHelper(this);
		deepLinkHelper = new DeepLinkHelper();
		apiFlags = new ApiFlagCache();
		CommonTracker.setUserInfo(this);

		// deep link url passed in by the caller
		String url = getIntent().getStringExtra("com.torlanix.welcomepageactivity.url");
        // Only a non-empty url is parsed and recorded as the campaign source; navigateRunnable
        // reads the same extra again when it picks the default destination.
        if (url != null && !url.isEmpty()){
            Uri uri = Uri.parse(url);
            if (uri != null) {
                CommonTracker.setCampaignUri(uri);
            }
        }
		// onResume makes its own availability check and chooses between the welcome layout and the
		// offline page.
		shouldCheckNetwork = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Status tracking is disabled here when the app config asks for it, before any request
		// starts.
		if (AppConfig.getInstance().isStatusDisabled()) {
			StatusManager.getInstance().setEnabled(false);
		}

		// Checked on every resume, so coming back to this screen with a network starts a fresh
		// request run, and without one it shows the offline page instead.
		if (NetworkUtils.isNetworkAvailable(this)) {
			setContentView(R.layout.welcome_page);
			View rootView = findViewById(R.id.welcome_root);
			ThemeColors themeColors = ThemeColors.getInstance();
			int themeColor = ThemeManager.getDefaultColor();
			String defaultColorStr = AppConfig.getInstance().getMainThemeColor();
			String defaultColor = ColorKey.mainThemeColor.name();
			// With theming enabled, a stored theme color string wins over the config's main theme
			// color; otherwise the ThemeManager default is kept.
			if (ThemeColors.isEnabled()) {
				String themeColorStr = themeColors.getColor(defaultColor);
				themeColor = (themeColorStr == null) ? Color.parseColor(defaultColorStr) : Color.parseColor(themeColorStr);
				// The looked-up value is cached under the main theme color key only when that key
				// is not cached yet, so an existing cache entry is not overwritten.
				if (!ThemeColors.colorCache.containsKey(defaultColor)) {
					ThemeColors.colorCache.put(defaultColor, themeColorStr);
				}
			}
			rootView.setBackgroundColor(themeColor);

			startApiRequests();
		} else {
			showOfflinePage();
		}
	}

	/**
	 * Resets all readiness state and launches the independent requests in parallel; it is called
	 * from onResume and from the offline page's retry button.
	 */
	private void startApiRequests() {

		// Disposes any subscriptions still pending from an earlier run, so their callbacks cannot
		// set the freshly reset flags.
		disposables.clear();
		apiFlags.flags.clear();

		pythiaReceived = false;
		profileReceived = false;
		gcmRegistered = false;
		facebookTriggered = false;
		shopContractReceived = false;
		cmsReceived = false;
		thirdPartyLoginReceived = false;
        censorReceived = false;
		fdlReceived = false;
		fromDynamicLink = false;

		// Set the logging status as default value.
		apiFlags.putFlag("com.torlanix.apiflaghelper.getgcm", new FlagEvent("com.torlanix.apiflaghelper.getgcm"));
		// The Facebook trigger entry is never replaced later; the Facebook callback looks it up by
		// this key to mark it, so this default must be registered before that callback fires.
		apiFlags.putFlag("com.torlanix.apiflaghelper.facebooktrigger", new FlagEvent("com.torlanix.apiflaghelper.facebooktrigger"));
		apiFlags.putFlag("com.torlanix.apiflaghelper.getshopcontractsetting", new FlagEvent("com.torlanix.apiflaghelper.getshopcontractsetting"));
		apiFlags.putFlag("com.torlanix.apiflaghelper.cmssettingback", new FlagEvent("com.torlanix.apiflaghelper.cmssettingback"));
		apiFlags.putFlag("com.torlanix.apiflaghelper.getshopstaticsetting", new FlagEvent("com.torlanix.apiflaghelper.getshopstaticsetting"));
        apiFlags.putFlag("com.torlanix.apiflaghelper.censorinfo", new FlagEvent("com.torlanix.apiflaghelper.censorinfo"));
		apiFlags.putFlag("com.torlanix.apiflaghelper.getfdl", new FlagEvent("com.torlanix.apiflaghelper.getfdl"));
        apiFlags.putFlag("com.torlanix.apiflaghelper.fromfdl", new FlagEvent("com.torlanix.apiflaghelper.fromfdl"));

		// Reset per run, so elapsed times after a retry are counted from the retry.
		startTimeMillis = System.currentTimeMillis();
		// censor info
		censorInfoFlag = new FlagEvent("com.torlanix.apiflaghelper.censorinfo");
		apiFlags.putFlag("com.torlanix.apiflaghelper.censorinfo", censorInfoFlag);
		// When no censor info is needed the flag is set synchronously without calling
		// checkReadyToNavigate; that is enough, because the asynchronous callbacks make the check
		// later.
		if (CensorManager.getInstance().isCensorRequired()) {
			disposables.add(TorlaNixApiClient.getCensorInfo(AppConfig.getInstance().getAppName(),
					AppConfig.getInstance().getShopId(),
					AppConfig.getInstance().getAppVersion(),
					AppConfig.getInstance().getOsType())
					.subscribeWith(new ApiSubscriber<CensorInfo>() {
						@Override
						public void onNext(CensorInfo result) {
							CensorManager.getInstance().setCensorInfo(result);
							censorElapsed = System.currentTimeMillis() - startTimeMillis;
							sendApiTimingHint("cs", censorElapsed);

							censorReceived = true;
							censorInfoFlag.markSuccess();
							checkReadyToNavigate();
						}

						@Override
						public void onError(Throwable e) {
							// An error still counts as received, so a failed censor request does
							// not block startup.
							censorReceived = true;
							censorInfoFlag.markFailure();
							checkReadyToNavigate();
						}
					}));
		} else {
			censorReceived = true;
			censorInfoFlag.markSuccess();
		}

		// CMS
		cmsFlag = new FlagEvent("com.torlanix.apiflaghelper.cmssettingback");
		apiFlags.putFlag("com.torlanix.apiflaghelper.cmssettingback", cmsFlag);
		// CMS status is requested on every run; both success and error mark it received and then
		// check readiness.
		disposables.add(CmsContext.getInstance().getCmsStatus().subscribeWith(new ApiSubscriber<CmsStatus>() {
			@Override
			public void onNext(CmsStatus cmsStatus) {
				cmsElapsed = System.currentTimeMillis() - startTimeMillis;
				cmsFlag.addLog("cmsStatus: " + JsonHelper.GSON.toJson(cmsStatus, CmsStatus.class));
				sendApiTimingHint("cms", cmsElapsed);

				cmsReceived = true;
				cmsFlag.markSuccess();
				checkReadyToNavigate();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);

				cmsReceived = true;
				cmsFlag.addLog("cmsStatus onError, throwable: " + e.getMessage());
				cmsFlag.markFailure();
				checkReadyToNavigate();
			}
		}));

		// gcm
		gcmFlag = new FlagEvent("com.torlanix.apiflaghelper.getgcm");
		apiFlags.putFlag("com.torlanix.apiflaghelper.getgcm", gcmFlag);
		// Main chain: ad id, notification status, optional login validation, app profile, shop
		// contract setting and shop static setting, each step starting only after the previous one
		// has emitted.
		disposables.add(advertisingIdHelper.fetchAdvertisingId()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<String, Flowable<AppNotificationData>>() {
					@Override
					public Flowable<AppNotificationData> apply(String advertisingId) throws Exception {
						adIdElapsed = System.currentTimeMillis() - startTimeMillis;
						sendApiTimingHint("adid", adIdElapsed);
						return TorlaNixApiClient.getAppNotificationData();
					}
				})
				.onErrorResumeNext(new Function<Throwable, Flowable<AppNotificationData>>() {
					@Override
					public Flowable<AppNotificationData> apply(Throwable throwable) throws Exception {
						return TorlaNixApiClient.getAppNotificationData();
					}
				})
				.flatMap(new Function<AppNotificationData, Flowable<Boolean>>() {
					@Override
					public Flowable<Boolean> apply(@NonNull AppNotificationData appNotificationData) throws Exception {
						gcmElapsed = System.currentTimeMillis() - startTimeMillis;
						sendApiTimingHint("and", gcmElapsed);

						gcmFlag.addLog("status: " + appNotificationData.Status);

						// Only the status string "online" continues the chain; any other value,
						// including a differently cased one, takes the offline message branch.
						if (appNotificationData.Status.equals("online")) {
							// A device that already has a guid updates its push token (type 1);
							// otherwise it registers as a new device (type 0). Without Play
							// Services neither request is made, and push registration counts as
							// done so that startup goes on.
							if (GuidHelper.hasGuid(WelcomePageActivity.this)) {
								if (TorlanixLogger.isGooglePlayServicesAvailable(TorlaNixApp.appContext)) {
									String token = FirebaseInstanceId.getInstance().getToken();
									handleGcmToken(token, 1);
								} else {
									int connectionResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WelcomePageActivity.this);
									gcmFlag.addLog("connectionResult: " + connectionResult);
									AppLog.report();
									// Marks push registration done without calling
									// checkReadyToNavigate; the static settings step at the end of
									// this chain makes the check.
									gcmRegistered = true;
									gcmFlag.markFailure();
								}
							} else {
								if (TorlanixLogger.isGooglePlayServicesAvailable(TorlaNixApp.appContext)) {
									String token = FirebaseInstanceId.getInstance().getToken();
									handleGcmToken(token, 0);
								} else {
									int connectionResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WelcomePageActivity.this);
									gcmFlag.addLog("connectionResult: " + connectionResult);
									AppLog.report();
									gcmRegistered = true;
									gcmFlag.markFailure();
								}
							}
							// Emits the current login state so the next step knows whether to
							// validate the session.
							return Flowable.just(TorlaNixApp.getLoginState().isLoggedIn());
						} else {
							// An empty Flowable completes the chain without reaching onNext, so
							// thirdPartyLoginReceived stays false and this screen never navigates;
							// the user only sees the offline message.
							dialogHelper.showOfflineMessage(appNotificationData.OfflineMessage);
							return Flowable.empty();
						}
					}
				})
				.flatMap(new Function<Boolean, Flowable<ReturnCode>>() {
					@Override
					public Flowable<ReturnCode> apply(@NonNull Boolean isMemberLogin) throws Exception {
						// Only a logged-in member's session is validated; otherwise an empty
						// ReturnCode is passed on so the chain continues.
						if (isMemberLogin) {
							return TorlaNixApiClient.validateLogin();
						}
						return Flowable.just(new ReturnCode());
					}
				})
				.flatMap(new Function<ReturnCode, Flowable<AppProfile>>() {
					@Override
					public Flowable<AppProfile> apply(@NonNull ReturnCode returnCode) throws Exception {
						// An API0002 answer to the validation logs the member out before the
						// profile is fetched.
						if (returnCode.ReturnCode != null && returnCode.ReturnCode.equals(ApiReturnCode.API0002.name())) {
							TorlaNixApp.getLoginState().logout();
						}
						// Runs synchronously on this thread before the profile request is made.
						registerMemberCodeIfNeeded();
						cdnHostFlag = new FlagEvent("com.torlanix.apiflaghelper.getcdnhost");
						apiFlags.putFlag("com.torlanix.apiflaghelper.getcdnhost", cdnHostFlag);
						return TorlaNixApiClient.getAppProfile(AppConfig.getInstance().getShopId());
					}
				})
				.flatMap(new Function<AppProfile, Flowable<ShopContractSetting>>() {
					@Override
					public Flowable<ShopContractSetting> apply(@NonNull AppProfile appProfile) throws Exception {
						appProfileElapsed = System.currentTimeMillis() - startTimeMillis;
						sendApiTimingHint("ap", appProfileElapsed);

						// The profile fields are stored only on an API0001 answer; any other
						// return code still lets the chain continue.
						if (ApiReturnCode.API0001.toString().equals(appProfile.getReturnCode())) {
							//get cdn host
							String webApiHost = appProfile.getAppProfileData().getCDNDomain();
							// A non-empty CDN domain replaces the web API host and the client's
							// CDN service is rebuilt from the updated config.
							if (webApiHost != null && !"".equals(webApiHost)) {
								AppConfig.getInstance().setWebApiHost(webApiHost);
								TorlaNixApiClient.setCdnService(CdnServiceFactory.create(TorlaNixApp.appContext));
								cdnHostFlag.addLog("cdnDomain: " + webApiHost);
							}
							//get personal homepage url
							AppConfig.getInstance().generalPreference.preferences.edit()
									.putBoolean("com.torlanix.official_url_available", appProfile.getAppProfileData().isOfficialUrlAvailable())
									.apply();
							// The official URL is written only when non-empty, so an earlier
							// stored URL is kept when the profile sends an empty one.
							if (!appProfile.getAppProfileData().getOfficialUrl().isEmpty()) {
								AppConfig.getInstance().generalPreference.preferences.edit()
										.putString("com.torlanix.official_url", appProfile.getAppProfileData().getOfficialUrl())
										.apply();
								cdnHostFlag.addLog("officialUrl: " + appProfile.getAppProfileData().getOfficialUrl());
							}
							AppConfig.getInstance().facebookPreference.preferences.edit()
									.putBoolean("com.torlanix.fb_fanpage_iswebview", appProfile.getAppProfileData().isFBFanPageWebView())
									.commit();
							cdnHostFlag.addLog("isFBFanPageWebView: " + appProfile.getAppProfileData().isFBFanPageWebView());
						}

						// The profile counts as received whatever return code came back.
						profileReceived = true;
						cdnHostFlag.markSuccess();

						shopContractFlag = new FlagEvent("com.torlanix.apiflaghelper.getshopcontractsetting");
						apiFlags.putFlag("com.torlanix.apiflaghelper.getshopcontractsetting", shopContractFlag);
						return TorlaNixApiClient.getShopContractSetting(AppConfig.getInstance().getShopId());
					}
				})
				.flatMap(new Function<ShopContractSetting, Flowable<GetShopStaticSetting>>() {
                    @Override
                    public Flowable<GetShopStaticSetting> apply(ShopContractSetting setting) throws Exception {
						shopContractElapsed = System.currentTimeMillis() - startTimeMillis;
						shopContractFlag.addLog("shopContractSettingData: " + JsonHelper.GSON.toJson(setting, ShopContractSetting.class));
						sendApiTimingHint("scs", shopContractElapsed);

						shopContractReceived = true;

						// Without a Data object the stored CRM flag is left unchanged.
						ShopContractSettingData shopContractSettingData = setting.Data;
						if (shopContractSettingData != null) {
							ShopAppPreference.getPreferences().edit().putBoolean("com.torlanix.shopapp.iscrmenabled", shopContractSettingData.IsCRMEnabled).apply();
						}

						shopContractFlag.markSuccess();

						// The static-settings request is logged under the third-party login flag,
						// which replaces the default getshopstaticsetting entry.
						thirdPartyLoginFlag = new FlagEvent("com.torlanix.apiflaghelper.getshopstaticsetting");

						apiFlags.putFlag("com.torlanix.apiflaghelper.getshopstaticsetting", thirdPartyLoginFlag);
						return TorlaNixApiClient.getShopStaticSetting(AppConfig.getInstance().getShopId(), AppConfig.getInstance().getAppVersion());
					}
				})
				.subscribeWith(new ApiSubscriber<GetShopStaticSetting>() {
                    @Override
                    public void onNext(GetShopStaticSetting getShopStaticSetting) {
						// Last step of the main chain; its result decides whether third-party
						// login is offered.
						shopStaticSettingElapsed = System.currentTimeMillis() - startTimeMillis;
						sendApiTimingHint("sss", shopStaticSettingElapsed);

						// Any static setting response counts as received. An API0001 response
						// without an auth setting disables third-party login.
						if (ApiReturnCode.API0001.toString().equals(getShopStaticSetting.getReturnCode())) {
							if (getShopStaticSetting.getData() != null && getShopStaticSetting.getData().getThirdpartyBasedAuthSetting() != null) {
								boolean isUseThirdPartyLogin = getShopStaticSetting.getData().getThirdpartyBasedAuthSetting().isThirdpartyBasedAuthEnabled();
								ThirdPartyLoginSetting.getInstance(WelcomePageActivity.this).setEnabled(isUseThirdPartyLogin);

								thirdPartyLoginFlag.addLog("isUseThirdPartyLogin: " + isUseThirdPartyLogin);
							} else {
								ThirdPartyLoginSetting.getInstance(WelcomePageActivity.this).setEnabled(false);
							}
						}
						// Received is set for every response, including non-API0001 ones, which
						// leave the third-party login setting unchanged.
						thirdPartyLoginReceived = true;
						thirdPartyLoginFlag.markSuccess();

						checkReadyToNavigate();
					}

					@Override
					public void onError(Throwable e) {
						// An error at any step after the ad id recovery lands here; the remaining
						// gates stay false and the offline page is shown instead.
						super.onError(e);
						showOfflinePage();
					}
				}));

		// fdl
		fdlFlag = new FlagEvent("com.torlanix.apiflaghelper.getfdl");
		fromFdlFlag = new FlagEvent("com.torlanix.apiflaghelper.fromfdl");
		apiFlags.putFlag("com.torlanix.apiflaghelper.getfdl", fdlFlag);
		apiFlags.putFlag("com.torlanix.apiflaghelper.fromfdl", fromFdlFlag);
		// The dynamic link lookup is a Firebase Task, so its listeners are not tracked by
		// disposables or cleared in onPause.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

						fdlElapsed = System.currentTimeMillis() - startTimeMillis;
						sendApiTimingHint("fdl", fdlElapsed);

						// The lookup counts as received whether or not a link came back; only a
						// non-null link switches navigation to the FDL branch.
						fdlReceived = true;
						fdlFlag.markSuccess();

						// Get deep link from result (may be null if no link is found)
						if (pendingDynamicLinkData != null) {
							Uri deepLink = pendingDynamicLinkData.getLink();

							if (deepLink != null) {
								fromDynamicLink = true;
								dynamicLinkUri = pendingDynamicLinkData.getLink();
								fromFdlFlag.addLog("dynamicLinkData: " + String.valueOf(dynamicLinkUri));
								fromFdlFlag.markSuccess();
								checkReadyToNavigate();
							} else {
								fromFdlFlag.addLog("dynamicLink is null");
								fromFdlFlag.markSuccess();
								checkReadyToNavigate();
							}

						} else {
							fromFdlFlag.addLog("pendingDynamicLinkData is null");
							fromFdlFlag.markSuccess();
							checkReadyToNavigate();
						}
					}
				}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@android.support.annotation.NonNull Exception e) {
				// A failed lookup is logged and still marks the gate so startup continues without
				// a dynamic link.
				fdlFlag.addLog("onFailure: getDynamicLink:onFailure Fail");
				fdlFlag.markFailure();
				fdlReceived = true;
				checkReadyToNavigate();
			}
		});

		// pythia
		if (AppConfig.getInstance().imageLoadEnabled) {
			disposables.add(TorlaNixApiClient.getPythiaConfig()
					.subscribeWith(new ApiSubscriber<PythiaConfig>() {
						@Override
						public void onNext(PythiaConfig pythiaConfig) {
                            PythiaPreference mPythiaPreference = new PythiaPreference(WelcomePageActivity.this);
							// The Pythia flag is stored true only when this shop's id is in the
							// returned enable list; for example, shop id 42 with a list of 7 and
							// 42 stores true, with a list of 7 alone it stores false.
							mPythiaPreference.preferences.edit()
									.putBoolean("com.torlanix.cms.preference.config.enable", pythiaConfig.getPythiaEnableList().contains(AppConfig.getInstance().getShopId()))
									.commit();

							pythiaReceived = true;
							checkReadyToNavigate();
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							// A failed fetch leaves the stored flag as it was and still opens the
							// gate.
							pythiaReceived = true;
							checkReadyToNavigate();
						}
					}));
		} else {
			pythiaReceived = true;
		}

		FacebookManager facebookHelper = FacebookManager.getInstance();
		FacebookDeepLinkListener facebookListener = new FacebookDeepLinkListener() {
			@Override
			public void onTargetUriFetched(@Nullable Uri targetUri) {
                if (targetUri != null) {
                    // A non-null target URI is kept on deepLinkHelper for navigateRunnable and
                    // recorded as the campaign source.
                    deepLinkHelper.targetUri = targetUri;
                    CommonTracker.setCampaignUri(targetUri);
                }

				// The gate is set on the calling thread; the flag update and readiness check are
				// posted to the UI thread.
				facebookTriggered = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Uses the default entry registered at the start of the run, since no
						// per-run instance is kept for this flag.
						apiFlags.flags.get("com.torlanix.apiflaghelper.facebooktrigger").markSuccess();
						checkReadyToNavigate();
					}
				});
			}
		};
		// The deferred app link fetch is started once per run and reports through
		// facebookListener, even when no target URI is found.
		facebookHelper.appLinkHelper.fetchDeferredAppLink(this, facebookListener);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only runs longer than ten seconds are inspected; for example, leaving the screen after
		// 12 s while the CMS flag has not returned logs every flag's value to Crashlytics.
		if (System.currentTimeMillis() - startTimeMillis > 10000) {
			boolean isNormalPhase = true;
			for (FlagEvent value : apiFlags.flags.values()) {
				// isReturn reports whether the request behind that flag came back; one unreturned
				// flag is enough to report the whole map.
				if (!value.isReturn) {
					isNormalPhase = false;
					break;
				}
			}

			if (!isNormalPhase) {
				Map<String, Boolean> exceptionDataMap = apiFlags.getFlagValues();
				String exceptionDataStr = JsonHelper.GSON.toJson(exceptionDataMap);
				Crashlytics.logException(new Exception(exceptionDataStr));
			}
		}

		// Pending subscriptions are dropped when the screen pauses; onResume starts a fresh run if
		// the network is available.
		disposables.clear();
	}

	@Override
	protected void onDestroy() {
		// Removes the navigation post before teardown so a late readiness check cannot open the
		// next screen from a destroyed activity.
		handler.removeCallbacks(navigateRunnable);
		super.onDestroy();

		try {
			// Empties the logger's buffer; any exception from this is ignored so teardown
			// continues.
			apiLogger.logBuilder.setLength(0);
		} catch (Exception e) {
		}
		this.apiLogger.enabled = false;
	}

	/**
	 * Reports the flag states to Crashlytics each time it is called, then either builds the
	 * offline screen or re-shows its dialog.
	 */
	final void showOfflinePage() {
		Map<String, Boolean> exceptionDataMap = apiFlags.getFlagValues();
		String exceptionDataStr = JsonHelper.GSON.toJson(exceptionDataMap);
		Crashlytics.logException(new Exception(exceptionDataStr));

		// The offline layout is inflated and wired only once per activity instance.
		if (offlineView == null) {
			setContentView(R.layout.welcome_page_offline);
			offlineView = findViewById(R.id.offline_view);
			offlineView.setOnOfflineClickListener(new WelcomeOfflineView.OnOfflineClickListener() {
				@Override
				public void onMemberZoneClick() {
					memberZoneHelper.open(WelcomePageActivity.this);
				}

				@Override
				public void onRetryClick() {
					// Retry reruns every request from a clean state; it does not re-check the
					// network first.
					startApiRequests();
				}
			});

			// The dialog's button only hides the offline content through hideOfflineView.
			offlineDialog = new OfflineDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					hideOfflineView();
				}
			});
		} else {
			// On later offline calls the existing dialog is shown again unless it is already
			// visible.
			if (!offlineDialog.dialog.isShowing()) {
				offlineDialog.dialog.show();
			}
		}
	}

	/**
	 * Picks the next screen in priority order: push redirect target from the extras, then the
	 * Firebase dynamic link, then the Facebook deferred link, and otherwise MainActivity with the
	 * caller's extras.
	 */
	Runnable navigateRunnable = new Runnable() {
		@Override
		public void run() {

			Intent intentToGo;

			// A push target class in the extras takes precedence over every deep link source.
			if (getIntent() != null &&
					getIntent().getExtras() != null &&
					getIntent().getExtras().containsKey(PushRedirectHelper.KEY_TARGET_CLASS)) {

				// 傳遞GCM訊息帶領進入別人的app時，推 [進GCM方式] 的GA
				if (getIntent().getExtras().containsKey("com.torlanix.gcm.notify.message")) {
					String label = getIntent().getExtras().getString("com.torlanix.gcm.message.text");
					@SuppressWarnings("unchecked")
					HashMap<String, String> dimensions = (HashMap<String, String>) getIntent().getExtras().getSerializable("com.torlanix.gcm.message.cbd");
					CommonTracker.sendPushEvent(getString(R.string.ga_category_gcm_msg), getString(R.string.ga_action_push_press), label, dimensions);
				}

				if (getIntent() != null &&
						getIntent().getExtras() != null &&
						getIntent().getExtras().containsKey(PushRedirectHelper.KEY_BACK_TO_MAIN)) {

					// With the back-to-main extra, MainActivity is placed under the push target,
					// so pressing back from the target returns to the main screen.
					Intent mainActivityIntent = new Intent(WelcomePageActivity.this, MainActivity.class);
					Intent deepLinkActivityIntent = new Intent(WelcomePageActivity.this, PushRedirectHelper.getTargetClass(getIntent()));
					Intent[] intents = new Intent[] { mainActivityIntent, deepLinkActivityIntent };
					// Only the target activity receives the original extras; the main activity
					// intent stays empty.
					intents[1].putExtras(getIntent());
					startActivities(intents);
					finish();
					return;
				} else {
					intentToGo = new Intent(WelcomePageActivity.this, PushRedirectHelper.getTargetClass(getIntent()));
					intentToGo.putExtras(getIntent());
				}
			} else {
				// FDL
				if (fromDynamicLink) {
					intentToGo = new Intent(WelcomePageActivity.this, MainActivity.class);
					Bundle intentBundleToGo = new Bundle();
					intentBundleToGo.putBoolean("com.torlanix.welcomepageactivity.from.fdl", fromDynamicLink);
					intentToGo.putExtras(intentBundleToGo);
					intentToGo.setData(dynamicLinkUri);
				} else if (deepLinkHelper.hasTargetUri()) {
					// Go with facebook
					intentToGo = new Intent(WelcomePageActivity.this, MainActivity.class);
					intentToGo.setData(deepLinkHelper.targetUri);
				} else {
					// The default route forwards all of the caller's extras, and the url extra,
					// when present, also becomes the intent data.
					intentToGo = new Intent(WelcomePageActivity.this, MainActivity.class);
					intentToGo.putExtras(getIntent());

                    if (getIntent() != null && getIntent().getExtras() != null &&
                            getIntent().getExtras().containsKey("com.torlanix.welcomepageactivity.url")) {
					    String url = getIntent().getExtras().getString("com.torlanix.welcomepageactivity.url");
					    intentToGo.setData(Uri.parse(url));
                    }
				}
			}

			startActivity(intentToGo);
			finish();
		}
	};

	/**
	 * Called from every request callback; it is the only place that schedules navigation.
	 */
	private void checkReadyToNavigate() {
		apiLogger.log("mGetGCM " + gcmRegistered + " mGetCDNHost " + profileReceived + " mIsFacebookTrigger " + facebookTriggered + " mIsGetShopContractSetting " + shopContractReceived + " mIsGetShopCustomSetting " + thirdPartyLoginReceived + " mIsCensorInfoBack " + censorReceived + " mCmsSettingBack " + cmsReceived + " mIsGetFDL " + fdlReceived);

		// Each gate opens on success or on handled failure, so this condition only checks that
		// every request reported back, not that all of them succeeded.
		if (gcmRegistered
				&& profileReceived
				&& facebookTriggered
				&& shopContractReceived
				&& thirdPartyLoginReceived
				&& censorReceived
				&& cmsReceived
				&& fdlReceived
				&& pythiaReceived) {
			AdHelper launchAdHelper = new AdHelper(this);
			// A launch from a push with "FromGcm" uses the frcode extra, falling back to "direct"
			// when that extra is missing or empty.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("com.torlanix.welcomepageactivity.fromwhere")
					&& getIntent().getExtras().get("com.torlanix.welcomepageactivity.fromwhere").equals("FromGcm")) {
				String frcode = getIntent().getStringExtra("com.torlanix.welcomepageactivity.frcode");
				if (frcode != null && !frcode.isEmpty()) {
					launchAdHelper.setFrCode(frcode);
				} else {
					launchAdHelper.setFrCode("direct");
				}
			} else {
				if (getIntent().getExtras() != null) {
					// Outside push launches, "ref" is set only when the ref extra is true and the
					// line extra is false; with both true no code is set.
					boolean isPushedByRef = getIntent().getExtras().getBoolean("com.torlanix.welcomepageactivity.from.ref", false);
					boolean isPushedByLine = (getIntent().getExtras() != null) &&
                            (getIntent().getExtras().getBoolean("com.torlanix.welcomepageactivity.from.line", false));
					if (isPushedByRef && !isPushedByLine) {
						launchAdHelper.setFrCode("ref");
					}
				}
			}

			// Posting rather than calling directly lets this callback finish before the activity
			// switches; onDestroy cancels the post.
			handler.post(navigateRunnable);
		}
	}

	/**
	 * Only hides the offline content; it does nothing before the offline layout exists.
	 */
	private void hideOfflineView() {
		if (offlineView != null) {
			offlineView.contentLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Every startup timing uses the product page category with the variable "wcp" and the given
	 * label, so the labels tell the requests apart.
	 */
	private void sendApiTimingHint(final String label, final long time) {
		final String category = getString(R.string.ga_category_product_page);
		final String webApiValue = "wcp";

		TimingTracker.getInstance().sendTiming(category, webApiValue, label, time);
	}

	/**
	 * Fetches the member code only for a logged-in user whose stored member code is empty; it is
	 * called from the main chain before the profile request.
	 */
	private void registerMemberCodeIfNeeded() {
		AppPreferences appPreferences = new AppPreferences();
		if (TorlaNixApp.getLoginState().isLoggedIn() && "".equals(appPreferences.getMemberCode())) {
			// run() executes the request on the calling thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Uses its own ApiCallManager, so clearing the activity's disposables does not
					// cancel this request.
					ApiCallManager disposables = new ApiCallManager();
					disposables.add(TorlaNixApiClient.getVipMemberData(AppConfig.getInstance().getShopId(),
							AppConfig.getInstance().getMemberSource())
							.subscribeWith(new ApiSubscriber<VipMemberDataRoot>() {
								@Override
								public void onNext(VipMemberDataRoot result) {
									// Both API0001 and API0003 answers store the returned member
									// code and refresh the tracker's user info; other codes change
									// nothing.
									if (result != null &&
											(ApiReturnCode.API0001.toString().equals(result.getReturnCode())
											|| ApiReturnCode.API0003.toString().equals(result.getReturnCode()))) {
										new AppPreferences().putValue("com.login.member.member.code", result.getDatum().getMemberCode());
										CommonTracker.setUserInfo(getApplication());
									}
								}

								@Override
								public void onError(Throwable e) {
									super.onError(e);
									// A failed lookup only hides the offline content and does not
									// affect the startup gates.
									hideOfflineView();
								}
							}));
				}
			}).run();
		}
	}


	/**
	 * Type 0 registers a new device and type 1 updates the push token of a device that already has
	 * a guid; each path sets gcmRegistered only when its request succeeds or is skipped.
	 */
	private void handleGcmToken(String regId, int type){
		String advertisingId = advertisingIdHelper.getAdvertisingId();

		gcmFlag.addLog("regId: " + regId);
		gcmFlag.addLog("type: " + type);
		gcmFlag.addLog("advertisingId: " + advertisingId);

		if (type == 0){
			final String uuid;
			// Without an advertising id the device's Android ID is sent as the uuid; the
			// advertising id field is still sent as it is.
			if (advertisingId.isEmpty()) {
				uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				gcmFlag.addLog("uuid: " + uuid);
			} else {
				uuid = advertisingId;
			}
			disposables.add(TorlaNixApiClient.registerDevice(uuid,
					AppConfig.getInstance().getShopId(),
					regId,
					advertisingId,
					AppConfig.getInstance().getAppVersion())
					.subscribeWith(new ApiSubscriber<ReturnCode>() {
						@Override
						public void onNext(ReturnCode result) {
							gcmRegisterElapsed = System.currentTimeMillis() - startTimeMillis;
							sendApiTimingHint("gcmr", gcmRegisterElapsed);

							// The register date is written as soon as any response arrives, before
							// the return code is checked.
							DevicePreference devicePreference = DevicePreference.getInstance();
							SimpleDateFormat dateFormat = new SimpleDateFormat(TorlaNixApp.appContext.getResources()
									.getString(R.string.date_format_yyyy_mm_dd_hh_mm));
							Date now = new Date();
							SharedPreferences.Editor editor = devicePreference.preferences.edit();
							editor.putString("appRegisterDate", dateFormat.format(now));
							editor.commit();

							// On API0001 the server's auth value and guid are stored, the
							// first-open event is sent, and push registration is started before
							// startup continues.
							if (result != null && ApiReturnCode.API0001.toString().equals(result.ReturnCode)) {
								// 紀錄客戶 uauth 驗証資料
								String newAuth = result.uAUTH;
								CookiePreference.getInstance(WelcomePageActivity.this).preferences.edit().putString("com.torlanix.cookie.uauth", newAuth).commit();

								// 紀錄本手機 guid
								new AppPreferences().putValue("com.torlanix.app.guid", result.Data);

								// GA 統計開 app 的事件
								CommonTracker.sendFirstOpenEvent(WelcomePageActivity.this.getString(R.string.ga_category_app_open),
										WelcomePageActivity.this.getString(R.string.ga_action_first_open));

								// The token is stored only when non-empty; registration itself
								// succeeded either way.
								if (regId != null && !regId.isEmpty()) {
									new AppPreferences().setGcmToken(regId);
								}

								TorlaNixApp.getInstance().getPushManager().register();

								gcmRegistered = true;
								gcmFlag.markSuccess();
								checkReadyToNavigate();
							} else {
								// Any other answer is logged with its code and message, and the
								// offline page replaces startup.
								if (result != null) {
									Crashlytics.logException(new Exception("onRequestFinished register error, ReturnCode: " + result.ReturnCode + ", msg: " + result.Message));
									gcmFlag.addLog("onRequestFinished register error, ReturnCode: " + result.ReturnCode + ", msg: " + result.Message);
								} else {
									Crashlytics.logException(new Exception("onRequestFinished register error, item is null"));
									gcmFlag.addLog("onRequestFinished register error, item is null");
								}
								gcmFlag.markFailure();

								showOfflinePage();
							}
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							gcmFlag.addLog("onError, throwable: " + e.getMessage());
							gcmFlag.markFailure();

							showOfflinePage();
						}
					}));
		} else if (type == 1) {
			// An existing device sends the app-open event on every run, before checking whether a
			// token update is possible.
			String appVersion = AppConfig.getInstance().getAppVersion();
			String guid = new AppPreferences().getGuid();
			CommonTracker.sendAppOpenEvent(getString(R.string.ga_category_app_open),
					getString(R.string.ga_action_app_open));

			// With no guid or no token, no request is made, and the update counts as done so that
			// startup goes on.
			if (!guid.isEmpty() && regId != null) {
				gcmFlag.addLog("guid: " + guid);
				disposables.add(TorlaNixApiClient.updateGcmToken(guid,
						regId,
						advertisingId,
						appVersion)
						.subscribeWith(new ApiSubscriber<ReturnCode>() {
							@Override
							public void onNext(ReturnCode result) {
								gcmUploadElapsed = System.currentTimeMillis() - startTimeMillis;
								sendApiTimingHint("gcmu", gcmUploadElapsed);

								// Only an API0001 answer stores the token and opens the gate; any
								// other code logs the full result and shows the offline page.
								if(result.ReturnCode.equals(ApiReturnCode.API0001.toString())) {
									new AppPreferences().setGcmToken(regId);

									gcmRegistered = true;
									gcmFlag.markSuccess();
									checkReadyToNavigate();
								} else {
									gcmFlag.addLog("result: " + JsonHelper.GSON.toJson(result, ReturnCode.class));

									Crashlytics.logException(new Exception("logGetGCMTokenReturnCodeNotApi0001Exception, returnCode: " + result.ReturnCode));

									gcmFlag.markFailure();
									showOfflinePage();
								}
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								gcmFlag.addLog("onError, throwable: " + e.getMessage());
								gcmFlag.markFailure();

								showOfflinePage();
							}
						}));
			} else {
				gcmRegistered = true;
				gcmFlag.markFailure();
			}
		}
	}
}
