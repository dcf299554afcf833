/*
 * Talks to the account server over HTTP without blocking the caller. fetchSessionDetail sends a
 * signed GET for one session, maps the JSON reply to a UserEntity and hands it to
 * SessionDetailCallback. updateNickname posts a JSON body with session headers and reports the raw
 * reply, or a failure, through NicknameCallback. Both methods build their URLs on the same host
 * and run the request through OkHttpHelper's enqueue, so results come back in callbacks rather
 * than as return values.
 */
package cn.norvavio.pdf.user.account;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.pdf.share.account.UserEntityMapper;
import cn.norvavio.pdf.share.account.UserProfile;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.network.http.request.GetBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.util.GsonHolder;

import com.google.gson.JsonObject;

import okhttp3.Call;

public class AccountApi {

    public interface SessionDetailCallback {
        void onSessionLoaded(UserEntity userEntity);
    }

    /**
     * The sid goes through CloudConstants.keyedCipher before it is put into the path. The auth
     * headers are computed over the finished URL string, so any change to the URL must be made
     * before the headers are built.
     */
    public static void fetchSessionDetail(String wpsSid, final SessionDetailCallback callback) {
        StringBuilder url = new StringBuilder();
        url.append("https://account.example")
                .append("/api/session/")
                .append(CloudConstants.keyedCipher(wpsSid))
                .append("/detail");

        GetBuilder builder = (GetBuilder) OkHttpHelper.get();
        builder.url(url.toString());
        builder.headers(CloudConstants.buildAuthHeaders(url.toString(), null));

        builder.build().enqueue(new RequestCallback<String>(new StringParser()) {
            // onError is empty, so on an error the SessionDetailCallback is never called and the
            // caller gets no signal.
            @Override
            public void onError(Call error, int sendStatus) {

            }

            @Override
            public void onResponse(String strOutput) {
                // An empty body also skips the callback. A non-empty body is parsed as
                // UserProfile, converted by UserEntityMapper and passed on as is.
                if (!TextUtils.isEmpty(strOutput)) {
                    UserProfile entity = (UserProfile) GsonHolder.fromJson2(strOutput, UserProfile.class);
                    UserEntity userEntity = UserEntityMapper.toUserEntity(entity);

                    if (callback != null) {
                        callback.onSessionLoaded(userEntity);
                    }
                }
            }
        });
    }

    /**
     * The body is a JSON object with one property, for example {"nickname":"Ann"}. The headers
     * come from buildSessionHeaders(wpsSid), not from the URL-signed headers used for the session
     * lookup.
     */
    public static void updateNickname(String wpsSid, String nikeName, final NicknameCallback callback) {
        StringBuilder url = new StringBuilder();
        url.append("https://account.example")
                .append("/api/v3/mine");

        JsonObject body = new JsonObject();
        body.addProperty("nickname", nikeName);

        HttpPostBuilder builder = (HttpPostBuilder) OkHttpHelper.post();
        builder.url(url.toString());
        builder.mediaType(OkHttpHelper.JSON_MEDIA_TYPE);
        builder.headers(CloudConstants.buildSessionHeaders(wpsSid));
        builder.body(body.toString());

        // onError and onFailure both end in NicknameCallback.onFailure. Any response reaches
        // onSuccess unparsed, whatever its content.
        builder.build().enqueue(new RequestCallback<String>(new StringParser()) {
            @Override
            public void onError(Call error, int sendStatus) {
                Log.d("click", "error:" + sendStatus);
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call error, Exception e) {
                super.onFailure(error, e);
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(String s) {
                if (null != callback) {
                    callback.onSuccess(s);
                }
            }
        });

    }

    public interface NicknameCallback {
        public void onSuccess(String s);

        public void onFailure();
    }

}
