/*
 * Reports SDK and ad lifecycle events to Adjust. A lazily created singleton holds one Adjust event
 * token per event kind. Each token is "unknown" until init reads the real tokens and then sends
 * user_active. The reporting track methods pass a fixed event name to sendEvent, and most also
 * pass a HashMap of callback parameters. sendEvent adds the version and debug flag, maps the name
 * to its token and drops names it does not know. sendRawEvent follows the same path but takes a
 * caller-supplied token instead of a name.
 */
package com.custom.adclubsdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class AdAnalytics {

    private final String tag = "keke_Analysis_ad";
    /**
     * Created on the first getInstance call and returned by every later call, so all callers share
     * one set of tokens and one version.
     */
    private static AdAnalytics instance;//单例
    /**
     * Stays "1.0" until init replaces it. It is attached to every event, including raw ones, as
     * the "version" callback parameter.
     */
    private String version = "1.0";
    /**
     * Each of these fields holds the Adjust event token for one event kind. sendEvent selects the
     * field by event name. Until init runs, an event is built with the literal token "unknown".
     */
    private String userActiveEvent = "unknown";                     //用户活跃信号
    private String userAliveEvent = "unknown";                      //用户存活数据信号
    private String adRequestEvent = "unknown";                      //广告请求信号
    private String adFillEvent = "unknown";                         //广告填充信号
    private String adDisplayEvent = "unknown";                      //广告显示信号
    private String adClickEvent = "unknown";                        //广告点击信号
    private String adRewardEvent = "unknown";                       //广告奖励信号
    private String fixDisplayEvent = "unknown";                     //广告冗余展示信号
    private String requestNoDisplayEvent = "unknown";               //广告请求了但未展示
    private String forceWakeupEvent = "unknown";                    //强制唤醒
    private String adTimeoutEvent = "unknown";                      //广告加载超时
    private String adTimeout2ndEvent = "unknown";                   //广告加载二次超时
    private String offlineModeEvent = "unknown";                    //离线模式信号
    private String networkRetryEvent = "unknown";                   //网络重试事件信号
    private String blockAllFailEvent = "unknown";                   //整组广告全部填充失败事件
    private String videoToImageEvent = "unknown";                   //视频转图片事件
    private String fbNoFillAnalysisEvent = "unknown";               //fb中无广告填充组合分析
    private String fbLoadTooFrequentlyEvent = "unknown";            //fb中广告请求太频繁
    private String fbLoadNoFillEvent = "unknown";                   //fb中广告无广告填充
    private String fbLoadCounterEvent = "unknown";                  //fb中广告请求计数

    //----------------------------------------
    //SingleTon
    AdAnalytics() {

    }

    public static AdAnalytics getInstance() {
        if (instance == null) {
            instance = new AdAnalytics();
        }

        return instance;
    }

    /**
     * 读取各事件的Adjust令牌并上报用户活跃
     */
    void init(String version) {
        // The version is assigned first so that the log line and the user_active event sent at the
        // end of init both carry the new value.
        this.version = version;
        Logger.log(tag, "Version:" + this.version);

        // Each token is read with tools.getResString from the activity AdvertisingBox holds at
        // this moment. The key is "analysis_" followed by the event name, for example
        // analysis_ad_fill for ad_fill. The returned string replaces the "unknown" default.
        this.userActiveEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_user_active");    //用户活跃
        this.userAliveEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_user_alive");      //用户存活
        this.adRequestEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_request");      //广告请求次数
        this.adFillEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_fill");            //广告填充次数
        this.adDisplayEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_display");      //广告展示
        this.adClickEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_click");          //广告点击
        this.adRewardEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_reward");        //广告奖励
        this.fixDisplayEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_fix_display");    //冗余展示
        this.requestNoDisplayEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_request_no_display");     //广告请求但未展示
        this.forceWakeupEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_force_wakeup");               //强制唤醒
        this.adTimeoutEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_timeout");                   //广告请求超时
        this.adTimeout2ndEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_ad_timeout_2nd");            //广告请求加载二次超时
        this.offlineModeEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_offline_mode");               //离线模式
        this.networkRetryEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_network_retry");             //网络重试
        this.blockAllFailEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_block_all_fail");            //整组广告全部填充失败
        this.videoToImageEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_video_to_image");             //视频转图片
        this.fbNoFillAnalysisEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_fb_nofill_analysis");     //fb组合填充分析
        this.fbLoadTooFrequentlyEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_fb_load_toofrequently"); //fb中广告请求太频繁
        this.fbLoadNoFillEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_fb_load_nofill");         //fb中广告无广告填充
        this.fbLoadCounterEvent = tools.getResString(AdvertisingBox.getInstance().activity, "analysis_fb_load_counter");        //fb中广告请求计数

        // This runs last so that user_active goes out with the token and version just loaded; if
        // it ran earlier, the event would be built with "unknown".
        this.trackUserActive();
    }

    //TRACK外部调用接口-----------------------
    void trackUserActive() {
        // Passing null makes sendEvent create an empty map, so this event carries only the version
        // and isdebug parameters.
        this.sendEvent("user_active", null);
    }

    void trackUserAlive() {
        this.sendEvent("user_alive", null);
    }

    /**
     * adType comes first here, while trackAdFill, trackAdDisplay and trackAdClick take reqAdId
     * first. Callers must match each signature's order because both are plain ints.
     */
    void trackAdRequest(int adType, int reqAdId, String platform, String placementId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                     //广告类型
        eventParams.put("ad_display_id", reqAdId);              //广告展示位ID
        eventParams.put("ad_network_id", platform);               //广告商
        eventParams.put("ad_placement_id", placementId);         //广告PlacementId
        // formatTime gives only the time of day. In the fb_* events, by contrast, client_timesp
        // holds whole epoch seconds.
        eventParams.put("time", formatTime());                  //时间节点
        this.sendEvent("ad_request", eventParams);
    }

    /**
     * Records the outcome of one load attempt, including the layer and block that were tried.
     * adResult 0 marks a failure, and only then is adFailinfo kept.
     */
    void trackAdFill(int reqAdId, int adResult, int adType, String platform, String placementId, String adFailinfo, int layer, int block) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                  //广告类型
        eventParams.put("ad_display_id", reqAdId);           //广告展示位ID
        eventParams.put("ad_network_id", platform);            //广告商
        eventParams.put("ad_placement_id", placementId);      //广告PlacementId
        eventParams.put("ad_result", adResult);               //状态，失败为0
        // Example: with adResult 1 the map holds ad_type, ad_display_id, ad_network_id,
        // ad_placement_id, ad_result, layer, block and time, and adFailinfo is ignored. With
        // adResult 0, ad_result_para is added as well.
        if (adResult == 0) {
            eventParams.put("ad_result_para", adFailinfo);     //填充失败时，记录失败原因
        }
        eventParams.put("layer", layer);                     //层数
        eventParams.put("block", block);                      //组号

        eventParams.put("time", formatTime());                //时间节点
        this.sendEvent("ad_fill", eventParams);
    }

    /**
     * trackAdClick and trackFixDisplay build exactly the same keys and differ only in the event
     * name. AppLovinAdLayer passes 2 as adType for interstitials and 1 for rewarded ads.
     */
    void trackAdDisplay(int reqAdId, int adType, String platform, String placementId, int layer, int block) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        eventParams.put("ad_display_id", reqAdId);       //广告展示位ID
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("layer", layer);                   //层数
        eventParams.put("block", block);                    //组号

        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("ad_display", eventParams);
    }

    void trackAdClick(int reqAdId, int adType, String platform, String placementId, int layer, int block) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        eventParams.put("ad_display_id", reqAdId);       //广告展示位ID
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("layer", layer);                   //层数
        eventParams.put("block", block);                    //组号

        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("ad_click", eventParams);
    }

    //不支持adtype
    void trackAdReward(int reqAdId, String platform, String placementId, int layer, int block) {
        // The parameters match trackAdDisplay except that ad_type is left out.
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_display_id", reqAdId);       //广告展示位ID
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("layer", layer);                   //层数
        eventParams.put("block", block);                   //组号

        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("ad_reward", eventParams);
    }

    /**
     * Same keys as trackAdRequest, sent under video_to_image.
     */
    void trackVideoToImage(int adType, int reqAdId, String platform, String placementId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        eventParams.put("ad_display_id", reqAdId);       //广告展示位ID
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId

        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("video_to_image", eventParams);
    }

    /**
     * Only ad_type is sent, with no time field.
     */
    void trackRequestNoDisplay(int adType) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        this.sendEvent("request_no_display", eventParams);
    }

    /**
     * The result, display id and failure reason are fixed to 0, 0 and "Unknown" rather than taken
     * from the caller, and no time field is added.
     */
    void trackAdTimeout(int adType, String platform, String placementId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("ad_result", 0);                    //失败
        eventParams.put("ad_display_id", 0);                //广告展示位ID
        eventParams.put("ad_result_para", "Unknown");       //失败原因
        this.sendEvent("ad_timeout", eventParams);
    }

    /**
     * Same fixed fields as trackAdTimeout, but sent under ad_timeout_2nd, so it maps to its own
     * token.
     */
    void trackAdTimeout2nd(int adType, String platform, String placementId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                 //广告类型
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("ad_result", 0);                    //失败
        eventParams.put("ad_display_id", 0);                //广告展示位ID
        eventParams.put("ad_result_para", "Unknown");       //失败原因
        this.sendEvent("ad_timeout_2nd", eventParams);
    }

    void trackFixDisplay(int adDisplayId, int adType, String platform, String placementId, int layerId, int blockId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                //广告类型
        eventParams.put("ad_display_id", adDisplayId);     //广告展示位ID
        eventParams.put("ad_network_id", platform);          //广告商
        eventParams.put("ad_placement_id", placementId);    //广告PlacementId
        eventParams.put("layer", layerId);                  //层数
        eventParams.put("block", blockId);                  //组号

        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("fix_display", eventParams);
    }

    /**
     * trackNetworkRetry builds the same single time parameter; only the event name differs.
     */
    void trackOfflineMode() {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("offline_mode", eventParams);
    }

    //不支持adtype
    void trackNetworkRetry() {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("time", formatTime());              //时间节点
        this.sendEvent("network_retry", eventParams);
    }

    /**
     * The group goes under the key block_id here, while the display, click and fill events use
     * block.
     */
    void trackBlockAllFail(int adType, int blockId, int failTimes) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);            //广告类型
        eventParams.put("block_id", blockId);          //block id
        eventParams.put("fail_times", failTimes);      //失败次数
        this.sendEvent("block_all_fail", eventParams);
    }

    /**
     * Besides the group and placement, this event carries both the consecutive-failure count and
     * the total failure count, plus the error code and sleep status. It is timestamped in epoch
     * seconds, not with formatTime.
     */
    void trackFbNoFillAnalysis(int adType, int blockId, int blockWeight, String placementId, int failTimes, int totalFailTimes, int errCode, int sleepStatus) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                             //广告类型
        eventParams.put("block_id", blockId);                           //组号
        eventParams.put("weight", blockWeight);                         //组权重
        eventParams.put("ad_placement_id", placementId);                //广告PlacementId
        eventParams.put("repeat_fail", failTimes);                      //同一广告位连续失败次数
        eventParams.put("total_fail", totalFailTimes);                  //总计失败次数
        eventParams.put("error_code", errCode);                         //错误码
        eventParams.put("sleep_result", sleepStatus);                   //休眠结果

        eventParams.put("client_timesp", currentTimeSeconds());             //时间节点
        this.sendEvent("fb_nofill_analysis", eventParams);
    }

    /**
     * trackFbLoadNoFill builds the same five keys plus client_timesp and differs only in event
     * name. trackFbLoadCounter below leaves out result.
     */
    void trackFbLoadTooFrequently(int adType, int blockId, int blockWeight, String placementId, int result) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                             //广告类型
        eventParams.put("block_id", blockId);                           //组号
        eventParams.put("weight", blockWeight);                         //本地广告组权重
        eventParams.put("ad_placement_id", placementId);                //广告PlacementId
        eventParams.put("result", result);                              //结果
        eventParams.put("client_timesp", currentTimeSeconds());             //时间节点
        this.sendEvent("fb_load_toofrequently", eventParams);
    }

    void trackFbLoadNoFill(int adType, int blockId, int blockWeight, String placementId, int result) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                             //广告类型
        eventParams.put("block_id", blockId);                           //组号
        eventParams.put("weight", blockWeight);                         //组权重
        eventParams.put("ad_placement_id", placementId);                //广告PlacementId
        eventParams.put("result", result);                              //结果
        eventParams.put("client_timesp", currentTimeSeconds());             //时间节点
        this.sendEvent("fb_load_nofill", eventParams);
    }

    void trackFbLoadCounter(int adType, int blockId, int blockWeight, String placementId) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("ad_type", adType);                             //广告类型
        eventParams.put("block_id", blockId);                          //组号
        eventParams.put("weight", blockWeight);                         //组权重
        eventParams.put("ad_placement_id", placementId);                //广告PlacementId
        eventParams.put("client_timesp", currentTimeSeconds());         //时间节点
        this.sendEvent("fb_load_counter", eventParams);
    }

    //------------------------------------
    private String formatTime() {
        //只保留时分秒毫秒
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and cannot
        // be shared across threads. It outputs e.g. 14:05:09:007 with no date, so values from
        // different days cannot be ordered by this field alone.
        return new SimpleDateFormat("HH:mm:ss:SSS").format(new Date());
    }


    //内部函数--------------------------------
    private long currentTimeSeconds() {
        // Integer division drops the milliseconds, for example 12345678 ms becomes 12345.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Shared sender for every named event: it completes the parameter map, resolves the event name
     * to the token loaded by init, and hands the event to Adjust.
     */
    private void sendEvent(String strEventName, Map<String, Object> eventParams) {
        // Null is allowed and treated as no parameters.
        if (null == eventParams) {
            eventParams = new HashMap<String, Object>();
        }
        // These keys are written last, so they overwrite any "version" or "isdebug" the caller put
        // in. They are written into the caller's own map when one was passed.
        eventParams.put("version", this.version);
        eventParams.put("isdebug", AdvertisingBox.debugMode);

        String strEvent;
        // The names here are the literal strings used by the track methods. A track method whose
        // name is missing from this chain sends nothing.
        if (strEventName.equals("user_active")) {
            strEvent = this.userActiveEvent;
        } else if (strEventName.equals("user_alive")) {
            strEvent = this.userAliveEvent;
        } else if (strEventName.equals("ad_request")) {
            strEvent = this.adRequestEvent;
        } else if (strEventName.equals("ad_fill")) {
            strEvent = this.adFillEvent;
        } else if (strEventName.equals("ad_display")) {
            strEvent = this.adDisplayEvent;
        } else if (strEventName.equals("ad_click")) {
            strEvent = this.adClickEvent;
        } else if (strEventName.equals("ad_reward")) {
            strEvent = this.adRewardEvent;
        } else if (strEventName.equals("fix_display")) {
            strEvent = this.fixDisplayEvent;
        } else if (strEventName.equals("request_no_display")) {
            strEvent = this.requestNoDisplayEvent;
        } else if (strEventName.equals("force_wakeup")) {
            strEvent = this.forceWakeupEvent;
        } else if (strEventName.equals("ad_timeout")) {
            strEvent = this.adTimeoutEvent;
        } else if (strEventName.equals("ad_timeout_2nd")) {
            strEvent = this.adTimeout2ndEvent;
        } else if (strEventName.equals("offline_mode")) {
            strEvent = this.offlineModeEvent;
        } else if (strEventName.equals("network_retry")) {
            strEvent = this.networkRetryEvent;
        } else if (strEventName.equals("block_all_fail")) {
            strEvent = this.blockAllFailEvent;
        } else if (strEventName.equals("video_to_image")) {
            strEvent = this.videoToImageEvent;
        } else if (strEventName.equals("fb_nofill_analysis")) {
            strEvent = this.fbNoFillAnalysisEvent;
        } else if (strEventName.equals("fb_load_toofrequently")) {
            strEvent = this.fbLoadTooFrequentlyEvent;
        } else if (strEventName.equals("fb_load_nofill")) {
            strEvent = this.fbLoadNoFillEvent;
        } else if (strEventName.equals("fb_load_counter")) {
            strEvent = this.fbLoadCounterEvent;
        } else {
            // An unrecognised event name returns before any Adjust call, so the event is silently
            // dropped.
            return;
        }

        // The token may still be "unknown" if init has not run yet.
        AdjustEvent adjustEvent = new AdjustEvent(strEvent);

        // Each value is sent as its toString() text, for example the int 2 becomes "2" and the
        // Boolean debug flag becomes "true" or "false". HashMap iteration order is unspecified, so
        // parameter order varies.
        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue().toString());
        }

        // Adjust.trackEvent passes the event to the Adjust SDK, which handles delivery.
        Adjust.trackEvent(adjustEvent);
    }

    //直接以传入的事件令牌发送
    void sendRawEvent(String strEvent, Map<String, Object> eventParams) {
        // Unlike sendEvent, the token is used as given, with no name lookup, so no event is
        // dropped here for an unknown name. The same version and isdebug overwrite applies.
        if (null == eventParams) {
            eventParams = new HashMap<String, Object>();
        }
        eventParams.put("version", this.version);
        eventParams.put("isdebug", AdvertisingBox.debugMode);

        AdjustEvent adjustEvent = new AdjustEvent(strEvent);

        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue().toString());
        }

        Adjust.trackEvent(adjustEvent);
    }

    void trackBlockStart(int block, int adType) {
        return;
    }

    void trackShowReady(int adType, int block, int loadCount, int layer, String platform) {
        return;
    }

    void trackBlockCheck(int block, int index, int adType, int layer, String platform, int state) {
        return;
    }

    void trackBlockRetryDelay(int block, int adType, long waitTime, long usedTime, long delayMs) {
        return;
    }

    void trackLoadSkipped(int adType, int block, boolean dailyLimitReached, int layer, String platform) {
        return;
    }

    void trackDailyResetScheduled(String platform, long timeOfDay, long resetAt) {
        return;
    }

    void trackBlockAdvance(int block, int adType) {
        return;
    }

    void trackBlockFailCount(int block, int adType, int failCount) {
        return;
    }

    void trackFailCount(int adType, int block, int loadCount, int layer, String platform) {
        return;
    }

    void trackBlockChecked(int block, int index, int adType, int layer, String platform, int state) {
        return;
    }

    void trackLoadRequest(int block, int layer, int adType, String platform) {
        return;
    }

    void trackDailyCountersReset(String platform) {
        return;
    }

    void trackBlockWakeup(int block, int adType) {
        return;
    }

    void trackBlockFailLimitReached(int block, int adType, int failCount) {
        return;
    }

    void trackCooldownStart(int adType, int block, int loadCount, int layer, String platform) {
        return;
    }

    void trackLoadTimeout(int block, int layer, int adType, String platform) {
        return;
    }

    void trackShowCheck(int block, int layer, int adType, String platform, int state) {
        return;
    }

    void trackBlockFailReset(int block, int adType, int failCount) {
        return;
    }

    void trackDailyCount(int adType, int block, int dailyFailCount, int layer, String platform) {
        return;
    }

    void trackLoadTimeout2nd(int block, int layer, int adType, String platform) {
        return;
    }

    void trackDailyLimitReached(int adType, int block, int dailyFailCount, int layer, String platform) {
        return;
    }

    void trackUnityLoaded(int block, int layer, int adType, String platform) {
        return;
    }

    void trackShowEnabled(int block, int layer, int adType, String platform) {
        return;
    }

    void trackShowStateReady(int block, int layer, int adType, String platform) {
        return;
    }

    void trackShowUnavailable(int block, int layer, int adType, String platform) {
        return;
    }

    void trackLoadSuccess(int block, int layer, int adType, String platform) {
        return;
    }

    void trackLateLoad(int block, int layer, int adType, String platform) {
        return;
    }
}
