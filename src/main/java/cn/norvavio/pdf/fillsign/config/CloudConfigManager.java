/*
 * Fetches named cloud configuration entries from a remote service and caches them in one shared
 * singleton. loadConfigs sends the account email, package name, version name and ad app id. On a
 * parsed response it stores the returned map, then hands that map to the caller's ConfigCallback.
 * getConfig reads from the cached map, so it returns entries only after a load has succeeded.
 */
package cn.norvavio.pdf.fillsign.config;

import android.util.Log;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.model.CloudConfigResponse;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.network.http.request.BaseRequestBuilder;
import cn.norvavio.pdf.share.network.http.request.RequestBuilder;

import okhttp3.Call;

import java.util.Map;

public class CloudConfigManager {

    private static CloudConfigManager instance;
    /**
     * Null until a load succeeds; each successful load replaces the whole map.
     */
    private Map<String, CloudConfigItem> configMap;

    private CloudConfigManager() {

    }

    /**
     * The holder class creates the instance when it is first loaded, so every caller shares one
     * manager and its cached map.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    private void setConfigs(Map<String, CloudConfigItem> configs) {
        this.configMap = configs;
    }

    /**
     * Returns null both before any successful load and when the name is not in the map.
     */
    public CloudConfigItem getConfig(String configName) {
        if (configMap != null) {
            return configMap.get(configName);
        }
        return null;
    }

    public void loadConfigs(ConfigCallback callback) {
        BaseRequestBuilder request = ServiceInitializer.newRequest();
        request.url("https://config.service.example/v1/config/queryCloudConfig");
        // The cast needs newRequest to return a RequestBuilder; otherwise it throws
        // ClassCastException.
        RequestBuilder builder = (RequestBuilder) request;
        builder.addParam("userid", CloudPrefs.getInstance().getAccountEmail());
        builder.addParam("apppackage", ShareApplication.getInstance().getPackageName());
        builder.addParam("appversion", ShareApplication.getInstance().getVersionName());
        builder.addObjectParam("appId", AdSdk.getAdContext().getAppId());
        builder.build().execute(new RequestCallback<CloudConfigResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(CloudConfigResponse response) {
                // A null response is reported through onError, so callers waiting on onSuccess or
                // onError always get an answer.
                if (response != null) {
                    // If the response carries no data map, configMap becomes null and onSuccess is
                    // passed null.
                    setConfigs(response.getCloudConfigs());
                    callback.onSuccess(configMap);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call error, int status) {
                // Only the status code is logged; the caller's onError receives no detail about
                // the failure.
                callback.onError();
                Log.e("DataShareExecutor", "" + status);
            }
        });
    }

    private static class InstanceHolder {
        private static CloudConfigManager instance = new CloudConfigManager();
    }

    public interface ConfigCallback {
        void onSuccess(Map<String, CloudConfigItem> result);

        void onError();
    }
}
