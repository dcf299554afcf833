/*
 * Shows the account header of a screen: with a stored session id it fills the nickname, avatar and
 * VIP flag from the user store, otherwise a sign-in prompt and the default avatar. initView
 * creates the model view and registers a local broadcast receiver, and onResume reloads the user
 * each time the fragment returns, so loadUserInfo and the resume path rely on initView having run
 * first. Avatar taps, also reached through the model view's onAction callback, open either login
 * or the user info page. onActivityResult refreshes or resets the header from those screens'
 * results, and onDestroy releases the model view and unregisters the receiver.
 */
package cn.norvavio.pdf.user.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.ConverterMineFragmentBinding;
import cn.norvavio.pdf.user.modelview.ConverterMineFragmentModelView;

public class ConverterMineFragment extends BaseFragment<ConverterMineFragmentBinding> implements ConverterMineFragmentModelView.Listener {

    /**
     * Created in initView and bound to the layout; loadUserInfo, onResume, onActivityResult and
     * the background task all write its observable fields.
     */
    private ConverterMineFragmentModelView modelView;
    IconChangeReceiver iconReceiver;
    /**
     * Kept so onDestroy unregisters the receiver from the same manager it was registered with.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_converter_mine_layout;
    }

    /**
     * A non-empty session id from CloudPrefs counts as signed in. The cached user is looked up by
     * the stored account email, and a null result falls through to AccountInfoLoadTask, which
     * fetches the details, saves them and then updates the header.
     */
    public void loadUserInfo() {
        if (!TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
            String userEmail = CloudPrefs.getInstance().getAccountEmail();
            UserInfoStore.getInstance().loadUser(new AsyncQueryTask.ResultCallback<UserEntity>() {
                @Override
                public void accept(UserEntity userEntity) {
                    if (userEntity != null) {
                        modelView.isVipVisible.set(true);
                        modelView.subtitle.set(userEntity.getNickname());
                        GlideUtils.loadUrl(getActivity(), userEntity.getAvatarUrl(), binding.imageIcon, GlideUtils.circleRequestOptions());
                    } else {
                        // No cached user for this email, so the account is fetched in the
                        // background using the current session id.
                        TaskExecutor.execute(new AccountInfoLoadTask(CloudPrefs.getInstance().getWpsSid()), new Void[0]);
                    }
                }
            }, userEmail);

        } else {
            // Signed-out state: the VIP marker is hidden and the sign-status string and bundled
            // default image replace any previous account.
            modelView.isVipVisible.set(false);
            modelView.subtitle.set(getActivity().getResources().getString(R.string.home_account_user_sign_status));
            GlideUtils.loadResource(getActivity(), R.drawable.defult_header, binding.imageIcon, GlideUtils.circleRequestOptions());
        }
    }

    /**
     * Reports event 17 for a signed-out tap and 18 for a signed-in tap. It then starts login with
     * request code 10002 or the user info route with 10005, and onActivityResult switches on those
     * same codes.
     */
    public void onAvatarClick() {
        if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
            ShareEventReporter.getInstance().trackUserCenterSimple(17);
            ActivityLauncher.startLoginForResult(getActivity(), 10002);
        } else {
            ShareEventReporter.getInstance().trackUserCenterSimple(18);
            ARouter.getInstance().build("/user/login/UserInfoActivity").navigation(getActivity(), 10005);
        }
    }

    /**
     * The model view must exist before it is bound and given this listener. Registering the
     * receiver here pairs with the unregister in onDestroy.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, Object dataBinding) {
        modelView = new ConverterMineFragmentModelView((BaseActivity) getActivity());
        binding.setViewModel(modelView);
        modelView.setListener(this);
        registerIconReceiver();
        modelView.onResume();
        modelView.queryGooglePrice();
    }

    private void registerIconReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        iconReceiver = new IconChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pdf.wps.local_broadcast");
        broadcastManager.registerReceiver(iconReceiver, intentFilter);
    }

    @Override
    public void onAction() {
        onAvatarClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // login
            case 10002:
                // Only result code 10006 from login starts a fresh account fetch with the session
                // id now stored. The null check skips this when initView has not run.
                if (resultCode == 10006 && modelView != null) {
                    TaskExecutor.execute(new AccountInfoLoadTask(CloudPrefs.getInstance().getWpsSid()), new Void[0]);
                }
                break;
            // user info page
            case 10005:
                // Result 10007 from the user info page resets the header text and image to the
                // signed-out defaults; the VIP flag is left as it is.
                if (resultCode == 10007) {
                    if (binding != null) {
                        modelView.subtitle.set(getResources().getString(R.string.home_account_user_sign_status));
                        binding.imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.defult_header));
                    }
                }
                break;
            // This code only shows a success toast, whatever the result code.
            case 1999:
                ToastUtils.showShort(ShareApplication.getInstance(), R.string.public_recommend_friend_success);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (modelView != null) {
            modelView.release();
        }
        broadcastManager.unregisterReceiver(iconReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a sign-in or sign-out done on another screen shows when the
        // fragment comes back.
        loadUserInfo();
        modelView.refreshMemberInfo();
    }

    /**
     * Fetches account details off the main thread using the string passed in, which is the session
     * id at both call sites. onPostExecute saves the result to the user store, and if the save
     * callback gets a non-null user the nickname and avatar are shown.
     */
    private class AccountInfoLoadTask extends AsyncTask<Void, Void, UserEntity> {
        private String filePath;

        public AccountInfoLoadTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected UserEntity doInBackground(Void... v) {
            return UserInfoStore.getInstance().fetchDetail(filePath);
        }

        @Override
        protected void onPostExecute(UserEntity userEntity) {
            UserInfoStore.getInstance().saveUser(userEntity, new AsyncQueryTask.ResultCallback<UserEntity>() {
                @Override
                public void accept(UserEntity userEntityRet) {
                    if (userEntityRet != null) {
                        // The fragment's views or activity may be gone by the time the fetch and
                        // save finish, so both are checked before any view is touched.
                        if (binding != null) {
                            modelView.subtitle.set(userEntityRet.getNickname());
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                GlideUtils.loadUrl(getContext(),userEntityRet.getAvatarUrl(), binding.imageIcon, GlideUtils.circleRequestOptions());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles the local broadcast registered in registerIconReceiver by loading the image at the
     * "icon_path" extra into the avatar with the no-cache circle options.
     */
    class IconChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("icon_path");
            GlideUtils.loadUrl(getContext(), path, binding.imageIcon, GlideUtils.circleNoCacheOptions());
        }
    }
}
