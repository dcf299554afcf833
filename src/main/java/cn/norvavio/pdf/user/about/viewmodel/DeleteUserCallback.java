/*
 * Handles the reply to a user-data deletion request: a failure is only logged in debug builds,
 * while a reply whose JSON code is "0" queues a UserDeletedTask on the main thread.
 */
package cn.norvavio.pdf.user.about.viewmodel;

import android.content.Context;
import android.util.Log;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.util.MainThreadHandler;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteUserCallback implements Callback {

    final Context context;

    DeleteUserCallback(HomeAboutVM.DataCollectionDialog dialog, Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (DebugConfig.debug) {
            Log.d("HomeAboutVm", "delete user fail： " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read once into a string; a body that is not JSON, or has no code key, ends
        // in the caught JSONException and nothing is posted.
        String json = response.body().string();
        if (DebugConfig.debug) {
            Log.d("HomeAboutVm", "delete user success: " + json);
        }
        try {
            JSONObject object = new JSONObject(json);
            // getString turns a numeric value into text, so both {"code":"0"} and {"code":0} count
            // as success.
            String code = object.getString("code");
            if ("0".equals(code)) {
                MainThreadHandler.getInstance().post(new UserDeletedTask(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
