package cn.norvavio.pdf.share.analytics.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.UUID;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Install attribution: an id of this install, a switch the user can turn tracking off with, and
 * the request to delete the data collected under the id.
 */
public enum AppsFlyerTracker {
    INSTANCE;

    private static final String PREFS = "attribution_tracker";
    private static final String KEY_UID = "uid";
    private static final String KEY_STOPPED = "stopped";
    private static final String DELETE_URL = "https://attribution.example/api/v1/delete";

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id of this install, created on first use. */
    public synchronized String getAppsFlyerUid(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void startTracking(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public void stopTracking(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /** Asks the attribution service to delete this install's data; the answer goes to callback. */
    public void deleteData(Context context, Callback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", getAppsFlyerUid(context));
        body.addProperty("app", context.getPackageName());
        Request request = new Request.Builder()
                .url(DELETE_URL)
                .post(RequestBody.create(MediaType.parse(OkHttpHelper.JSON_MEDIA_TYPE), body.toString()))
                .build();
        OkHttpHelper.getClient().newCall(request).enqueue(callback);
    }
}
