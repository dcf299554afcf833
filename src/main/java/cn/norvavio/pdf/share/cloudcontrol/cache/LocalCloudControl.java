/*
 * Serves stored cloud-control models and refreshes one through a blocking protobuf POST.
 * fetchRemote builds the request from device details and the per-function versions map kept in the
 * store. It applies only the answer entries whose function name matches the model's annotation,
 * then stores the filled model and its new version. getValue and isSupported read only the store,
 * so a model counts as present only after something was written under its key. The listener is
 * called once at the end of every fetchRemote, whether the fetch worked or not.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;
import cn.norvavio.pdf.share.cloudcontrol.FieldMapper;
import cn.norvavio.pdf.share.cloudcontrol.help.WpsOPProtoBuf;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The online params provider: values come from its local store. A fetch asks the config service
 * for the function a model is published under (PDFCloudControlFuncName), in the protobuf format:
 * a ProtoBufParam of this device with the function versions it holds, answered by a
 * ProtoBufClientValue. The function's status, result and extras fill the model, which is stored
 * with the function's new version; a failed or empty answer leaves the stored value.
 */
final class LocalCloudControl extends BaseCloudControl {
    private static final String URL = "https://config.service.example/v1/config/queryOnlineParams";
    /**
     * Store key of the map from function id to version string; the map is sent with each request
     * and updated for each function that gets applied.
     */
    private static final String VERSIONS = "_func_versions";

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        // Returns null rather than defaultValue when nothing is stored; defaultValue only supplies
        // the class to read the stored value as, and fetchRemote relies on this null to fall back
        // to its own value.
        if (!getStore().hasValue(key)) {
            return null;
        }
        return (T) getStore().getValue(key, defaultValue.getClass());
    }

    @Nonnull
    @Override
    public String getTag() {
        return "_t_wps_online_params";
    }

    @Override
    public boolean isSupported(@Nonnull Class<?> clazz) {
        // Looks for a value stored under the class's fully qualified name, so a model with no
        // cached value yet is reported as unsupported.
        return getStore().hasValue(clazz.getName());
    }

    @Override
    <T> void fetchRemote(@Nonnull String key, @Nonnull T value, @Nullable Map<String, Object> dependence,
                         @Nonnull CloudControlListener<T> listener) {
        try {
            String funcName = FieldMapper.getFuncName(value.getClass());
            Map<Integer, String> versions = getStore().getStringMap(VERSIONS);
            WpsOPProtoBuf.ProtoBufParam.Builder param = WpsOPProtoBuf.ProtoBufParam.newBuilder()
                    .setT(System.currentTimeMillis())
                    .setType(funcName)
                    .setPackage(getStore().getContext().getPackageName())
                    .setOsversion(Build.VERSION.RELEASE)
                    .setBrand(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setLang(Locale.getDefault().getLanguage());
            for (Map.Entry<Integer, String> version : versions.entrySet()) {
                param.addFuncVersions(WpsOPProtoBuf.Version.newBuilder().setId(version.getKey()).setV(version.getValue()));
            }
            Request request = new Request.Builder().url(URL)
                    .post(RequestBody.create(MediaType.parse("application/x-protobuf"), param.build().toByteArray()))
                    .build();
            // execute blocks the calling thread until the answer arrives; try-with-resources
            // closes the response on every path, including when parsing throws.
            try (Response response = OkHttpHelper.getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    for (WpsOPProtoBuf.ProtoBufFuncValue func : WpsOPProtoBuf.ProtoBufClientValue.parseFrom(body.bytes()).getParamsList()) {
                        if (funcName.equals(func.getFuncName())) {
                            Map<String, Object> fields = new HashMap<>();
                            for (WpsOPProtoBuf.ProtoBufExtraData extra : func.getExtrasList()) {
                                fields.put(extra.getKey(), extra.getValue());
                            }
                            // status and result are put after the extras, so an extra keyed status
                            // or result is overwritten: extras {status: x} together with a
                            // function status of 1 leave status as 1.
                            fields.put("status", func.getStatus());
                            fields.put("result", func.getResult());
                            getStore().putValue(key, FieldMapper.fillObject(fields, value));
                            // The version is recorded only after the value is stored; if several
                            // entries share the function name, the last one wins for both value
                            // and version.
                            versions.put(func.getId(), func.getFuncVersions());
                            getStore().putStringMap(VERSIONS, versions);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the stored value, or the default, stays
        }
        // Reached on success and failure alike: a protobuf parse error is an IOException and is
        // caught above, so the listener still gets the stored value or, failing that, the caller's
        // value.
        T stored = getValue(key, value);
        listener.onSuccess(stored != null ? stored : value);
    }
}
