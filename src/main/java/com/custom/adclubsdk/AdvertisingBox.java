/*
 * Mediates interstitial and rewarded-video ads from several networks for one activity through a
 * single shared instance. init reads ids from string resources, starts analytics timers and polls
 * each second for an Adjust attribution. Once that arrives it initializes the network SDKs,
 * fetches a strategy config (two tries, 10 s apart) and applies it. That means either a
 * forced-update dialog, ad slots built from the config, or a fixed two-network default set if the
 * fetch failed. finishInit groups ads into numbered regions, and a one-second timer walks each
 * region's list, requesting loads, skipping on timeouts and backing off when a whole region fails.
 * Show calls run on the main-looper handler, pick the first ready ad and report to the
 * AdsListener.
 */
package com.custom.adclubsdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the shared object through getInstance; the constructor is package-private, so only
 * code in this package can build another one.
 */
public final class AdvertisingBox {
    /**
     * Style codes passed as the type to showAds and findAdByPlacement; the same numbers, 1 for
     * video and 2 for image, are passed as the format argument of the AdAnalytics calls below.
     */
    public static final int STYLE_VIDEO = 1;
    public static final int STYLE_INTERSTITIAL = 2;
    /**
     * Result codes handed to listener.onAdsFinish: STATE_FAILED comes from the network-error
     * dialog, STATE_STAR when a video starts and STATE_ERROR when none is ready; any other value
     * arrives through onAdClosed.
     */
    public static final int STATE_SUCCEEDED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_STAR = 5;
    private static AdvertisingBox instance = null;
    /**
     * Static and package-visible so other classes here can read it; each init call overwrites it.
     */
    static boolean debugMode;

    Context context = null;
    Activity activity = null;

    /**
     * Bound to the main looper, so everything posted here (SDK init, show requests, retry wakeups,
     * listener notifications) runs on the UI thread, unlike the Timer tasks.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While true, the slot loop will not finish a paused activity at closeDeadline; onResume
     * clears it once ads are loaded and init is done.
     */
    boolean needsReload = false;

    /**
     * Last type requested through showAds or showReplaceAds.
     */
    private int adsType = 0;

    private String admobAppId;
    private String admobInterstitialId;
    private String admobVideoId;
    private String fbInterstitialId;
    private String fbVideoId;
    String unityAppId;
    String ironSourceAppId;
    String vungleAppId;
    String chartboostAppId;
    String chartboostSignature;
    String tapjoyKey;
    String mintegralAppId;
    String mintegralAppKey;

    /**
     * Raw JSON kept between fetch and parse; each is set to null once consumed so it is parsed
     * once.
     */
    private JSONArray imageConfigs = null;
    private JSONArray videoConfigs = null;
    private JSONObject strategyConfig = null;
    private final int unsetValue = -1;

    /**
     * Per-region arrays, indexed by region number minus one and built in setupSlots. For each
     * region: the ordered ad list, the index of the ad being worked on, and the pass state (0
     * ready to start, 1 pass running, -1 list exhausted and waiting). They also hold the number of
     * exhausted passes and the consecutive failures. The slotTime arrays hold the start time of
     * the current pass.
     */
    private ArrayList<AdSlot>[] imageSlots;
    private ArrayList<AdSlot>[] videoSlots;
    private AtomicInteger[] imageSlotIndex;
    private AtomicInteger[] videoSlotIndex;
    private AtomicInteger[] imageSlotState;
    private AtomicInteger[] videoSlotState;
    /**
     * Retry counts only grow in this class; they feed the backoff formula in the schedule*Retry
     * methods.
     */
    private AtomicInteger[] imageRetryCount;
    private AtomicInteger[] videoRetryCount;
    /**
     * Fail counts drop to 0 when an ad in the region loads or when failureLimit is reached.
     */
    private AtomicInteger[] imageFailCount;
    private AtomicInteger[] videoFailCount;
    private long[] imageSlotTime;
    private long[] videoSlotTime;

    private AdsListener listener;
    /**
     * The video ad currently shown; onAdClosed ignores callbacks from any other slot, and showAds
     * clears it before each video attempt.
     */
    private AdSlot currentAd;
    /**
     * Set by onPause, cleared by onResume; read by the slot loop to decide on closing the activity
     * at the deadline.
     */
    private boolean paused = false;
    /**
     * Copied from the strategy's custom_parameter_1 and handed to listener.onInitialized
     * unchanged.
     */
    private int customParam1 = 0;
    private String strategyAppId;
    private String strategySecret;

    /**
     * Defaults used when the strategy fetch fails or a global key is missing. pollingInterval is
     * the base retry delay in ms and sleepFactor scales its quadratic growth. failureLimit caps
     * consecutive failures before an immediate retry. blockWakeupEnabled lets show calls wake
     * exhausted regions. The region counts size the slot arrays.
     */
    private int pollingInterval = 60000;
    private double sleepFactor = 0.1f;
    private int failureLimit = 300;
    private boolean blockWakeupEnabled = true;
    private boolean replenishWithVideo = false;
    final boolean retryEnabled = true;
    final boolean autoRefresh = true;
    final long sessionTimeout = 1800000L;
    private int imageRegionCount = 1;
    private int videoRegionCount = 1;
    /**
     * Epoch ms after which a paused activity is finished by the slot loop; set to 12 h in
     * loadAdIds and replaced by close_timer_hour from the strategy.
     */
    private long closeDeadline;

    /**
     * allAds holds every slot and is the one used for lifecycle forwarding; imageAds and videoAds
     * split them by format. A default slot serving both formats sits in both lists, while a config
     * entry creates a separate object per format.
     */
    private ArrayList<AdSlot> allAds = new ArrayList<>();
    private ArrayList<AdSlot> imageAds = new ArrayList<>();
    private ArrayList<AdSlot> videoAds = new ArrayList<>();

    /**
     * adsLoaded makes listener.onLoaded fire once, on the first load of either format.
     */
    private boolean adsLoaded = false;
    private int pollCount = 0;
    /**
     * initialized and strategyLoaded coordinate the three init timers: applyStrategy stops once
     * initialized is set, and pollStrategy stops once the config has loaded.
     */
    private boolean initialized = false;
    private boolean strategyLoaded = false;
    private boolean forceUpdate = false;
    /**
     * Set by the attribution watcher; the slot loop requests nothing until it is true.
     */
    private boolean attributionReady = false;

    private String appVersion;

    AdvertisingBox() {
    }

    public static AdvertisingBox getInstance() {
        if (instance == null) {
            instance = new AdvertisingBox();
        }

        return instance;
    }

    /**
     * Needs activity to be assigned, since each id is looked up in the activity's string resources
     * through tools.getResString; called from init after the assignment.
     */
    private void loadAdIds() {
        if (activity == null) {
            Log.e("adclub", "adblub SDK not init.");
            return;
        }

        admobAppId = tools.getResString(activity, "admob_app_id");
        admobInterstitialId = tools.getResString(activity, "admob_native_interstitial_pid");
        admobVideoId = tools.getResString(activity, "admob_native_video_pid");
        fbInterstitialId = tools.getResString(activity, "fb_native_interstitial_pid");
        fbVideoId = tools.getResString(activity, "fb_native_video_pid");
        unityAppId = tools.getResString(activity, "unity_app_id");
        ironSourceAppId = tools.getResString(activity, "ironSource_app_id");
        vungleAppId = tools.getResString(activity, "vungle_app_id");
        chartboostAppId = tools.getResString(activity, "chartboost_app_id");
        chartboostSignature = tools.getResString(activity, "chartboost_appSignature");
        tapjoyKey = tools.getResString(activity, "tapjoy_key");
        mintegralAppId = tools.getResString(activity, "mintegral_appid");
        mintegralAppKey = tools.getResString(activity, "mintegral_appkey");
        strategyAppId = tools.getResString(activity, "strategy_appid");
        strategySecret = tools.getResString(activity, "strategy_secret");

        // 半天/12小时
        this.closeDeadline = System.currentTimeMillis() + 12L * 60L * 60L * 1000L;
    }

    /**
     * The assignments come first because loadAdIds and getAppVersionName read activity, and the
     * attribution timer may call listener a second later. Everything after the ids and version
     * runs later on timers, so init returns before any ad or config is ready.
     */
    public void init(Activity activity, boolean debugMode, AdsListener adsListener) {
        AdvertisingBox.debugMode = debugMode;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.listener = adsListener;

        loadAdIds();
        appVersion = tools.getAppVersionName(this.activity);
        AdAnalytics.getInstance().init(appVersion);
        startReportTimers();
        watchAttribution();
    }

    public void onEvent(String event, Map<String, Object> map) {
        AdAnalytics.getInstance().sendRawEvent(event, map);
    }

    /**
     * Tapjoy lifecycle forwarding only; the other networks get lifecycle calls through each slot
     * in allAds.
     */
    public void onStart() {
        Tapjoy.onActivityStart(this.activity);
    }

    /**
     * Forwards resume to every slot in allAds, whichever network it wraps.
     */
    public void onResume() {
        for(int i = 0; i < allAds.size(); ++i) {
            allAds.get(i).onStart();
        }

        if (adsLoaded && initialized && needsReload) {
            needsReload = false;
        }

        paused = false;
    }

    /**
     * Besides forwarding to slots, sets paused, which together with closeDeadline lets the slot
     * loop finish the activity.
     */
    public void onPause() {
        for(int i = 0; i < allAds.size(); ++i) {
            allAds.get(i).onStop();
        }

        paused = true;
    }

    public void onStop() {
        Tapjoy.onActivityStop(this.activity);
    }

    public void onDestroy() {
        for(int i = 0; i < allAds.size(); ++i) {
            allAds.get(i).onDestroy();
        }

    }

    /**
     * Chartboost back-press forwarding only.
     */
    public void onBackPressed() {
        Chartboost.onBackPressed();
    }

    /**
     * Alive events go out every 2 minutes on a Timer thread starting after the first 2; the active
     * event fires once, after 2 minutes, on the main thread.
     */
    private void startReportTimers() {
        (new Timer()).schedule(new TimerTask() {
            public void run() {
                AdAnalytics.getInstance().trackUserAlive();
            }
        }, 120000L, 120000L);
        handler.postDelayed(new Runnable() {
            public void run() {
                AdAnalytics.getInstance().trackUserActive();
            }
        }, 120000L);
    }

    /**
     * Checks each second, from 1 s on, whether Adjust has an attribution. The first time it does,
     * the task reports the install source, starts SDK init, strategy polling and strategy
     * application, then cancels itself. Until then no ads are configured or requested. The
     * listener call here runs on the Timer thread.
     */
    private void watchAttribution()
    {
        new Timer().schedule(new TimerTask() {
            public void run() {
				
				if (Adjust.getAttribution() != null) {
					attributionReady = true;
					// true means the tracker name is exactly "Organic".
					listener.onUserFrom(Adjust.getAttribution().trackerName.equals("Organic"));
					initSdks();
					// pollStrategy and applyStrategy each start their own timer; applyStrategy
					// does nothing until the fetch has set strategyLoaded, so the order between
					// them does not matter.
					pollStrategy();
					applyStrategy();
					cancel();
				}
            }
        }, 1000L, 1000L);
    }

    /**
     * Ticks at 0, 10 and 20 s. Trace with no success: at tick 0 it fetches and pollCount becomes
     * 1. At 10 s it fetches again, sends the network-retry event and pollCount becomes 2. At 20 s
     * no fetch happens, pollCount becomes 3, which is above 2, so the default ads are installed
     * and the timer stops. A success at any earlier tick stops it at the next tick instead.
     */
    private void pollStrategy() {
        new Timer().schedule(new TimerTask() {
            @RequiresApi(
                    api = Build.VERSION_CODES.KITKAT
            )
            public void run() {
                if (strategyLoaded) {
                    this.cancel();
                } else {
                    if (pollCount < 2) {
                        fetchStrategy();
                        if (pollCount == 1) {
                            AdAnalytics.getInstance().trackNetworkRetry();
                        }
                    }

                    ++pollCount;
                    if (pollCount > 2) {
                        finishInit(false);
                        this.cancel();
                    }
                }

            }
        }, 0L, 10000L);
    }

    @RequiresApi(
            api = Build.VERSION_CODES.KITKAT
    )
    private void fetchStrategy() {
        String country = activity.getResources().getConfiguration().locale.getCountry();
        String now = System.currentTimeMillis()/1000L + "";
        String platform = "android";
        String version = "v3.0.0";
        String sign = tools.md5(tools.md5(strategyAppId + platform + version + now + strategySecret));
        JSONObject params;
        try {
            params = new JSONObject();
            params.put("app_id", strategyAppId);
            params.put("country", country);
            params.put("platform", platform);
            params.put("version", version);
            params.put("timestramp", now);

            // The system property adclubsdk.strategy.url points the request at another server.
            String url = System.getProperty("adclubsdk.strategy.url", "https://adconfig.example/gi2api/public/index.php/api/getcountryordercfg") + "?sign=" + sign;
            // Any exception, network or JSON, lands in the catch and only logs, leaving
            // strategyLoaded false so pollStrategy tries again.
            String response = HttpPoster.post(url, params.toString());
            // Stored even when code is nonzero; applyStrategy ignores it unless strategyLoaded is
            // true.
            this.strategyConfig = new JSONObject(response);
            if (this.strategyConfig.getInt("code") == 0) {
                strategyLoaded = true;
            }
        } catch (Exception e) {
            Logger.log("keke-ads-strategy-initAdsStrategy-error", e.toString());
        }
    }

    /**
     * First tick at 3 s, then every second. When the config has loaded, the global block is parsed
     * first because it sets forceUpdate and the region counts that setupSlots uses. With a forced
     * update, only the dialog is shown and no ads are built. If pollStrategy fell back to
     * defaults, initialized is already true and the task cancels itself.
     */
    private void applyStrategy() {
        (new Timer()).schedule(new TimerTask() {
            public void run() {
                if (initialized) {
                    this.cancel();
                }

                if (strategyLoaded && strategyConfig != null) {
                    try {
                        parseGlobalConfig(strategyConfig.getJSONObject("global"));
                    } catch (JSONException e) {
                        Logger.log("keke-ads-strategy-onSettingStrategy-global-error", e.toString());
                    }

                    if (forceUpdate) {
                        showUpdateDialog();
                    } else {
                        try {
                            parseOrderConfig(strategyConfig.getJSONObject("cfgs"));
                        } catch (JSONException e) {
                            Logger.log("keke-ads-strategy-onSettingStrategy-cfgs-error", e.toString());
                        }

                        finishInit(true);
                    }

                    // Clearing the config and cancelling make the config apply once.
                    strategyConfig = null;
                    this.cancel();
                }
            }
        }, 3000L, 1000L);
    }

    /**
     * The dialog is not cancelable and its only button opens the store page and finishes the
     * activity, so the game cannot continue past it.
     */
    private void showUpdateDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("New Update!");
                builder.setMessage("Please update to the latest version to enter the game. Please do not delete the game or you will lose profile data.");
                builder.setPositiveButton("update now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        tools.openGooglePlay(activity);
                        activity.finish();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Keys are read in order, and the first missing or mistyped one throws. Fields assigned before
     * it keep their new values; later ones keep their defaults or previous values. cache_num sizes
     * the video regions and region_num the image regions. Example: close_timer_hour 6 puts
     * closeDeadline 21,600,000 ms from now.
     */
    private void parseGlobalConfig(JSONObject jsonObject) {
        try {
            int forceUpdate = jsonObject.getInt("force_updata");
            videoRegionCount = jsonObject.getInt("cache_num");
            imageRegionCount = jsonObject.getInt("region_num");
            pollingInterval = jsonObject.getInt("polling_num");
            sleepFactor = jsonObject.getDouble("sleep_factor");
            failureLimit = jsonObject.getInt("failure_times");
            blockWakeupEnabled = jsonObject.getInt("block_wakeup_enable") == 1;
            replenishWithVideo = jsonObject.getInt("img_replenish_video") == 1;
            int closeHour = jsonObject.getInt("close_timer_hour");
            closeDeadline = System.currentTimeMillis() + closeHour * 60L * 60L * 1000L;
            customParam1 = jsonObject.getInt("custom_parameter_1");
            if (forceUpdate == 1) {
                String minVersion = jsonObject.getString("min_ver");
                String maxVersion = jsonObject.getString("max_ver");
                this.forceUpdate = true;
                // Version strings are split on dots. Trace for app 1.2.5, min 1.2.0, max 1.3. Part
                // 0 ties both bounds. At part 1, 2 equals 2 for min, while 2 is below 3 so toMax
                // becomes -1. At part 2, 5 is above 0 so toMin becomes 1, and max has no third
                // part. toMin is 1 and toMax is -1, so forceUpdate stays true. Parts past the app
                // version's length are never compared.
                String[] nowVersions = tools.splitString(appVersion, ".");
                String[] minVersions = tools.splitString(minVersion, ".");
                String[] maxVersions = tools.splitString(maxVersion, ".");

                // An update is forced unless the current version lies outside [min_ver, max_ver].
                // Parts are compared in order, and the first that differs from a bound decides.
                int toMin = 0;
                int toMax = 0;
                for(int i = 0; i < nowVersions.length; ++i) {
                    if (toMin == 0 && i < minVersions.length) {
                        toMin = Integer.compare(Integer.parseInt(nowVersions[i]), Integer.parseInt(minVersions[i]));
                    }
                    if (toMax == 0 && i < maxVersions.length) {
                        toMax = Integer.compare(Integer.parseInt(nowVersions[i]), Integer.parseInt(maxVersions[i]));
                    }
                }
                if (toMin < 0 || toMax > 0) {
                    this.forceUpdate = false;
                    return;
                }
            }
        } catch (JSONException e) {
            Logger.log("keke-ads-strategy-initGlobalData-error", e.toString());
        }

    }

    /**
     * If "image" is present but "video" is missing, imageConfigs is kept and videoConfigs stays
     * null, so only image slots are built.
     */
    private void parseOrderConfig(JSONObject jsonObject) {
        try {
            imageConfigs = jsonObject.getJSONArray("image");
            videoConfigs = jsonObject.getJSONArray("video");
        } catch (JSONException e) {
            Logger.log("keke-ads-strategy-initOrderData-default-error", e.toString());
        }

    }

    /**
     * Posted to the main thread; each initializer receives the ids read from resources in
     * loadAdIds.
     */
    private void initSdks() {
        handler.post(new Runnable() {
            public void run() {
                FacebookInitializer.initialize();
                AdMobInitializer.initialize(admobAppId);
                UnityAdsSetup.init(unityAppId);
                IronSourceInitializer.init(ironSourceAppId);
                AppLovinInitializer.initSdk();
                VungleInitializer.init();
                TapjoyInitializer.initialize(tapjoyKey);
                MintegralInitializer.initialize(mintegralAppId, mintegralAppKey);
            }
        });
    }

    /**
     * Matches the config's ad_network_id strings exactly and case-sensitively; any other name
     * yields null, and loadConfigAds skips that entry. order receives the entry's ad_weight.
     */
    private AdSlot createAd(String network, String type, int order) {
        if (network.equals("facebook")) {
            return new FacebookAdProvider(type, order);
        } else if (network.equals("AdWords")) {
            return new AdWordsSlot(type, order);
        } else if (network.equals("Unity_Ads")) {
            return new UnityAdsProvider(type, order);
        } else if (network.equals("ironsource")) {
            return new IronSourceAdapter(type, order);
        } else if (network.equals("applovin")) {
            return new AppLovinAdLayer(type, order);
        } else if (network.equals("Vungle")) {
            return new VungleAdapter(type, order);
        } else if (network.equals("TapJoy")) {
            return new TapjoyAdProvider(type, order);
        } else if (network.equals("Mintegral")) {
            return new MintegralAdProvider(type, order);
        } else {
            return null;
        }
    }

    /**
     * Builds one slot per valid config entry. Index 0 of the per-format setting arrays holds
     * interstitial values and index 1 video values. A JSONException in any entry jumps to the
     * catch, so entries already added stay; the rest are dropped, and if the failure is in the
     * image list, the whole video list is dropped too.
     */
    private void loadConfigAds() {
        try {
            String networkName;
            String pid;
            int weight;
            int region_num;
            int max_failure;
            int sleep_time;
            int max_failure_sum;
            int fill_wait_time;
            int timeout_time;
            AdSlot ad;
            JSONObject entry;
            if (imageConfigs != null) {
                Logger.log("keke-ads-strategy-image-addAdsSDK", imageConfigs.length() + "");

                for(int i = 0; i < imageConfigs.length(); ++i) {
                    entry = (JSONObject)imageConfigs.get(i);
                    networkName = entry.getString("ad_network_id");
                    pid = entry.getString("ad_placement_id");
                    weight = entry.getInt("ad_weight");
                    region_num = entry.getInt("region_num");
                    max_failure = entry.getInt("max_failure");
                    sleep_time = entry.getInt("sleep_time");
                    max_failure_sum = entry.getInt("max_failure_sum");
                    fill_wait_time = entry.getInt("fill_wait_time");
                    timeout_time = entry.getInt("timeout_time");
                    // Region numbers are 1-based, so zero or negative values are logged and the
                    // entry is skipped.
                    if (region_num <= 0) {
                        Logger.log("keke-ads-strategy-Interstitial-addAdsSDK-error", "region_num=" + region_num);
                        Logger.log("keke-ads-strategy-Interstitial-addAdsSDK-error", "name=" + networkName + ";pid=" + pid + ";weight=" + weight + "->广告分区编号设置错误。区号需大于0的整数");
                        continue;
                    }

                    // Within a region, ads are tried in config order, because setupSlots appends
                    // them in imageAds order; ad_weight is stored as the ad's id for analytics and
                    // is not used for sorting here.
                    ad = this.createAd(networkName, "Interstitial", weight);
                    if (ad != null) {
                        ad.adIds[0] = weight;
                        ad.loadLimit[0] = max_failure;
                        ad.cooldown[0] = sleep_time;
                        ad.dailyFailLimit[0] = max_failure_sum;
                        ad.fillWaitTime[0] = fill_wait_time;
                        ad.timeoutTime[0] = timeout_time;
                        ad.enableInterstitial();
                        ad.interstitialAdUnit = pid;
                        // setupSlots uses interstitialPos - 1 as an array index, so region_num is
                        // expected to be no larger than the region_num count in the global config.
                        ad.interstitialPos = region_num;
                        allAds.add(ad);
                        imageAds.add(ad);
                    }
                }

                imageConfigs = null;
            }

            if (videoConfigs != null) {
                Logger.log("keke-ads-strategy-video-addAdsSDK", videoConfigs.length() + "");

                for(int i = 0; i < videoConfigs.length(); ++i) {
                    entry = (JSONObject)videoConfigs.get(i);
                    networkName = entry.getString("ad_network_id");
                    pid = entry.getString("ad_placement_id");
                    weight = entry.getInt("ad_weight");
                    region_num = entry.getInt("region_num");
                    max_failure = entry.getInt("max_failure");
                    sleep_time = entry.getInt("sleep_time");
                    max_failure_sum = entry.getInt("max_failure_sum");
                    fill_wait_time = entry.getInt("fill_wait_time");
                    timeout_time = entry.getInt("timeout_time");
                    if (region_num <= 0) {
                        Logger.log("keke-ads-strategy-Video-addAdsSDK-error", "region_num=" + region_num);
                        Logger.log("keke-ads-strategy-Video-addAdsSDK-error", "name=" + networkName + ";pid=" + pid + ";weight=" + weight + "->广告分区编号设置错误。区号需大于0的整数");
                        continue;
                    }

                    ad = this.createAd(networkName, "Video", weight);
                    if (ad != null) {
                        ad.adIds[1] = weight;
                        ad.loadLimit[1] = max_failure;
                        ad.cooldown[1] = sleep_time;
                        ad.dailyFailLimit[1] = max_failure_sum;
                        ad.fillWaitTime[1] = fill_wait_time;
                        ad.timeoutTime[1] = timeout_time;
                        ad.enableRewarded();
                        ad.rewardedAdUnit = pid;
                        // Likewise for video, rewardedPos - 1 indexes the video regions, whose
                        // count comes from cache_num.
                        ad.rewardedPos = region_num;
                        allAds.add(ad);
                        videoAds.add(ad);
                    }
                }

                videoConfigs = null;
            }
        } catch (JSONException e) {
            Logger.log("keke-ads-strategy-addAdsSDK", "error");
        }

    }

    /**
     * Fallback when no strategy loaded. Two slots serve both formats in region 1 with ids from
     * resources, distinguished in analytics by ids 1 and 2, with a 60 s cooldown, 15 s fill wait
     * and 20 s timeout. Indexes 0 and 1 are safe because finishInit calls this only while the
     * format lists are empty, and allAds grows only alongside them. List order makes the first
     * slot the first one tried when showing.
     */
    private void loadDefaultAds() {
        allAds.add(new FacebookAdProvider("I+V", 0));
        allAds.get(0).setAdUnitIds(fbInterstitialId, fbVideoId);
        allAds.get(0).enableInterstitial();
        allAds.get(0).interstitialPos = 1;
        allAds.get(0).adIds[0] = 1;
        allAds.get(0).loadLimit[0] = 300;
        allAds.get(0).cooldown[0] = 60000;
        allAds.get(0).dailyFailLimit[0] = 300;
        allAds.get(0).fillWaitTime[0] = 15000;
        allAds.get(0).timeoutTime[0] = 20000;
        allAds.get(0).enableRewarded();
        allAds.get(0).rewardedPos = 1;
        allAds.get(0).adIds[1] = 1;
        allAds.get(0).loadLimit[1] = 300;
        allAds.get(0).cooldown[1] = 60000;
        allAds.get(0).dailyFailLimit[1] = 300;
        allAds.get(0).fillWaitTime[1] = 15000;
        allAds.get(0).timeoutTime[1] = 20000;
        imageAds.add(allAds.get(0));
        videoAds.add(allAds.get(0));
        allAds.add(new AdWordsSlot("I+V", 0));
        allAds.get(1).setAdUnitIds(admobInterstitialId, admobVideoId);
        allAds.get(1).enableInterstitial();
        allAds.get(1).interstitialPos = 1;
        allAds.get(1).adIds[0] = 2;
        allAds.get(1).loadLimit[0] = 300;
        allAds.get(1).cooldown[0] = 60000;
        allAds.get(1).dailyFailLimit[0] = 300;

        allAds.get(1).fillWaitTime[0] = 15000;
        allAds.get(1).timeoutTime[0] = 20000;
        allAds.get(1).enableRewarded();
        allAds.get(1).rewardedPos = 1;
        allAds.get(1).adIds[1] = 2;
        allAds.get(1).loadLimit[1] = 300;
        allAds.get(1).cooldown[1] = 60000;
        allAds.get(1).dailyFailLimit[1] = 300;
        allAds.get(1).fillWaitTime[1] = 15000;
        allAds.get(1).timeoutTime[1] = 20000;
        imageAds.add(allAds.get(1));
        videoAds.add(allAds.get(1));
        AdAnalytics.getInstance().trackOfflineMode();
    }

    /**
     * The size guard makes the build step run once: after either path adds ads, later calls return
     * at once. If a config yields no valid entries, init still completes, with empty regions that
     * never request anything.
     */
    private void finishInit(boolean config) {
        if (imageAds.size() + videoAds.size() > 0) {
            return;
        }

        if (config) {
            loadConfigAds();
        } else {
            loadDefaultAds();
        }

        initialized = true;
        // The listener hears of init before setupSlots builds the region arrays; the slot loop
        // starts only after them.
        listener.onInitialized(replenishWithVideo, customParam1);
        setupSlots();
    }

    /**
     * Allocates every per-region array at the counts in force now, from the strategy or the
     * default of 1, then files each ad into its 1-based region while keeping list order. Example:
     * two image ads with interstitialPos 1 and 2 and imageRegionCount 2 give one ad per region.
     */
    private void setupSlots() {
        imageSlots = new ArrayList[imageRegionCount];
        videoSlots = new ArrayList[videoRegionCount];
        imageSlotIndex = new AtomicInteger[imageRegionCount];
        videoSlotIndex = new AtomicInteger[videoRegionCount];
        imageSlotState = new AtomicInteger[imageRegionCount];
        imageRetryCount = new AtomicInteger[imageRegionCount];
        imageFailCount = new AtomicInteger[imageRegionCount];
        imageSlotTime = new long[imageRegionCount];
        videoSlotState = new AtomicInteger[videoRegionCount];
        videoRetryCount = new AtomicInteger[videoRegionCount];
        videoFailCount = new AtomicInteger[videoRegionCount];
        videoSlotTime = new long[videoRegionCount];

        int i;
        for(i = 0; i < imageRegionCount; ++i) {
            imageSlots[i] = new ArrayList<>();
            imageSlotIndex[i] = new AtomicInteger(0);
            imageSlotState[i] = new AtomicInteger(0);
            imageRetryCount[i] = new AtomicInteger(0);
            imageFailCount[i] = new AtomicInteger(0);
            imageSlotTime[i] = 0L;
        }

        for(i = 0; i < videoRegionCount; ++i) {
            videoSlots[i] = new ArrayList<>();
            videoSlotIndex[i] = new AtomicInteger(0);
            videoSlotState[i] = new AtomicInteger(0);
            videoRetryCount[i] = new AtomicInteger(0);
            videoFailCount[i] = new AtomicInteger(0);
            videoSlotTime[i] = 0L;
        }

        for(i = 0; i < imageAds.size(); ++i) {
            AdSlot slot = imageAds.get(i);
            int slotId = slot.interstitialPos - 1;
            imageSlots[slotId].add(slot);
        }

        for(i = 0; i < videoAds.size(); ++i) {
            AdSlot slot = videoAds.get(i);
            int slotId = slot.rewardedPos - 1;
            videoSlots[slotId].add(slot);
        }

        startSlotLoop();
    }

    /**
     * Runs every second on a Timer thread. Regions are checked only after attribution and while
     * tools.isNetwork reports a connection; positions are 1-based. The close check runs on every
     * tick regardless, so the activity finishes within about a second of the deadline once paused.
     */
    private void startSlotLoop() {
        (new Timer()).schedule(new TimerTask() {
            public void run() {
                int i;
                if (attributionReady && tools.isNetwork(activity)) {
                    for(i = 1; i <= imageRegionCount; ++i) {
                        checkImageSlot(i);
                    }

                    for(i = 1; i <= videoRegionCount; ++i) {
                        checkVideoSlot(i);
                    }
                }

                if (paused && !needsReload && System.currentTimeMillis() >= closeDeadline) {
                    activity.finish();
                }

            }
        }, 0L, 1000L);
    }

    /**
     * Advances the current ad of one image region by its interstitialState. 0 requests. 1 reports
     * the first load to the listener once and marks the ad 5. 2 moves to the next ad after
     * fillWaitTime ms, stamping waitStartTime and marking 4. 3 re-requests, except Unity_Ads,
     * which moves on. 4 re-requests after timeoutTime ms and otherwise moves on. State 5 and any
     * other value do nothing. With the defaults, an ad stuck in 2 for over 15 s flips to 4, and it
     * is requested again only when met more than 20 s after the flip.
     */
    private void checkImageSlot(int pos) {
        int idx = pos - 1;
        if (imageSlotState[idx].get() != -1) {
            AdSlot ad = currentImageAd(pos);
            if (ad != null) {
                // The first tick of a pass stamps its start time; scheduleImageRetry subtracts the
                // time since then from the backoff.
                if (imageSlotState[idx].get() == 0) {
                    imageSlotTime[idx] = System.currentTimeMillis();
                    AdAnalytics.getInstance().trackBlockStart(pos, 2);
                    imageSlotState[idx].set(1);
                }

                AdAnalytics.getInstance().trackBlockCheck(pos, imageSlotIndex[idx].get(), 2, ad.adIds[0], ad.provider, ad.interstitialState.get());

                switch(ad.interstitialState.get()) {
                    case 0:
                        AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[0], 2, ad.provider);
                        ad.requestInterstitial();
                        break;
                    case 1:
                        // The flag is shared with checkVideoSlot, so onLoaded fires once for
                        // whichever format loads first.
                        if (!adsLoaded) {
                            adsLoaded = true;
                            this.listener.onLoaded();
                        }

                        if (ad.provider.equals("Unity_Ads")) {
                            AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 1, 2, ad.provider, ad.interstitialAdUnit, "Unknown", ad.adIds[0], ad.interstitialPos);
                            AdAnalytics.getInstance().trackUnityLoaded(pos, ad.adIds[0], 2, ad.provider);
                        }

                        // A load resets the consecutive failure count, so failureLimit counts
                        // failures since the last success.
                        imageFailCount[idx].set(0);
                        AdAnalytics.getInstance().trackBlockFailReset(pos, 2, imageFailCount[idx].get());
                        // No case handles 5, so the index does not advance and later ticks only
                        // log; the region stays parked on this loaded ad until its state is
                        // changed elsewhere.
                        ad.interstitialState.set(5);
                        break;
                    case 2:
                        if (System.currentTimeMillis() - ad.waitStartTime[0] > ad.fillWaitTime[0]) {
                            ad.waitStartTime[0] = System.currentTimeMillis();
                            ad.interstitialState.set(4);
                            if (!ad.provider.equals("Unity_Ads")) {
                                AdAnalytics.getInstance().trackAdTimeout(2, ad.provider, ad.interstitialAdUnit);
                                AdAnalytics.getInstance().trackLoadTimeout(pos, ad.adIds[0], 2, ad.provider);
                            }

                            // The wait timer restarts here, so the 4 branch measures timeoutTime
                            // from this moment.
                            this.advanceImageSlot(pos);
                        }
                        break;
                    case 3:
                        if (ad.provider.equals("Unity_Ads")) {
                            AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 0, 2, ad.provider, ad.interstitialAdUnit, "Unknown", ad.adIds[0], ad.interstitialPos);
                            this.advanceImageSlot(pos);
                        } else {
                            AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[0], 2, ad.provider);
                            ad.requestInterstitial();
                        }
                        break;
                    case 4:
                        if (System.currentTimeMillis() - ad.waitStartTime[0] > ad.timeoutTime[0]) {
                            if (!ad.provider.equals("Unity_Ads")) {
                                AdAnalytics.getInstance().trackLoadTimeout2nd(pos, ad.adIds[0], 2, ad.provider);
                                AdAnalytics.getInstance().trackAdTimeout2nd(2, ad.provider, ad.interstitialAdUnit);
                                AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 0, 2, ad.provider, ad.interstitialAdUnit, "timeout", ad.adIds[0], ad.interstitialPos);
                                AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[0], 2, ad.provider);
                            }

                            ad.advanceInterstitialCounters();
                            ad.requestInterstitial();
                        } else {
                            // Still inside timeoutTime, the region moves past this ad and leaves
                            // it in 4, so a later pass can re-request it once timeoutTime has
                            // elapsed.
                            this.advanceImageSlot(pos);
                        }
                }

                AdAnalytics.getInstance().trackBlockChecked(pos, imageSlotIndex[idx].get(), 2, ad.adIds[0], ad.provider, ad.interstitialState.get());
            }
        }
    }

    /**
     * Returns null for a position outside the arrays, an exhausted region (-1), an empty region or
     * an index past the end. For an empty region, checkImageSlot therefore never advances it, and
     * it stays idle at state 0.
     */
    AdSlot currentImageAd(int pos) {
        int idx = pos - 1;
        if (idx >= 0 && idx < imageSlots.length) {
            return imageSlotState[idx].get() != -1 && imageSlots[idx].size() > 0 ? (imageSlotIndex[idx].get() >= 0 && imageSlotIndex[idx].get() < imageSlots[idx].size() ? imageSlots[idx].get(imageSlotIndex[idx].get()) : null) : null;
        } else {
            return null;
        }
    }

    /**
     * Moving past the last ad ends the pass: state -1, index rewound to 0, backoff scheduled. With
     * two ads, index 0 goes to 1 normally, and 1 going to 2 reaches the size and ends the pass.
     */
    void advanceImageSlot(int pos) {
        int idx = pos - 1;
        if (imageSlotState[idx].get() != -1) {
            imageSlotIndex[idx].getAndIncrement();
            AdAnalytics.getInstance().trackBlockAdvance(pos, 2);
            if (imageSlotIndex[idx].get() >= imageSlots[idx].size()) {
                imageSlotState[idx].set(-1);
                resetImageSlot(pos);
                if (retryEnabled) {
                    this.scheduleImageRetry(pos);
                }
            }

        }
    }

    /**
     * With defaults of 60000 ms and 0.1, retry counts 0, 1, 2 and 3 give about 60000, 66000, 84000
     * and 114000 ms. The elapsed pass time is subtracted, floored at 0: count 2 with a 25 s pass
     * waits 59000 ms. The count is read before it is incremented, so the first exhausted pass uses
     * 0.
     */
    private void scheduleImageRetry(int pos) {
        int idx = pos - 1;
        // The wait grows with the square of the number of retries
        long nextPendingTime = (long)(pollingInterval + pollingInterval * sleepFactor * imageRetryCount[idx].get() * imageRetryCount[idx].get());
        long usedTime = System.currentTimeMillis() - imageSlotTime[idx];
        long delayMs = nextPendingTime - usedTime;
        if (delayMs < 0L) {
            delayMs = 0L;
        }

        imageRetryCount[idx].getAndIncrement();
        imageFailCount[idx].getAndIncrement();
        AdAnalytics.getInstance().trackBlockAllFail(2, pos, imageRetryCount[idx].get());
        AdAnalytics.getInstance().trackBlockFailCount(pos, 2, imageFailCount[idx].get());
        // Reaching failureLimit consecutive failures, 300 by default, resets the count and retries
        // at once.
        if (imageFailCount[idx].get() >= failureLimit) {
            imageFailCount[idx].set(0);
            AdAnalytics.getInstance().trackBlockFailLimitReached(pos, 2, imageFailCount[idx].get());
            delayMs = 0L;
        }

        AdAnalytics.getInstance().trackBlockRetryDelay(pos, 2, nextPendingTime, usedTime, delayMs);
        // The wakeup only moves -1 back to 0, so if a show call already woke the region, this
        // runnable does nothing.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (imageSlotState[idx].get() == -1) {
                    imageSlotState[idx].set(0);
                }

            }
        }, delayMs);
    }

    void resetImageSlot(int pos) {
        imageSlotIndex[pos - 1].set(0);
    }

    /**
     * Called before every interstitial show. When enabled, it ends the backoff of every exhausted
     * region at once, so the next loop tick starts a fresh pass from the first ad.
     */
    private void resetImageSlots() {
        if (blockWakeupEnabled) {
            for(int i = 0; i < imageSlotState.length; ++i) {
                if (imageSlotState[i].get() == -1) {
                    int pos = i + 1;
                    resetImageSlot(pos);
                    imageSlotState[i].set(0);
                    AdAnalytics.getInstance().trackBlockWakeup(pos, 2);
                }
            }
        }
    }

    /**
     * Same transitions as checkImageSlot, using rewardedState and index 1 of the per-format
     * arrays; the adsLoaded flag is shared, so onLoaded still fires once overall.
     */
    private void checkVideoSlot(int pos) {
        int idx = pos - 1;
        if (videoSlotState[idx].get() != -1) {
            AdSlot ad = currentVideoAd(pos);
            if (ad != null) {
                if (videoSlotState[idx].get() == 0) {
                    videoSlotTime[idx] = System.currentTimeMillis();
                    AdAnalytics.getInstance().trackBlockStart(pos, 1);
                    videoSlotState[idx].set(1);
                }

                AdAnalytics.getInstance().trackBlockCheck(pos, videoSlotIndex[idx].get(), 1, ad.adIds[1], ad.provider, ad.rewardedState.get());
                switch(ad.rewardedState.get()) {
                    case 0:
                        AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[1], 1, ad.provider);
                        ad.requestRewarded();
                        break;
                    case 1:
                        if (!adsLoaded) {
                            adsLoaded = true;
                            listener.onLoaded();
                        }

                        if (ad.provider.equals("Unity_Ads")) {
                            AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 1, 1, ad.provider, ad.rewardedAdUnit, "Unknown", ad.adIds[1], ad.rewardedPos);
                            AdAnalytics.getInstance().trackUnityLoaded(pos, ad.adIds[1], 1, ad.provider);
                        }

                        videoFailCount[idx].set(0);
                        AdAnalytics.getInstance().trackBlockFailReset(pos, 1, videoFailCount[idx].get());
                        ad.rewardedState.set(5);
                        break;
                    case 2:
                        if (System.currentTimeMillis() - ad.waitStartTime[1] > ad.fillWaitTime[1]) {
                            ad.waitStartTime[1] = System.currentTimeMillis();
                            if (!ad.provider.equals("Unity_Ads")) {
                                AdAnalytics.getInstance().trackAdTimeout(1, ad.provider, ad.rewardedAdUnit);
                                AdAnalytics.getInstance().trackLoadTimeout(pos, ad.adIds[1], 1, ad.provider);
                            }

                            // Entering 4 restarts the wait timer, so the 4 branch measures
                            // timeoutTime from here.
                            ad.rewardedState.set(4);
                            advanceVideoSlot(pos);
                        }
                        break;
                    case 3:
                        if (ad.provider.equals("Unity_Ads")) {
                            AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 0, 1, ad.provider, ad.rewardedAdUnit, "Unknown", ad.adIds[1], ad.rewardedPos);
                            advanceVideoSlot(pos);
                        } else {
                            AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[1], 1, ad.provider);
                            ad.requestRewarded();
                        }
                        break;
                    case 4:
                        if (System.currentTimeMillis() - ad.waitStartTime[1] > ad.timeoutTime[1]) {
                            if (!ad.provider.equals("Unity_Ads")) {
                                AdAnalytics.getInstance().trackLoadTimeout2nd(pos, ad.adIds[1], 1, ad.provider);
                                AdAnalytics.getInstance().trackAdTimeout2nd(1, ad.provider, ad.rewardedAdUnit);
                                AdAnalytics.getInstance().trackAdFill(getCurrentPlacement(), 0, 1, ad.provider, ad.rewardedAdUnit, "timeout", ad.adIds[1], ad.rewardedPos);
                                AdAnalytics.getInstance().trackLoadRequest(pos, ad.adIds[1], 1, ad.provider);
                            }

                            ad.advanceRewardedCounters();
                            ad.requestRewarded();
                        } else {
                            advanceVideoSlot(pos);
                        }
                }

                AdAnalytics.getInstance().trackBlockChecked(pos, videoSlotIndex[idx].get(), 1, ad.adIds[1], ad.provider, ad.rewardedState.get());
            }
        }
    }

    /**
     * Same null cases as currentImageAd, over the video regions.
     */
    AdSlot currentVideoAd(int pos) {
        int idx = pos - 1;
        if (idx >= 0 && idx < videoSlots.length) {
            return videoSlotState[idx].get() != -1 && videoSlots[idx].size() > 0 ? (videoSlotIndex[idx].get() >= 0 && videoSlotIndex[idx].get() < videoSlots[idx].size() ? videoSlots[idx].get(videoSlotIndex[idx].get()) : null) : null;
        } else {
            return null;
        }
    }

    /**
     * Ending a video pass follows the same rules as advanceImageSlot: -1, rewind to 0, backoff.
     */
    void advanceVideoSlot(int pos) {
        int idx = pos - 1;
        if (videoSlotState[idx].get() != -1) {
            videoSlotIndex[idx].getAndIncrement();
            AdAnalytics.getInstance().trackBlockAdvance(pos, 1);
            if (videoSlotIndex[idx].get() >= videoSlots[idx].size()) {
                videoSlotState[idx].set(-1);
                resetVideoSlot(pos);
                if (retryEnabled) {
                    this.scheduleVideoRetry(pos);
                }
            }

        }
    }

    /**
     * Same backoff as scheduleImageRetry, with the video retry and fail counters and the video
     * pass start time.
     */
    private void scheduleVideoRetry(int pos) {
        int idx = pos - 1;
        long nextPendingTime = (long)(pollingInterval + pollingInterval * sleepFactor * videoRetryCount[idx].get() * videoRetryCount[idx].get());
        long usedTime = System.currentTimeMillis() - videoSlotTime[idx];
        long delayMs = nextPendingTime - usedTime;
        if (delayMs < 0L) {
            delayMs = 0L;
        }

        videoRetryCount[idx].getAndIncrement();
        videoFailCount[idx].getAndIncrement();
        AdAnalytics.getInstance().trackBlockAllFail(1, pos, videoRetryCount[idx].get());
        AdAnalytics.getInstance().trackBlockFailCount(pos, 1, videoFailCount[idx].get());
        if (videoFailCount[idx].get() >= failureLimit) {
            videoFailCount[idx].set(0);
            AdAnalytics.getInstance().trackBlockFailLimitReached(pos, 1, videoFailCount[idx].get());
            delayMs = 0L;
        }

        AdAnalytics.getInstance().trackBlockRetryDelay(pos, 1, nextPendingTime, usedTime, delayMs);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (videoSlotState[idx].get() == -1) {
                    videoSlotState[idx].set(0);
                }

            }
        }, delayMs);
    }

    void resetVideoSlot(int pos) {
        videoSlotIndex[pos - 1].set(0);
    }

    /**
     * Called before every video show; it wakes exhausted video regions at once when
     * blockWakeupEnabled is true.
     */
    private void resetVideoSlots() {
        if (blockWakeupEnabled) {
            for(int i = 0; i < videoSlotState.length; ++i) {
                if (videoSlotState[i].get() == -1) {
                    int pos = i + 1;
                    resetVideoSlot(pos);
                    videoSlotState[i].set(0);
                    AdAnalytics.getInstance().trackBlockWakeup(pos, 1);
                }
            }
        }
    }

    /**
     * Returns the first slot in the list for that style whose unit id equals placementId; any
     * other type, or no match, gives null.
     */
    AdSlot findAdByPlacement(int type, String placementId) {
        switch(type) {
            case STYLE_VIDEO:
                for(int i = 0; i < videoAds.size(); ++i) {
                    if (videoAds.get(i).rewardedAdUnit.equals(placementId)) {
                        return videoAds.get(i);
                    }
                }
                break;
            case STYLE_INTERSTITIAL:
                for(int i = 0; i < imageAds.size(); ++i) {
                    if (imageAds.get(i).interstitialAdUnit.equals(placementId)) {
                        return imageAds.get(i);
                    }
                }
        }

        return null;
    }

    /**
     * Searches allAds in order and matches either unit id, so a slot serving both formats is found
     * by either id.
     */
    AdSlot findAdByName(String placementId) {
        for(int i = 0; i < allAds.size(); ++i) {
            if (allAds.get(i).interstitialAdUnit.equals(placementId) || allAds.get(i).rewardedAdUnit.equals(placementId)) {
                return allAds.get(i);
            }
        }

        return null;
    }

    /**
     * Only callbacks from the video ad set in showVideo reach the listener; since currentAd is
     * cleared at the start of each video request, closes of interstitials or older videos are
     * dropped. Posting keeps the listener call on the main thread.
     */
    void onAdClosed(final int state, final AdSlot adSlot) {
        if (currentAd == null || !currentAd.equals(adSlot)) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                notifyAdsFinish(state);
            }
        });
    }

    private void notifyAdsFinish(int state) {
        listener.onAdsFinish(state);
    }

    /**
     * Static so slot code can read it through getCurrentPlacement for analytics without holding
     * the instance.
     */
    private static int currentPlacement = 0;

    static int getCurrentPlacement() {
        return currentPlacement;
    }

    /**
     * With no network, the error dialog is shown instead, and it reports STATE_FAILED when
     * dismissed. For video, the listener first gets 0, then STATE_STAR or STATE_ERROR from
     * showVideo. Interstitial requests report nothing to the listener here. A type other than the
     * two styles only updates placement and adsType.
     */
    public void showAds(final int placement, final int type) {
        if (!tools.isNetwork(this.activity)) {
            this.showNetworkError();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    currentPlacement = placement;
                    adsType = type;
                    switch(adsType) {
                        case STYLE_VIDEO:
                            currentAd = null;
                            notifyAdsFinish(0);
                            showVideo();
                            break;
                        case STYLE_INTERSTITIAL:
                            showInterstitial();
                    }

                }
            });
        }
    }

    /**
     * The first ready ad in imageAds order wins, whatever its region; wakeups happen before the
     * search and only take effect on later loop ticks.
     */
    private void showInterstitial() {
        AdAnalytics.getInstance().trackAdRequest(2, currentPlacement, "Unknown", "Unknown");
        resetImageSlots();

        int i;
        for(i = 0; i < imageAds.size(); ++i) {
            if (imageAds.get(i).tryShowInterstitial()) {
                imageAds.get(i).prepareInterstitialShow();
                return;
            }
        }

        AdAnalytics.getInstance().trackRequestNoDisplay(2);
    }

    /**
     * Sets currentAd so that its later close events pass the filter in onAdClosed.
     */
    private void showVideo() {
        AdAnalytics.getInstance().trackAdRequest(1, currentPlacement, "Unknown", "Unknown");
        resetVideoSlots();

        for(int i = 0; i < videoAds.size(); ++i) {
            if (videoAds.get(i).tryShowRewarded()) {
                videoAds.get(i).prepareRewardedShow();
                currentAd = videoAds.get(i);
                this.notifyAdsFinish(STATE_STAR);
                return;
            }
        }

        this.notifyAdsFinish(STATE_ERROR);
        AdAnalytics.getInstance().trackRequestNoDisplay(1);
    }

    public void showReplaceAds(final int placement) {
        if (!tools.isNetwork(this.activity)) {
            this.showNetworkError();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    currentPlacement = placement;
                    adsType = 2;
                    showReplaceInterstitial();
                }
            });
        }
    }

    /**
     * Only region-1 interstitials are considered, and exhausted regions are not woken here, unlike
     * showInterstitial.
     */
    private void showReplaceInterstitial() {
        AdAnalytics.getInstance().trackAdRequest(2, currentPlacement, "Unknown", "Unknown");

        for(int i = 0; i < imageAds.size(); ++i) {
            if (imageAds.get(i).interstitialPos == 1 && imageAds.get(i).tryShowInterstitial()) {
                imageAds.get(i).prepareInterstitialShow();
                notifyReplaceAds(true);
                AdAnalytics.getInstance().trackVideoToImage(2, currentPlacement, imageAds.get(i).provider, imageAds.get(i).interstitialAdUnit);
                return;
            }
        }

        notifyReplaceAds(false);
        AdAnalytics.getInstance().trackRequestNoDisplay(2);
    }

    private void notifyReplaceAds(boolean showed) {
        listener.onReplaceAds(showed);
    }

    /**
     * Built on the UI thread because Timer or caller threads may reach here. The dialog cannot be
     * cancelled, so it is left through its single button, which reports STATE_FAILED.
     */
    private void showNetworkError() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("Network Exception");
                builder.setMessage("Please check the network settings.");
                builder.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        notifyAdsFinish(STATE_FAILED);
                    }
                });
                builder.show();
            }
        });
    }
}
