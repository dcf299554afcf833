/*
 * Holds, per placement id, the ordered list of ad source slots that loaders read through
 * getSourcesByPlaceId, and keeps that list current from three JSON inputs of the same shape: a
 * code field, a data array of placements, and an optional create_mills time. init reads the saved
 * file in app storage and, when no file remains, falls back to a bundled asset named after the app
 * version; it can then start a periodic refresh. The refresh runs on its own HandlerThread: each
 * download replaces the in-memory map, rewrites the file with the fetch time, triggers an SDK
 * preload and schedules the next run, timed from configCreateTime. The map is static state guarded
 * by the class lock, while the interval flag, thread and handler are plain static fields.
 */
package cn.norvavio.pdf.ads.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AdConstants;
import cn.norvavio.pdf.ads.bridge.utils.DeviceInfo;
import cn.norvavio.pdf.ads.http.HttpResponse;
import cn.norvavio.pdf.ads.http.HttpSession;
import cn.norvavio.pdf.ads.http.TrustAllHttpSession;
import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriorityConfigManager {
    /**
     * Replaced as a whole by putAllPriorityConfig and read by getSourcesByPlaceId; both methods
     * hold the class lock.
     */
    private static HashMap<String, List<AdSlot>> priorityConfigs = new HashMap<>();

    private static HandlerThread intervalThread;
    private static Handler intervalHandler;
    /**
     * True when no refresh should run; downloadAndSaveAdConfig checks it after the request
     * returns, so a cancel during a download stops that result from being applied and stops the
     * next run from being scheduled.
     */
    private static boolean intervalStopped;
    /**
     * Time of the loaded config, taken from create_mills or from the last download attempt;
     * startIntervalCheck waits out the remainder of the refresh interval counted from it.
     */
    private static long configCreateTime;

    private static File configFile;

    /**
     * Cached on first use, so the files directory of the first context passed in is used for the
     * rest of the process.
     */
    private static File getConfigFile(Context context) {
        if (configFile == null) {
            configFile = new File(context.getFilesDir(), "ad_priority_config");
        }
        return configFile;
    }

    private static String getLogTag() {
        return "PriorityConfigManager";
    }

    private static String parseString(String str, String placeHolder) {
        if (TextUtils.isEmpty(str)) {
            return placeHolder;
        }
        return str;
    }

    /**
     * Turns the data array into placeId mapped to a sorted slot list, skipping anything malformed
     * rather than failing: for example, an entry with no placeId, or one whose sources array is
     * missing, is left out, and null data gives an empty map.
     */
    private static HashMap<String, List<AdSlot>> parsePriorityConfig(JSONArray data) {
        HashMap<String, List<AdSlot>> tempMap = new HashMap<>();
        if (data == null) {
            return tempMap;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String placeId = obj.optString("placeId");
            if (TextUtils.isEmpty(placeId)) {
                continue;
            }
            JSONArray sources = obj.optJSONArray("sources");
            if (sources == null) {
                continue;
            }
            List<AdSlot> slots = new ArrayList<AdSlot>();
            for (int j = 0; j < sources.length(); j++) {
                JSONObject source = sources.optJSONObject(j);
                if (source == null) {
                    continue;
                }
                String name = source.optString("name");
                String placementId = source.optString("placementId");
                int weight = source.optInt("weight");
                // A source with an empty name or placementId, or with a weight that is missing or
                // not positive (optInt gives 0 when the field is absent), is dropped.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(placementId)
                        || weight <= 0) {
                    continue;
                }
                slots.add(new AdSlot(weight, name, placementId));
            }
            // A placement with no valid sources is left out, so callers get the empty fallback
            // list for it.
            if (slots.size() > 0) {
                Collections.sort(slots, new AdSlot.SlotComparator());
                tempMap.put(placeId, slots);
            }
        }
        return tempMap;
    }

    /**
     * Returns the list stored in the map, so callers share it; an unknown placement gets a new
     * empty list, which yields no loaders.
     */
    public static synchronized List<AdSlot> getSourcesByPlaceId(String placeId) {
        if (priorityConfigs.containsKey(placeId)) {
            return priorityConfigs.get(placeId);
        } else {
            return new ArrayList<AdSlot>(1);
        }
    }

    /**
     * The asset name is the app version string. An empty asset, or JSON without a data array,
     * throws a RuntimeException; a code other than 200 leaves the current config unchanged.
     */
    private static void parseConfigFromAsset(Context context, String assetName) {
        String json = readAssetFile(context, assetName);
        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException(getLogTag()+ " [parserConfigFromAsset] is empty");
        }
        try {
            JSONObject obj = new JSONObject(json);
            int code = obj.optInt("code");
            JSONArray data = obj.getJSONArray("data");
            if (code == 200) {
                long createTime = obj.optLong("create_mills");
                configCreateTime = createTime;
                HashMap<String, List<AdSlot>> priorityConfig = parsePriorityConfig(data);
                putAllPriorityConfig(priorityConfig);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(getLogTag() + " [parserConfigFromAsset] error");
        }
    }

    public static void init(AdContext adContext, boolean startInterval) {
        Context context = adContext.getContext();
        parseConfigFromFile(context);
        File configFile = getConfigFile(context);
        // parseConfigFromFile deletes a file it reads as empty or cannot parse, so this check also
        // sends a bad file to the asset fallback.
        if (!configFile.exists()) {
            parseConfigFromAsset(context, adContext.getAppVersion());
        }
        intervalStopped = !startInterval;
        if (startInterval) {
            startIntervalCheck(adContext);
        }
    }

    private static void addCommonParams(HttpSession session, AdContext adContext) {
        session.addHeader("userid", adContext.getAppKey());
        session.addHeader("appversion", parseString(DeviceInfo.getVersionName(), ""));
        session.addHeader("apppackage", parseString(DeviceInfo.getPackageName(), ""));
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * An empty or null map is ignored, so a download that parses to nothing keeps the previous
     * config instead of clearing every placement.
     */
    private static synchronized void putAllPriorityConfig(HashMap<String, List<AdSlot>> config) {
        if (config != null && !config.isEmpty()) {
            priorityConfigs.clear();
            priorityConfigs.putAll(config);
            AdLog.logError("AdConfig", getLogTag() + " [putAllPriorityConfig] " + priorityConfigs.toString());
        }
    }

    /**
     * Lines are joined without separators, which keeps JSON parseable. A read error is only
     * printed, so a partial or empty string is returned; a null context or name returns null,
     * which parseConfigFromAsset treats as empty.
     */
    private static String readAssetFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        AssetManager manager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returns an empty string both for a missing file and for any read error, and the caller
     * treats either as a reason to delete the file.
     */
    private static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return "";
        }

        FileInputStream fileStream = null;
        ByteArrayOutputStream byteArray = null;

        try {
            byte[] buff = new byte[4096];
            fileStream = new FileInputStream(file);
            byteArray = new ByteArrayOutputStream();
            int len = 0;
            while ((len = fileStream.read(buff, 0, buff.length)) > 0) {
                byteArray.write(buff, 0, len);
            }
            return new String(byteArray.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (byteArray != null) {
                try {
                    byteArray.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any earlier thread is quit first, so each scheduling runs on a fresh thread and handler.
     */
    private static void startIntervalThread() {
        if (intervalThread != null) {
            stopIntervalThread();
        }
        intervalThread = new HandlerThread("ad config interval");
        intervalThread.start();
        intervalHandler = new Handler(intervalThread.getLooper());
    }

    /**
     * Besides filling the map, restores configCreateTime from the saved create_mills, so a restart
     * does not shorten the wait before the next download.
     */
    private static void parseConfigFromFile(Context context) {
        File configFile = getConfigFile(context);
        String jsonResult = readFileToString(configFile);
        if (TextUtils.isEmpty(jsonResult)) {
            deleteFile(configFile);
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonResult);
            int code = obj.getInt("code");
            JSONArray data = obj.getJSONArray("data");
            // Turns a non-200 code into the same path as bad JSON, so the file is deleted.
            if (code != 200) {
                throw new JSONException("code not 200");
            }
            long createTime = obj.optLong("create_mills");
            configCreateTime = createTime;

            HashMap<String, List<AdSlot>> priorityConfig = parsePriorityConfig(data);
            putAllPriorityConfig(priorityConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            AdLog.logError("AdConfig", getLogTag() + " [parserConfigFromFile] error, delete config file");
            deleteFile(configFile);
        }
    }

    /**
     * Stops the refresh chain and its thread, deletes the saved file, and reloads the bundled
     * asset, so later reads see the asset config rather than the last download.
     */
    public static void cancelIntervalCheck(AdContext adContext) {
        AdLog.logError("AdConfig", getLogTag() + " [cancelIntervalCheckAdConfig] ");
        intervalStopped = true;
        Handler handler = intervalHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            stopIntervalThread();
        }
        deleteFile(getConfigFile(adContext.getContext()));
        parseConfigFromAsset(adContext.getContext(), adContext.getAppVersion());
    }

    /**
     * Only brand and model are URL-encoded; the other values are appended as they are.
     */
    private static String buildConfigUrl(AdContext adContext) {
        StringBuilder sb = new StringBuilder();
        return sb.append("https://").append("ads-config.example").append("/v1/adv/queryAdInfo")
                .append("?channel=").append(adContext.getChannel())
                .append("&appId=").append(adContext.getAppId())
                .append("&platform=android")
                .append("&aid=").append(DeviceInfo.getAndroidId())
                .append("&sdkInit=").append(DeviceInfo.getSdkVersion())
                .append("&versionCode=").append(DeviceInfo.getVersionCode())
                .append("&brand=").append(encodeParam(DeviceInfo.getBrand()))
                .append("&model=").append(encodeParam(DeviceInfo.getModel()))
                .append("&language=").append(DeviceInfo.getLanguage())
                .append("&country=").append(DeviceInfo.getCountry())
                .toString();
    }

    /**
     * A null value becomes the text "null" through String.valueOf before encoding.
     */
    private static String encodeParam(Object value) {
        String str = String.valueOf(value);
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    private static void writeConfigFile(Context context, String json) {
        File configFile = getConfigFile(context);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(configFile);
            stream.write(json.getBytes());
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isIntervalCheckRunning() {
        return !intervalStopped;
    }

    /**
     * On API 18 and later, quitSafely lets messages that are already due finish and drops delayed
     * ones; on older versions quit drops all pending messages.
     */
    private static void stopIntervalThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intervalThread.quitSafely();
        } else {
            intervalThread.quit();
        }
    }

    /**
     * Runs on the interval thread and performs a blocking GET. On code 200 it replaces the map,
     * saves the response with the fetch time added, and asks the SDK loader to preload; a failed
     * or unparsable download keeps the current config.
     */
    private static void downloadAndSaveAdConfig(final AdContext adContext) {
        HttpSession session = new TrustAllHttpSession();
        String configUrl = DebugServerInterceptor.redirect(buildConfigUrl(adContext));

        // add common params
        addCommonParams(session, adContext);

        // download config from server
        AdLog.logError("AdConfig", getLogTag() + " [downloadAndSaveAdConfig] start download config ...");
        HttpResponse response = session.get(configUrl);
        // Stamped before the result is checked, so a failed attempt also waits a full interval
        // before the next try.
        configCreateTime = System.currentTimeMillis();
        String tag;
        if (response.isSuccess()) {
            String json = response.toString();
            try {
                JSONObject obj = new JSONObject(json);
                int code = obj.getInt("code");
                JSONArray data = obj.getJSONArray("data");
                if (code == 200) {
                    // Checked again here because cancelIntervalCheck may have run while the
                    // request was in flight.
                    if (!intervalStopped) {
                        // Stored in the saved JSON so parseConfigFromFile can restore the fetch
                        // time after a restart.
                        obj.put("create_mills", configCreateTime);
                        HashMap<String, List<AdSlot>> priorityConfig = parsePriorityConfig(data);
                        putAllPriorityConfig(priorityConfig);
                        writeConfigFile(adContext.getContext(), obj.toString());
                        AdSdk.getAdLoader().preload();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tag = getLogTag() + " [downloadAndSaveAdConfig] parser config error ";
                AdLog.logError("AdConfig", tag);
            }
        } else {
            tag = getLogTag() + " [downloadAndSaveAdConfig] download error, error is " + response.getMessage();
            AdLog.logError("AdConfig", tag);
        }

        // start next interval
        if (!intervalStopped) {
            // Reschedules after success and failure alike, until the chain is cancelled.
            startIntervalCheck(adContext);
        }
    }

    public static void startIntervalCheck(final AdContext adContext) {
        intervalStopped = false;
        startIntervalThread();
        // Waits only for what remains of the interval since the config was created: with an
        // interval of 3,600,000 ms and a config made 1,000,000 ms ago the delay is 2,600,000 ms,
        // and an older config gives a delay of 0, which means an immediate download.
        long delay = AdConstants.refreshInterval - (System.currentTimeMillis() - configCreateTime);
        delay = delay > 0 ? delay : 0;
        AdLog.logInfo("AdConfig", getLogTag() + " [startIntervalCheckAdConfig] downloadAndSaveAdConfig delay " + delay);
        intervalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadAndSaveAdConfig(adContext);
            }
        }, delay);
    }
}
