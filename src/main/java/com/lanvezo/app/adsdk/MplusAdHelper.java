/*
 * Requests a single ad from a remote server for each queued request, downloads its first usable
 * media item, hands it to a caller's listener, and later fires tracking requests for it. initSdk
 * must run first: it creates the shared task queue gTask and the ad map gAdList, and the other
 * methods lock on both. startGet queues a TaskItem, and once BestvClientSdk reports initialization
 * complete, it pops one task onto a new thread that runs process. process builds the request,
 * parses the JSON reply into an AdMplus, loads the media through MtrCacheTool2, stores the ad
 * under a random UUID in gAdList and calls gotAd or noAd. track later uses that UUID to send the
 * ad's tracking URLs and a monitoring POST, while gLastError and gLastBusyTime carry state between
 * requests.
 */
package com.lanvezo.app.adsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.lanvezo.app.adsdk.api.AdMplus;
import com.lanvezo.app.adsdk.api.AdTool;
import com.lanvezo.app.adsdk.api.EAdType;
import com.lanvezo.app.adsdk.api.EMtrType;
import com.lanvezo.app.adsdk.api.Mtr;
import com.lanvezo.app.adsdk.api.Tracking;
import com.lanvezo.app.adsdk.sdk.AdConstants;
import com.lanvezo.app.adsdk.sdk.BestvClientSdk;
import com.lanvezo.app.adsdk.sdk.Log;
import com.lanvezo.app.adsdk.sdk.MtrCacheTool2;
import com.lanvezo.app.adsdk.sdk.sdkInitListener;
import com.lanvezo.app.adsdk.util.HttpRequestTool;
import com.lanvezo.app.adsdk.util.MDeviceUtil;
import com.lanvezo.app.adsdk.util.MRequestHttpUtil;
import com.lanvezo.app.adsdk.util.MUtils;
import com.lanvezo.app.adsdk.util.ResponseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MplusAdHelper {

    /**
     * One pending ad request: the ad kind, the JSON request body, the Context used for the main
     * looper and device lookups, and the listener that receives gotAd or noAd.
     */
    private static class TaskItem {
        public AdType type;
        public String filter;
        public Context context;
        public MplusAdListener listener;
        public TaskItem(AdType type, Context context, String filter, MplusAdListener listener) {
            this.type = type;
            this.context = context;
            this.listener = listener;
            this.filter = filter;
            // The caller's JSON body is rewritten to carry a "mac" key holding the device MAC
            // address, or "" when none is available, so every ad request body includes it.
            this.filter = MplusAdHelper.addValueToJson(filter, "mac", MDeviceUtil.getMacAddress(context));
        }
    }
    public final static String TAG = "MplusAdHelper";
    /**
     * 3 h = 3*60*60*1000 = 10,800,000 ms; ads held in gAdList longer than this are removed by
     * checkTrackingExpiredAds, after which track on their id silently does nothing.
     */
    public static final long TRACKING_EXPIRED_TIME = 3 * 60 * 60 * 1000L;
    /**
     * After a server_busy error, startGet answers noAd at once for any request made within these
     * 30,000 ms.
     */
    public static final long server_busy_wait_interval = 30 * 1000;
    /**
     * FIFO of requests waiting to run, created by initSdk and also used as the lock that guards
     * it.
     */
    public static List<TaskItem> gTask = null;
    /**
     * Maps the UUID returned to the caller in AdMtr.id to the parsed ad, so track can find its
     * URLs; all reads and writes synchronize on the map itself.
     */
    public static HashMap<String, AdMplus> gAdList = null;
    public static long gLastBusyTime;
    public static int connect_timeout_millisec = 500;
    public static int read_timeout_millisec = 5 * 1000;
    public static int mtr_timeout_millisec = 5 * 1000;
    /**
     * Shared by all requests, so the most recent writer wins; process sets it on every outcome and
     * resets it to no_error only on a delivered ad.
     */
    public static MplusAdErrorType gLastError = MplusAdErrorType.no_error;

    /**
     * If orgin doesn't parse as a JSON object (null or not JSON), a new empty object is used, so
     * its earlier text is dropped; a null value is stored as "". Example: orgin {"a":1}, key "et",
     * value "2" gives {"a":1,"et":"2"}. A null or empty key, or a failing put, returns orgin
     * unchanged.
     */
    public static String addValueToJson(final String orgin, final String key, final String value) {
        String ret = orgin;
        if (key != null && key.length() > 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(orgin);
            } catch (Exception ex) {}
            if (json == null) json = new JSONObject();
            try {
                json.put(key, (value == null)?"":value);
                ret = json.toString();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * True only in the process whose name equals the package name, i.e. the app's main process; a
     * secondary process such as "pkg:remote", or a null name from getCurProcessName, makes initSdk
     * return without setting anything up.
     */
    public static boolean checkAppProcess(final Context context) {
        final String packname = context.getApplicationInfo().packageName;
        final String curProcessName = getCurProcessName(context);
        if (packname.equals(curProcessName)) return true;
        Log.e("", "process name not match:" + curProcessName);
        return false;
    }

    /**
     * Case-sensitive whitelist of media extensions, so "JPG" or "MP4" is rejected; null returns
     * false.
     */
    public static boolean checkMtrType(final String type) {
        if (type != null && (
                        type.equals("jpg")  ||
                        type.equals("jpeg") ||
                        type.equals("png")  ||
                        type.equals("gif")  ||
                        type.equals("mp4")
                        )) {
            return true;
        }
        return false;
    }

    /**
     * Keys are collected first and removed in a second loop, because removing from the map while
     * iterating its keySet would throw ConcurrentModificationException. Before initSdk,
     * synchronizing on a null map throws NullPointerException, which the empty catch swallows.
     */
    public static void checkTrackingExpiredAds() {
        try {
            synchronized (gAdList) {
                long now = System.currentTimeMillis();
                List<String> remove_list = new ArrayList<String>();
                for (String key : gAdList.keySet()) {
                    if (now - gAdList.get(key).getCreateTime() > TRACKING_EXPIRED_TIME) {
                        remove_list.add(key);
                    }
                }
                for (String key : remove_list)
                    gAdList.remove(key);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Delegates to the cache tool.
     */
    public static void cleanCache(final Context context) {
        MtrCacheTool2.CleanCacheDirectory(context);
    }

    /**
     * Starts client SDK initialization only when it isn't already complete. Each callback handles
     * only the oldest queued task: on success it checks the cache directory and runs that task on
     * a new thread; on failure it sets server_connect_failed and sends noAd. Any other queued
     * tasks stay in gTask until a later startGet pops them.
     */
    public static void doInitAsync(final Context context) {
        if (BestvClientSdk.getInstance().getInitComplete() == false) {
            Log.e(TAG, "not inited, initSDK");
            BestvClientSdk.getInstance().initAsync(context, "", "", new sdkInitListener() {
                @Override
                public void onInitComplete() {
                    Log.e(TAG, "init complete");
                    MtrCacheTool2.CheckCacheDirectory(context);
                    synchronized (gTask) {
                        if (gTask != null && gTask.size() > 0) {
                            final TaskItem item_pop = gTask.remove(0);
                            Log.e(TAG, "pop 1 task after init");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    process(item_pop);
                                }
                            }).start();
                        }
                    }
                }
                @Override
                public void onInitFailed() {
                    Log.e(TAG, "init failed");
                    synchronized (gTask) {
                        if (gTask != null && gTask.size() > 0) {
                            final TaskItem item_pop = gTask.remove(0);
                            Log.e(TAG, "pop 1 task after init");
                            gLastError = MplusAdErrorType.server_connect_failed;
                            // AdConstants.callbackOnMainLoop decides whether listeners run on the
                            // app's main thread through a Handler or directly on the current
                            // thread.
                            if (AdConstants.callbackOnMainLoop) {
                                new Handler(item_pop.context.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        item_pop.listener.noAd();
                                    }
                                });
                            }
                            else {
                                item_pop.listener.noAd();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Finds the entry for this pid among the running processes; returns null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Builds an identifier by fallback. The MAC is tried first with ':' and '-' removed, so
     * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". If it is empty, all zeros or starts "020000"
     * (the fixed 02:00:00:00:00:00 that newer Android returns instead of the real MAC), the
     * Android ID is used, then the client SDK device id. The last fallback uses the time and a
     * random number, so it differs on every call. The result goes through MUtils.MD5.
     */
    public static String getHarshedMAC(final Context context) {
        final String androidVersion = Build.MODEL;
        String mac = MDeviceUtil.getMacAddress(context);
        if (mac != null) mac = mac.replaceAll(":", "").replaceAll("-", "");
        if (mac == null || mac.length() == 0 || mac.equals("000000000000") || mac.startsWith("020000")) {
            mac = MDeviceUtil.getAndroidId(context);
        }
        if (mac == null || mac.length() == 0) {
            mac = BestvClientSdk.getInstance().getDevideId(context);
        }
        if (mac == null || mac.length() == 0)
            mac = "" + System.currentTimeMillis() + "-" + (int)(Math.random() * 10000);
        Log.e(TAG, String.format("MAC before hashed: %s", mac));
        String harshed_mac = MUtils.MD5(mac);
        Log.e(TAG, String.format("MAC after hashed: %s", harshed_mac));
        return harshed_mac;
    }

    public static MplusAdErrorType getLastError() {
        return gLastError;
    }

    /**
     * Same as the two-argument form without a license key.
     */
    public static void initSdk(final Context context) {
        initSdk(context, null);
    }

    /**
     * Must run before startGet or track, which lock on gTask and gAdList. The queue and map are
     * created only on the first call, so repeat calls keep pending tasks and stored ads. A
     * non-null licensekey is passed to BestvClientSdk.setDeviceId.
     */
    public static void initSdk(final Context context, final String licensekey) {
        if (checkAppProcess(context) == false) return;
        String version = AdConstants.sdk_version;
        android.util.Log.e(TAG, "init adsdk, version=" + version);
        if (gTask == null) {
            gTask = new ArrayList<TaskItem>();
            gAdList = new HashMap<String, AdMplus>();
        }
        if (licensekey != null) {
            BestvClientSdk.getInstance().setDeviceId(licensekey);
        }
    }

    public static boolean isInitComplete() {
        return BestvClientSdk.getInstance().getInitComplete();
    }

    /**
     * Runs on a worker thread for one task and always ends with exactly one listener call. First
     * it maps the AdType to a position key, a server ad type and a default display length. If that
     * ad kind is disabled in AdConstants, no request is sent, gLastError becomes ad_off and noAd
     * follows.
     */
    public static void process(final TaskItem task) {
        Log.e(TAG, "enter process");
        // boot page: tag = _boot_page, ret type = FS, timeout = 5s
        // pre-video: tag = _pre_roll,  ret type = PRVD, timeout = 5s
        // pause: tag = _pause_roll, ret type = ITST, timeout = 0s
        // timeout is the default display length in seconds when the mtr has no "len"
        String tag = null;
        EAdType type = EAdType.FS;
        int timeout = 5;
        boolean bAdDisabled = false;
        switch (task.type) {
            case BootPage:
                bAdDisabled = AdConstants.g_enable_boot_page == 0;
                type = EAdType.FS;
                tag = "_boot_page";
                timeout = 5;
                break;
            case PreVideo:
                bAdDisabled = AdConstants.g_enable_pre_roll == 0;
                type = EAdType.PRVD;
                tag = "_pre_roll";
                timeout = 5;
                break;
            case Pause:
                bAdDisabled = AdConstants.g_enable_pause_roll == 0;
                type = EAdType.ITST;
                tag = "_pause_roll";
                timeout = 0;
                break;
            // Unknown types are requested as pre-roll ads, but they aren't checked against any
            // enable flag.
            default:
                type = EAdType.PRVD;
                tag = "_pre_roll";
                timeout = 5;
                break;
        }

        boolean bAdRequestOK = false;
        boolean bRetry = false;
        // With one pass, the body runs at most once: on status >= 400 the continue re-tests
        // retry_times, which is already 0, so a busy response is never sent again.
        int retry_times = 1;
        long req_cost = 0;
        AdMplus ret = new AdMplus();
        if (bAdDisabled)
            retry_times = 0;
        else
            Log.e(TAG, String.format("adtype:%s", tag));
        while (retry_times > 0) {
            retry_times--;
            bRetry = false;
            long req_start = System.currentTimeMillis();
            // Example: "<base>/ott/ad?position_key=_boot_page&<AdTool params>"; the filter JSON
            // goes as the request body with a "version" header.
            String base_url = String.format("%s?position_key=%s&%s", AdConstants.BestvBaseUrl + "/ott/ad", tag, AdTool.getAdParams(task.context));
            Log.e(TAG, String.format("requestUrl: %s", base_url));
            Log.e(TAG, String.format("requestBody: %s", task.filter));
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("version", AdConstants.sdk_version);
            ResponseContent response = HttpRequestTool.getResponseContent(base_url, null, task.filter, headers, true, null);
            req_cost = System.currentTimeMillis() - req_start;
            // response.status drives error classification below; a value <= 0 is treated as no
            // connection.
            Log.e(TAG, String.format("ad request time:%d ms, status=%d", (int)req_cost, response.status));
            try {
                if (response.content != null && response.content.length() > 0) {
                    Log.e(TAG, String.format("ad payloads: %s", response.content));
                    JSONObject resp = new JSONObject(response.content);
                    // A reply is accepted only with code 0, non-null data, data.status "success"
                    // and a non-null adpod; only the first adpod entry is used.
                    if (resp.has("code") && resp.getInt("code") == 0 && resp.isNull("data") == false) {
                        JSONObject data = resp.getJSONObject("data");
                        String requestID = "";
                        if (data.isNull("requestID") == false) requestID = data.getString("requestID");
                        if (data.isNull("status") == false && data.getString("status").equals("success") && data.isNull("adpod") == false) {
                            JSONArray adpod = data.getJSONArray("adpod");
                            if (adpod.length() > 0) {
                                JSONObject ad = adpod.getJSONObject(0);
                                ret.setType(type);
                                String cu = "";
                                if (ad.has("cu")) cu = ad.getString("cu");
                                String btu = "";
                                if (ad.has("btu")) btu = ad.getString("btu");
                                ret.setCu(cu);
                                ret.setBtu(btu);
                                // pk is derived again from task.type, so for the default case it
                                // is left unset even though the request used "_pre_roll".
                                String pk = null;
                                if (task.type.equals(AdType.BootPage)) {
                                    pk = "_boot_page";
                                }
                                else if (task.type.equals(AdType.PreVideo)) {
                                    pk = "_pre_roll";
                                }
                                else if (task.type.equals(AdType.Pause)) {
                                    pk = "_pause_roll";
                                }
                                if (pk != null) ret.setPk(pk);
                                ret.setFilter(task.filter);
                                ret.setRequestID(requestID);

                                // mtr
                                if (ad.has("mtr")) {
                                    JSONArray mtr_list = ad.getJSONArray("mtr");
                                    List<Mtr> mtrs = new ArrayList<Mtr>();
                                    Mtr mtr;
                                    for (int j = 0; j < mtr_list.length(); j++) {
                                        JSONObject mtr_elem = mtr_list.getJSONObject(j);
                                        if (mtr_elem.has("w") && mtr_elem.has("h")) {
                                            String mtr_type = mtr_elem.getString("type");
                                            EMtrType emtrType = EMtrType.JPG;
                                            if (mtr_type.equals("mp4")) emtrType = EMtrType.MP4;
                                            else if (mtr_type.equals("png"))   emtrType = EMtrType.PNG;
                                            else if (mtr_type.equals("gif")) emtrType = EMtrType.GIF;
                                            else emtrType = EMtrType.JPG;
                                            mtr = new Mtr();
                                            mtr.setW(mtr_elem.getInt("w"));
                                            mtr.setH(mtr_elem.getInt("h"));
                                            int len = timeout;
                                            if (mtr_elem.has("len")) len = mtr_elem.getInt("len");
                                            mtr.setLen(len);
                                            mtr.setType(emtrType);
                                            String url = mtr_elem.getString("url");
                                            mtr.setUrl(url);
                                            String skuid = "";
                                            if (mtr_elem.has("skuid") == true)
                                                skuid = mtr_elem.getString("skuid");
                                            mtr.setSkuid(skuid);
                                            if (mtr.getW() > 0 && mtr.getH() > 0) {
                                                mtrs.add(mtr);
                                                ret.setMtrs(mtrs);
                                                bAdRequestOK = true;
                                                Log.e(TAG, "ad mtr exists");
                                                break;
                                            }
                                        }
                                    } // end of mtr list
                                } // end of mtr

                                // Each entry pairs an event type "et" with its URL list "tku", and
                                // "__MAC__" in a URL becomes the hashed id, computed again for
                                // each URL. If an entry throws here, bAdRequestOK may already be
                                // true, so the ad still goes ahead without trackings.
                                if (ad.has("tracking")) {
                                    JSONArray t_list = ad.getJSONArray("tracking");
                                    List<Tracking> t_rets = new ArrayList<Tracking>();
                                    for (int j = 0; j < t_list.length(); j++) {
                                        JSONObject t_elem = t_list.getJSONObject(j);
                                        String et = t_elem.getString("et");
                                        JSONArray tku_array = t_elem.getJSONArray("tku");
                                        Tracking t_item = new Tracking();
                                        List<String> tkus = new ArrayList<String>();
                                        if (tku_array != null) {
                                            for (int k = 0; k < tku_array.length(); k++) {
                                                String url = tku_array.getString(k);
                                                try {
                                                    if (url.contains("__MAC__")) {
                                                        url = url.replaceAll("__MAC__", getHarshedMAC(task.context));
                                                    }
                                                }
                                                catch (Exception ex) {}
                                                tkus.add(url);
                                            }
                                        }
                                        t_item.setEt(et);
                                        t_item.setTkus(tkus);
                                        t_rets.add(t_item);
                                    }
                                    if (t_rets.size() > 0)
                                        ret.setTrackings(t_rets);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG, String.format("exception caught: %s", e.getMessage()));
            }

            // Stored ads are pruned on every request, whatever its outcome.
            checkTrackingExpiredAds();

            // Classification when no usable media was parsed: status >= 400 becomes server_busy
            // and records the time that startGet checks; 1..399, such as a 200 with an empty
            // adpod, becomes yet_no_ad; status <= 0 becomes server_connect_failed.
            if (bAdRequestOK == false) {
                MplusAdErrorType error_type;
                if (response.status > 0) {
                    if (response.status >= 400) {
                        gLastError = MplusAdErrorType.server_busy;
                        gLastBusyTime = System.currentTimeMillis();
                        bRetry = true;
                        continue;
                    }
                    else
                        error_type = MplusAdErrorType.yet_no_ad;
                }
                else
                    error_type = MplusAdErrorType.server_connect_failed;

                gLastError = error_type;
            }
            if (bRetry == false) break;
        }
        Log.e(TAG, String.format("bAdRequestOK: %s", bAdRequestOK?"1":"0"));


        // The flag is reset so that only a successful download counts as success. normal_load
        // receives the first item's URL and type name and writes the local file path into
        // storedPath.
        if (bAdRequestOK) {
            try {
                bAdRequestOK = false;
                List<AdMtr> rets = new ArrayList<AdMtr>();
                AdMtr item;
                StringBuilder storedPath = new StringBuilder();
                long t_start = System.currentTimeMillis();
                if (ret.getMtrs() != null && ret.getMtrs().size() > 0) {
                    if (MtrCacheTool2.normal_load(
                                    ret.getMtrs().get(0).getUrl(),
                                    ret.getMtrs().get(0).getType().getName(),
                                    task.context,
                                    storedPath)
                    ) {
                        long t_now = System.currentTimeMillis();
                        item = new AdMtr();
                        // The ad is stored in gAdList under a new UUID before the listener sees
                        // it, so track calls with item.id always find it until it expires;
                        // createTime starts the three-hour expiry clock.
                        item.id = java.util.UUID.randomUUID().toString();
                        ret.setCreateTime(t_now);
                        synchronized (gAdList) {
                            gAdList.put(item.id, ret);
                        }

                        item.clickUrl = ret.getCu();
                        // displaySeconds is the server's "len" or the per-type default chosen at
                        // the top.
                        item.displaySeconds = ret.getMtrs().get(0).getLen();
                        item.index = 0;
                        item.storedPath = storedPath.toString();
                        item.type = ret.getMtrs().get(0).getType().getName();
                        item.skuid = ret.getMtrs().get(0).getSkuid();
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("type", ret.getType().getName());
                        args.put("ad_id", item.id);
                        args.put("dur", String.valueOf(req_cost));
                        Log.e(TAG, String.format("ad mtr loaded, dtime=%d ms", (int) (System.currentTimeMillis() - t_start)));
                        rets.add(item);
                    }
                }
                // When media existed but the download failed, the cache tool's own error becomes
                // the reported error.
                if (rets.size() == 0 && ret.getMtrs() != null && ret.getMtrs().size() > 0) {
                    gLastError = MtrCacheTool2.gLastError;
                }
                if (rets.size() > 0) {
                    gLastError = MplusAdErrorType.no_error;
                    bAdRequestOK = true;
                    if (AdConstants.callbackOnMainLoop) {
                        for (AdMtr item0 : rets)
                            Log.e(TAG, String.format("gotPreVideoAd [%s] sec=%d file=%s", item0.id, item0.displaySeconds, item0.storedPath));
                        // Posted to the task context's main looper, so gotAd runs on the UI thread
                        // after process returns.
                        new Handler(task.context.getMainLooper()).post(new Runnable() {
                            public void run() {
                                task.listener.gotAd(rets);
                            }
                        });
                    } else {
                        for (AdMtr item0 : rets)
                            Log.e(TAG, String.format("gotPreVideoAd [%s] sec=%d file=%s", item0.id, item0.displaySeconds, item0.storedPath));
                        task.listener.gotAd(rets);
                    }
                }
                else {
                    bAdRequestOK = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, String.format("Exception caught: %s", ex.getMessage()));
            }
        }

        // Set last so it overrides any other error; the disabled path skipped both phases, so
        // bAdRequestOK is false and noAd follows.
        if (bAdDisabled) {
            gLastError = MplusAdErrorType.ad_off;
            Log.e(TAG, String.format("ad is off"));
        }

        // Reached on any failure: a parse or download failure, an exception in the second phase,
        // or a disabled ad type.
        if (bAdRequestOK == false) {
            if (AdConstants.callbackOnMainLoop) {
                new Handler(task.context.getMainLooper()).post(new Runnable() {
                    public void run() {
                        task.listener.noAd();
                    }
                });
            }
            else {
                task.listener.noAd();
            }
        }
        Log.e(TAG, "leave process");
    }

    /**
     * URLs are requested one after another on the calling thread; the first exception, including a
     * null list, silently skips the rest.
     */
    public static void sendTracking(final Context context, final List<String> urls) {
        try {
            for (String url : urls) {
                MRequestHttpUtil.requestGet(context, url);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Sends the filter JSON to the monitoring URL; the response status is only logged.
     */
    public static void sendTrackingQilin(final Context context, final String url, final String filter) {
        try {
            ResponseContent rc = HttpRequestTool.getResponseContent(url, null, filter, null);
            if (rc != null) {
                Log.e(TAG, "qilin tracking response: " + rc.status);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * These setters write global AdConstants fields that later requests read; startGet reads the
     * client, channel and market ids each time it builds a body.
     */
    public static void setBaseUrl(final String baseUrl)
    {
        AdConstants.BestvBaseUrl = baseUrl;
    }
    public static void setChannelID(final String ChannelID) { AdConstants.gOttChannelID = ChannelID; }
    public static void setClientID(final String OttClientID) { AdConstants.gOttClientID = OttClientID; }

    public static void setDebugMode(final boolean debugMode) {
        AdConstants.debugFlag = debugMode;
    }
    public static void setMarketID(final String MarketID) { AdConstants.gMarketID = MarketID; }

    /**
     * The User-Agent is captured once from a temporary WebView and stored in MDeviceUtil. A
     * failure is printed and leaves the UA empty, so the next call tries again.
     */
    public static void startGet(final Context context, final AdType type, final MplusAdListener listener) {
        Log.e(TAG, "start get, type=" + type.name());
        try {
            if (MDeviceUtil.getUa().equals("")) {
                WebView webview = new WebView(context);
                String ua = webview.getSettings().getUserAgentString();
                Log.e(TAG, "User-Agent:" + ua);
                MDeviceUtil.setUa(ua);
                webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        doInitAsync(context);

        // Example: busy recorded at t=0; a call at t=10 s gets noAd, a call at t=31 s proceeds.
        // This early noAd is sent directly on the caller's thread, whatever callbackOnMainLoop
        // says.
        if (gLastError == MplusAdErrorType.server_busy) {
            if (System.currentTimeMillis() - gLastBusyTime < server_busy_wait_interval) {
                listener.noAd();
                return;
            }
        }

        // The request body holds client, channel and market ids from AdConstants, with empty
        // userGroup and userID; TaskItem then adds "mac".
        final String task_req = String.format(
                "{\"clientID\":\"%s\",\"channelID\":\"%s\",\"userGroup\":\"\",\"userID\":\"\",\"marketID\":\"%s\"}",
                AdConstants.gOttClientID, AdConstants.gOttChannelID, AdConstants.gMarketID
        );

        TaskItem item = new TaskItem(type, context, task_req, listener);
        // Pushes the new task, then pops the oldest one, which may not be this one, only when
        // initialization is complete; otherwise the task waits for a doInitAsync callback.
        synchronized (gTask) {
            Log.e(TAG, "push 1 task");
            gTask.add(item);
            Log.e(TAG, String.format("task cnt=%d, sdkInitComplete=%s", gTask.size(), BestvClientSdk.getInstance().getInitComplete()?"1":"0"));
            if (gTask.size() > 0 && BestvClientSdk.getInstance().getInitComplete()) {
                final TaskItem item_pop = gTask.remove(0);
                Log.e(TAG, "pop 1 task");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        process(item_pop);
                    }
                }).start();
            }
        }
    }

    /**
     * A delay of 0 forwards to the three-argument startGet. For any other value no request is
     * made: a thread sleeps for that long and then calls noAd. With a null listener nothing
     * happens.
     */
    public static void startGet(final Context context, final AdType type, final MplusAdListener listener, final int failed_after_millisec) {
        if (failed_after_millisec == 0) {
            startGet(context, type, listener);
        }
        else {
            if (listener != null) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(failed_after_millisec);
                        } catch (InterruptedException e) {
                        }
                        if (AdConstants.callbackOnMainLoop) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    listener.noAd();
                                }
                            });
                        }
                        else {
                            listener.noAd();
                        }
                    }
                }).start();

            }
        }
    }

    /**
     * Looks the ad up by the id that process returned in AdMtr.
     */
    public static void track(final Context context, final AdMtr mtr, final AdTrackType type) {
        track(context, mtr.id, type);
    }

    /**
     * Unknown or expired ids return silently. Each event selects its tracking URLs from AdTool and
     * a monitoring code: Click 3, Show 2, CloseAuto 309, CloseByUser 310; the two close events
     * differ by the flag passed to getAdCloseUrls.
     */
    public static void track(final Context context, final String ad_id, final AdTrackType type) {

        Log.e(TAG, String.format("track(%s)", ad_id));
        AdMplus item;
        synchronized (gAdList) {
            item = gAdList.get(ad_id);
        }
        if (item == null) return;
        Log.e(TAG, String.format("type: %s", item.getType().getName()));
        List<String> turls = null;

        String qilin_et = null;
        switch (type) {
            case Click:
                turls = AdTool.getAdClickUrls(item);
                qilin_et = "3";
                break;
            case Show:
                HashMap<String,String> args = new HashMap<String,String>();
                args.put("type", item.getType().getName());
                args.put("ad_id", ad_id);

                turls = AdTool.getAdPubUrls(item);
                qilin_et = "2";
                break;
            case CloseAuto:
                turls = AdTool.getAdCloseUrls(item, false);
                qilin_et = "309";
                break;
            case CloseByUser:
                turls = AdTool.getAdCloseUrls(item, true);
                qilin_et = "310";
                break;
            default:
                break;
        }
        if (turls != null) {
            Log.e(TAG, String.format("track url count=%d", turls.size()));
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals; a null list (default case) is swallowed inside sendTracking.
        final List<String> turls2 = turls;
        new Thread(new Runnable() {
            public void run() {
                sendTracking(context, turls2);
            }
        }).start();

        // qilin tracking
        if(qilin_et !=null && turls != null && turls.size()>0)
        {
            // The monitoring POST is sent only when at least one tracking URL exists. Its body is
            // the stored request filter plus et, pk and requestID. Example: Show on a boot ad
            // POSTs to "<base>/ott/adMonitoring?et=2" with
            // {...,"mac":...,"et":"2","pk":"_boot_page","requestID":...}.
            String filter = item.getFilter();
            final String url = AdConstants.BestvBaseUrl+"/ott/adMonitoring"+"?et="+qilin_et;
            filter = addValueToJson(filter, "et", qilin_et);
            filter = addValueToJson(filter, "pk", item.getPk());
            filter = addValueToJson(filter, "requestID", item.getRequestID());
            Log.e(TAG, "track qilin: "+filter + " base:"+url);
            final String body = filter;
            new Thread(new Runnable(){
                public void run(){
                    sendTrackingQilin(context, url, body);
                }
            }).start();
        }
    }
}
