/*
 * Shows and edits the signed-in user's profile, mainly the avatar. Setup comes in two steps:
 * onPermissionsReady inflates the layout and toolbar, then onPermissionGranted creates
 * UserInfoModel and binds it with the stored sid. Camera, gallery and crop results come back
 * through onActivityResult under request codes 1001 to 1003. A finished crop is shown at once,
 * broadcast locally and handed to UploadAvatarTask. That task gets a token, uploads the file and
 * asks the server to switch the avatar; on success it refreshes CloudPrefs, UserInfoStore and the
 * registered observers.
 */
package cn.norvavio.pdf.user.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.norvavio.pdf.login.session.UserSessionManager;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.GetBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.net.upload.UploadManager;
import cn.norvavio.pdf.share.net.upload.UploadToken;
import cn.norvavio.pdf.share.observer.ObserverEvent;
import cn.norvavio.pdf.share.observer.ObserverRegistry;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.sharing.util.FileProviderHelper;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.util.UriUtils;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.UserInfoBindingBase;
import cn.norvavio.pdf.user.modelview.UserInfoModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import http.HttpResponse;

import java.io.File;

import org.json.JSONException;

@Route(path = "/user/login/UserInfoActivity")
public class UserInfoActivity extends BaseActivity {
    private UserInfoBindingBase binding;
    private UserInfoModel viewModel;

    /**
     * This method uses binding, so onPermissionsReady must have run first, or setModel throws a
     * NullPointerException. The sid read from CloudPrefs is passed to bindUserInfo together with
     * the avatar view.
     */
    @Override
    protected void onPermissionGranted() {
        viewModel = new UserInfoModel(this);
        binding.setModel(viewModel);
        String sid = CloudPrefs.getInstance().getWpsSid();
        viewModel.bindUserInfo(sid, binding.avatarImage);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(view -> finish());

        // The right toolbar text opens the clear-user page by its route path, not by an explicit
        // Intent.
        binding.toolbar.setOnRightButtonTextClickListener(view -> openClearUserPage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Each case acts only on RESULT_OK. Any other result reaches break and nothing is
            // done.
            switch (requestCode) {
                /* take the photo */
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera result is read from the fixed file DCIM/head.jpg, not from
                        // data, so the capture must have been written to that exact path.
                        File fileTmp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                "head.jpg");
                        viewModel.cropImage(FileProviderHelper.getUriForFile(this, fileTmp));
                    }
                    break;

                /* pick an image from the gallery */
                case 1002:
                    if (resultCode == Activity.RESULT_OK) {
                        // An OK result with no Intent returns early. A Uri that UriUtils resolves
                        // to an empty or null path is skipped with no message.
                        if (data == null) {
                            return;
                        }
                        final String path = UriUtils.getPath(this, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            File fileImg = new File(path);
                            viewModel.cropImage(FileProviderHelper.getUriForFile(this, fileImg));
                        }
                    }
                    break;

                /* the cropped image is ready */
                case 1003:
                    if (resultCode == Activity.RESULT_OK) {
                        // The cropped image is expected at DCIM/cutcamera.png. The same file is
                        // shown, broadcast and uploaded.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.png");
                        GlideUtils.loadFile(this, file, binding.avatarImage, GlideUtils.circleNoCacheOptions());

                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                        // Listeners for this local action get the new file path in the "icon_path"
                        // extra before the upload has finished.
                        Intent localBroadcastIntent = new Intent("com.pdf.wps.local_broadcast");
                        localBroadcastIntent.putExtra("icon_path", file.getPath());
                        localBroadcastManager.sendBroadcast(localBroadcastIntent);

                        // The account email is what UploadAvatarTask receives as userId, and it
                        // becomes the id segment of the token and avatar URLs.
                        final String userEmail = CloudPrefs.getInstance().getAccountEmail();
                        TaskExecutor.execute(new UploadAvatarTask(userEmail, file));
                    }
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showShort(this, "image file is not exist!");
        }
    }

    /**
     * doInBackground runs uploadAvatarFile on a worker thread. The loading dialog is shown before
     * it starts and dismissed when the result arrives. Only a false result is reported to the
     * user, by a toast.
     */
    class UploadAvatarTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the account email passed in from onActivityResult, despite the field name.
         */
        private String userId;
        private File avatarFile;

        public UploadAvatarTask(String userId, File avatarFile) {
            this.userId = userId;
            this.avatarFile = avatarFile;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return uploadAvatarFile(userId, avatarFile);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(false);
        }

        @Override
        protected void onPostExecute(Boolean succeed) {
            super.onPostExecute(succeed);
            dismissLoadingDialog();
            // Unboxing succeed cannot fail here: doInBackground boxes the primitive boolean
            // returned by uploadAvatarFile, so the value is never null.
            if (!succeed) {
                ToastUtils.showShort(UserInfoActivity.this,
                        getResources().getString(R.string.home_account_upload_failed));
            }
        }

    }

    /**
     * Blocking, so call it only from a background thread. It gets an upload token, uploads the
     * file with it, then sends the server the new key. Only a result of "ok" refreshes the stored
     * profile, header URL and observers. Returns false on an empty token, a failed upload, any
     * other result, an empty or unparsable update response or a JSONException.
     */
    private boolean uploadAvatarFile(String userId, File file) {
        try {
            String uptoken = fetchUploadToken(userId);
            // A null or empty token reply stops here, before any file is sent.
            if (TextUtils.isEmpty(uptoken)) {
                return false;
            }

            // accessInfo.key is the name the upload is stored under. It is sent to the server
            // afterwards in requestAvatarUpdate.
            UploadToken accessInfo = UploadToken.fromJsonObject(uptoken);
            UploadManager qiniuManager = new UploadManager();
            HttpResponse resp = qiniuManager.upload(accessInfo, file, null);

            if (resp != null && resp.isSuccessful()) {
                String ret = requestAvatarUpdate(userId, accessInfo.key);
                if (TextUtils.isEmpty(ret)) {
                    return false;
                }
                // A reply that is not a JSON object makes getAsJsonObject throw
                // IllegalStateException, which is caught below and yields false. For example,
                // {"result":"ok"} passes, while {"result":"fail"} falls through to false.
                JsonElement element = new JsonParser().parse(ret).getAsJsonObject().get("result");
                if (element != null && element.isJsonPrimitive() && element.getAsString().equals("ok")) {
                    // After the change, the profile is fetched again by sid on this background
                    // thread, so the stored header URL is the avatar URL the server now reports.
                    UserEntity entity = UserInfoStore.getInstance().fetchDetail(CloudPrefs.getInstance().getWpsSid());
                    CloudPrefs.getInstance().setHeaderUrl(entity.getAvatarUrl());
                    // The result of the local store update is ignored; the method returns without
                    // waiting for it.
                    UserInfoStore.getInstance().updateUser(entity, new AsyncQueryTask.ResultCallback<UserEntity>() {
                        @Override
                        public void accept(UserEntity userEntity) {

                        }
                    });
                    // Observers receive the cached user object with its icon set to the header URL
                    // just stored.
                    ObserverEvent data = UserSessionManager.getInstance().getCachedUser();
                    data.setUserIcon(CloudPrefs.getInstance().getHeaderUrl());
                    ObserverRegistry.getInstance().notifyObservers(data);
                    return true;
                }
            }
        } catch (JSONException | JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 头像文件上传需要的uptoken申请
     */
    private String fetchUploadToken(String userId) {
        // execute blocks until the reply arrives. The GET is signed over its URL with a null body,
        // and the returned string is the raw token JSON that UploadToken.fromJsonObject reads
        // later.
        StringBuilder url = new StringBuilder();
        url.append("https://account.example")
                .append("/api/user/")
                .append(userId)
                .append("/avatar/uptoken");

        GetBuilder builder = (GetBuilder) OkHttpHelper.get();
        builder.url(url.toString());
        builder.headers(CloudConstants.buildAuthHeaders(url.toString(), null));
        return builder.build().execute();
    }

    /**
     * 图片上传后，请求服务器更新头像
     */
    private String requestAvatarUpdate(String userId, String avatarKey) {
        StringBuilder url = new StringBuilder();
        url.append("https://account.example")
                .append("/api/user/")
                .append(userId)
                .append("/avatar");

        // The body asks for a fixed 250 by 250 region from the top-left corner, for example
        // {"userid":"u1","height":250,"width":250,"x":0,"y":0,"key":"k1"}.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("userid", userId);
        jsonObj.addProperty("height", 250);
        jsonObj.addProperty("width", 250);
        jsonObj.addProperty("x", 0);
        jsonObj.addProperty("y", 0);
        jsonObj.addProperty("key", avatarKey);

        HttpPostBuilder builder = (HttpPostBuilder) OkHttpHelper.post();
        builder.url(url.toString());
        // The auth headers are computed over the URL and this exact body string. The body set two
        // steps later is toString of the same unchanged object, so the signed text and the sent
        // text match.
        builder.headers(CloudConstants.buildAuthHeaders(url.toString(), jsonObj.toString()));
        builder.mediaType(OkHttpHelper.JSON_MEDIA_TYPE);
        builder.body(jsonObj.toString());

        // Blocks and returns the raw reply text, which uploadAvatarFile parses for "result".
        return builder.build().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A photo is taken only when request 10001 reports its first two permissions as granted.
        // Any other result does nothing here.
        if (requestCode == 10001 && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            viewModel.takePhoto();
        }
    }

    private void openClearUserPage() {
        // Logs the delete click under "Center" and "profile", then opens the page whose @Route
        // path is "/login/ClearUserActivity".
        Analytics.logEventWithStringRes("Center", "profile", R.string.als_homepage_delete);
        ARouter.getInstance().build("/login/ClearUserActivity").navigation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page returns to the foreground, an entry event with id 22370 is reported.
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22370);
    }
}
