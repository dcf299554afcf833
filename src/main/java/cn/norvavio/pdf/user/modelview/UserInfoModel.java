/*
 * View model for a signed-in user's profile screen: it fills observable fields for data binding,
 * renames the nickname, signs out, and starts the avatar photo flows. bindUserInfo fills the
 * fields from the local user store looked up by the saved email, and falls back to a network
 * session lookup whose result is saved and then shown. The avatar flow starts in onAvatarClick,
 * which creates the bottom dialog; the gallery choice launches a picker with request code 1002,
 * and the camera choice asks for permission first and then captures with 1001. cropImage launches
 * a crop with 1003, and each result returns to the host activity under its request code. The
 * shared portraitDialog must be created by onAvatarClick before takePhoto, pickFromGallery or the
 * permission callbacks run, because each of them dismisses it.
 */
package cn.norvavio.pdf.user.modelview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.login.session.UserSessionManager;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserEntityMapper;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.account.UserProfile;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.observer.ObserverEvent;
import cn.norvavio.pdf.share.observer.ObserverRegistry;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.share.view.PortraitBottomDialog;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.account.AccountApi;
import cn.norvavio.pdf.user.login.UserInfoActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Marks the class for API 23 and up for lint; callers on older platforms get a lint error, not a
 * runtime check.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class UserInfoModel extends BaseViewModel<BaseActivity> {
    /**
     * Written by takePhoto: the empty head.jpg file in the public DCIM folder that the camera app
     * writes into.
     */
    private File photoFile;
    /**
     * The URI for photoFile that was handed to the camera as EXTRA_OUTPUT: a FileProvider content
     * URI on API 24 and up, a file URI below that.
     */
    private Uri photoUri;
    /**
     * Replaced on each avatar click and dismissed by whichever photo path follows, so it refers to
     * the most recently shown dialog.
     */
    private PortraitBottomDialog portraitDialog;
    /**
     * Bound fields, set by fetchUserInfo from a UserEntity; nickName is also updated after a
     * successful rename.
     */
    public ObservableField<String> accountName = new ObservableField<>();
    public ObservableField<String> nickName = new ObservableField<>();
    public ObservableField<String> userEmail = new ObservableField<>();
    /**
     * Held as the concrete activity type so requestPermissions can treat it as a
     * PermissionsActivity.
     */
    private SoftReference<UserInfoActivity> activityRef;

    public UserInfoModel(UserInfoActivity activity) {
        super(activity);
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Asks for the camera permission and continues to takePhoto once it is granted; a denial or a
     * cancel only closes the source dialog, so nothing is captured.
     */
    private void requestCameraPermission() {
        requestPermissions(new PermissionCallback() {
            @Override
            public void onGranted() {
                takePhoto();
            }

            @Override
            public void onDenied() {
                portraitDialog.dismiss();
            }

            @Override
            public void onCancel() {
                portraitDialog.dismiss();
            }
        });
    }

    /**
     * Builds an ACTION_PICK intent for images from external media and asks the package manager
     * which activities can handle it. When exactly two can, the first one whose package name
     * contains "gallery" becomes the explicit target, wrapped in a chooser. For example, two
     * handlers where only one has "gallery" in its package give that one; one or three handlers,
     * or two without such a package, give the plain intent for the system to resolve.
     */
    @SuppressLint({"WrongConstant"})
    private Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        final List<ResolveInfo> pickIntentList = getActivity().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (pickIntentList.size() == 2) {
            for (ResolveInfo info : pickIntentList) {
                // With exactly two pickers, prefer the one whose package is a gallery app
                if (info.activityInfo.packageName.contains("gallery")) {
                    intent.setComponent(
                            new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    return Intent.createChooser(intent, null);
                }
            }
        }
        return intent;
    }

    /**
     * Looks up the stored user by the saved account email first. Only if that returns null does it
     * fetch the session detail for sid, save it, and fill the fields from the entity the save
     * callback returns. Both paths load the avatar URL into imageView as a circle; a null from the
     * save leaves the fields unchanged.
     */
    private void fetchUserInfo(String sid, ImageView imageView) {
        String email = CloudPrefs.getInstance().getAccountEmail();
        UserInfoStore.getInstance().loadUser(new AsyncQueryTask.ResultCallback<UserEntity>() {
            @Override
            public void accept(UserEntity userEntity) {
                if (userEntity != null) {
                    accountName.set(userEntity.getAccountName());
                    nickName.set(userEntity.getNickName());
                    userEmail.set(userEntity.getEmail());
                    GlideUtils.loadUrl(getActivity(), userEntity.getAvatarUrl(), imageView, GlideUtils.circleRequestOptions());
                } else {
                    AccountApi.fetchSessionDetail(sid, new AccountApi.SessionDetailCallback() {
                        @Override
                        public void onSessionLoaded(UserEntity session) {
                            UserInfoStore.getInstance().saveUser(session, new AsyncQueryTask.ResultCallback<UserEntity>() {
                                @Override
                                public void accept(UserEntity userEntity) {
                                    if (userEntity != null) {
                                        accountName.set(userEntity.getAccountName());
                                        nickName.set(userEntity.getNickName());
                                        userEmail.set(userEntity.getEmail());
                                        GlideUtils.loadUrl(getActivity(), userEntity.getAvatarUrl(), imageView, GlideUtils.circleRequestOptions());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }, email);
    }

    private void showLogoutDialog(View view) {
        // Confirmation dialog for signing out; it cannot be dismissed by touching outside, and the
        // cancel button has an empty handler.
        PDFDialogHelper.create(getActivity(),
                null,
                getActivity().getResources().getString(R.string.home_account_user_dialog_title)
                , 0)
                .getBuilder()
                .setCancelable(false)
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.home_account_user_dialog_button_cancel), (dialog, which) -> {
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.home_account_user_dialog_button_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Offline: the dialog closes and the stored session is kept;
                                // checkNetworkAvailable is passed true as its second argument.
                                if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true)) {
                                    dialog.dismiss();
                                    return;
                                }
                                // The session id is read at confirm time, not when the dialog
                                // opened.
                                String sid = CloudPrefs.getInstance().getWpsSid();
                                logout(sid);
                            }
                        }).show();
    }

    /**
     * Shows a progress dialog and asks LoginHelper for the session. On success it clears the
     * stored account info, the membership cache and the saved group info key, then shows a toast
     * and finishes the activity. On failure it only hides the progress dialog, so the local
     * sign-in state is left as it was.
     */
    private void logout(String sid) {
        getActivity().showProgressDialog(false);
        Analytics.logEventWithStringRes("Center", "profile", R.string.als_wps_pdf_user_login_profile_login_out);
        LoginHelper.fetchUserSession(sid, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(String value) {
                CloudPrefs sp = CloudPrefs.getInstance();
                getActivity().dismissProgressDialog();
                sp.clearAccountInfo();
                MemberUtils.clearMembershipCache();
                sp.remove("wps_cloud_group_info_value");
                ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.home_account_user_logout_success));
                getActivity().finish();
            }

            @Override
            public void onFailure() {
                getActivity().dismissProgressDialog();
            }
        });
    }

    /**
     * Copies the new nickname into the current user event, saves that event through the session
     * manager, and then notifies registered observers with it, so other screens receive the new
     * name.
     */
    private void updateNickName(String nickName) {
        ObserverEvent observerEvent = LoginHelper.getCurrentUser();
        observerEvent.setNickName(nickName);
        UserSessionManager.getInstance().saveUser(observerEvent);
        ObserverRegistry.getInstance().notifyObservers(observerEvent);
    }

    /**
     * Launches a system crop of uri into a fresh cutcamera.png in the public DCIM folder. Any
     * earlier file is deleted and recreated empty so the crop output starts clean. The extras ask
     * for a 1:1 aspect ratio, a 250 by 250 JPEG, and with return-data false the result goes to the
     * output file instead of into the result intent. If creating the file throws, the trace is
     * printed and no crop is started.
     */
    public void cropImage(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "cutcamera.png");
            if (file.exists()) {
                file.delete();// 删除已经被裁切过的文件
            }
            file.createNewFile();
            Uri newUri = Uri.fromFile(file);
            // A null source skips setDataAndType, and the crop intent is still sent without data.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (newUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            getActivity().startActivityForResult(intent, 1003);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request for the CAMERA permission alone, with an empty title and message, and hands
     * it to the activity held in activityRef together with the caller's callback.
     */
    public void requestPermissions(PermissionCallback callback) {
        PermissionsActivity activity = activityRef.get();
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(new String[]{
                Manifest.permission.CAMERA});
        builder.setTitle("");
        builder.setMessage("");

        activity.requestPermission(builder.build(activityRef.get()), callback);
    }

    /**
     * Starts the asynchronous user load and then runs ARouter injection on this object; the fields
     * may be filled after this method returns.
     */
    public void bindUserInfo(String wpsSid, ImageView imageView) {
        fetchUserInfo(wpsSid, imageView);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
    }

    /**
     * Rename dialog prefilled with the current nickname, with input capped at 30 characters.
     */
    public void showRenameDialog(View view) {
        Context context = view.getContext();
        PDFDialogHelper.create(context, context.getResources().getString(R.string.public_rename))
                .getBuilder()
                .setInputText(nickName.get(), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(30)})
                .setShowSoftInput(true)
                .setPositiveInputButton(context.getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog, int which,
                                                         TextInputLayout inputLayout,
                                                         CharSequence newName) {
                                // Without network, close the dialog and skip the rename
                                if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true)) {
                                    dialog.dismiss();
                                    return;
                                }
                                // An empty name or an unchanged name returns without dismissing,
                                // so the dialog stays open and no request is sent.
                                if (TextUtils.isEmpty(newName)
                                        || newName.toString().equals(nickName.get())) {
                                    return;
                                }
                                // A name with special characters shows the rename-failed toast and
                                // also leaves the dialog open for editing.
                                if (FileNameValidator.hasSpecialChars(newName.toString())) {
                                    ToastUtils.showShort(
                                            ShareApplication.getInstance(),
                                            ShareApplication.getInstance().getResources().getString(R.string.user_rename_failed));
                                    return;
                                }

                                Analytics.logEventWithStringRes("Center", "profile", R.string.als_homepage_rename);
                                // The dialog closes before the request, and the progress dialog
                                // covers the network call until one of the callbacks hides it.
                                dialog.dismiss();

                                getActivity().showProgressDialog(false);
                                AccountApi.updateNickname(
                                        CloudPrefs.getInstance().getWpsSid(),
                                        newName.toString(),
                                        new AccountApi.NicknameCallback() {
                                            @Override
                                            public void onSuccess(String json) {
                                                // A non-null reply is parsed into a UserProfile and
                                                // mapped to an entity; if that mapping gives null,
                                                // nothing is updated and no toast is shown. A null
                                                // reply shows the rename-failed toast.
                                                if (json != null) {
                                                    UserProfile profile = GsonHolder.fromJson2(json, UserProfile.class);
                                                    UserEntity entity = UserEntityMapper.toUserEntity(profile);
                                                    if (entity != null) {
                                                        // The server's nickname is pushed to the bound
                                                        // field, the preferences, the session and its
                                                        // observers, and the local store, in that order.
                                                        nickName.set(entity.getNickName());
                                                        CloudPrefs.getInstance().setAccountName(entity.getNickName());
                                                        updateNickName(entity.getNickName());
                                                        UserInfoStore.getInstance().updateUser(entity, null);
                                                    }
                                                } else {
                                                    ToastUtils.showShort(
                                                            ShareApplication.getInstance(),
                                                            ShareApplication.getInstance().getResources().getString(R.string.user_rename_failed));
                                                }
                                                getActivity().dismissProgressDialog();
                                            }

                                            @Override
                                            public void onFailure() {
                                                // A failed request is reported with the upload
                                                // no-network message.
                                                ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.public_upload_no_net));
                                                getActivity().dismissProgressDialog();
                                            }
                                        });
                            }
                        }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }


    /**
     * Only opens the confirmation dialog; signing out happens after the user confirms it.
     */
    public void onLogoutClick(View view) {
        showLogoutDialog(view);
    }

    /**
     * Offline clicks do nothing beyond the network check; otherwise the click is logged and a new
     * source dialog is created and shown.
     */
    public void onAvatarClick(View view) {
        if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true)) {
            return;
        }
        Analytics.logEventWithStringRes("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo);

        portraitDialog = new PortraitBottomDialog();
        portraitDialog.setOnSourceSelectedListener(new PortraitBottomDialog.OnSourceSelectedListener() {
            @Override
            public void onGallerySelected() {
                pickFromGallery();
            }

            @Override
            public void onCameraSelected() {
                requestCameraPermission();
            }
        });
        portraitDialog.show(getActivity().getSupportFragmentManager(), PortraitBottomDialog.class.getSimpleName());
    }

    /**
     * Recreates an empty head.jpg in the public DCIM folder and asks a camera app to write the
     * photo there, using request code 1001. On API 24 and up a FileProvider URI with the authority
     * package name plus ".fileProvider" is used, since passing file URIs to other apps throws
     * FileUriExposedException there. If creating the file fails, the trace is printed and the
     * camera is still launched.
     */
    public void takePhoto() {
        portraitDialog.dismiss();
        Analytics.logEventWithStringRes("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo_camera);
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        photoFile = new File(file, "head.jpg");
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()
                    + ".fileProvider", photoFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        getActivity().startActivityForResult(intent, 1001);
    }

    /**
     * Closes the source dialog, logs the gallery choice, and launches the picker from
     * createGalleryIntent with request code 1002.
     */
    public void pickFromGallery() {
        portraitDialog.dismiss();
        Analytics.logEventWithStringRes("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo_gallery);

        getActivity().startActivityForResult(createGalleryIntent(), 1002);
    }
}
