/*
 * Runs the account page: the signed-in user's name and avatar, a cloud storage line with a badge
 * value, and taps that lead to login, user info or sharing. Its state lives in a
 * MineFragmentModeView whose observable fields the layout binds to. The fragment fills those
 * fields from CloudPrefs, UserInfoStore, a background UserInfoLoadTask and an HTTP request for
 * space usage. onViewReady wires up the view model, the receiver and the observers, onResume
 * refreshes everything, and onActivityResult handles the request codes this fragment launches
 * with. A local broadcast receiver swaps the avatar and is unregistered in onDestroy.
 */
package cn.norvavio.pdf.user;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.view.editor.optimize.GPFreeTrialDialog;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.action.ShareDialog;
import cn.norvavio.pdf.share.action.ShareUtils;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.AsyncQueryTask.ResultCallback;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.file.JsonBean;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.ActivityNavigator;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.binding.MineFragmentBinding;
import cn.norvavio.pdf.user.modelview.MineFragmentModeView;
import cn.norvavio.pdf.user.space.SpaceInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.Call;

public class MineFragment extends BaseFragment<MineFragmentBinding>
    implements MineFragmentModeView.Listener {

  /**
   * Assigned in onViewReady; onResume and the callbacks below use it without a null check, so they
   * expect that assignment to have happened.
   */
  protected MineFragmentModeView viewModel;
  /**
   * Registered in onViewReady and unregistered in onDestroy through the same LocalBroadcastManager
   * instance.
   */
  IconBroadcastReceiver iconReceiver;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine_layout;
  }

  public void refreshUserInfo() {
    // A non-empty session id means signed in. The cached user for the stored account email is then
    // read: if found, its name and circular avatar are shown, otherwise a UserInfoLoadTask fetches
    // the details by session id and updates the view itself.
    if (!TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
      String account = CloudPrefs.getInstance().getAccountEmail();
      UserInfoStore.getInstance().loadUser(new ResultCallback<UserEntity>() {
        @Override
        public void accept(UserEntity detailInfo) {
          if (detailInfo != null) {
            viewModel.statusText.set(detailInfo.getDisplayName());
            GlideUtils.loadUrl(
                getContext(),
                detailInfo.getAvatarUrl(),
                binding.imageArrow,
                GlideUtils.circleRequestOptions());
          } else {
            TaskExecutor.execute(new UserInfoLoadTask(CloudPrefs.getInstance().getWpsSid()), new Void[0]);
          }
        }
      }, account);
    } else {
      // Signed-out state shows the sign-in prompt and the bundled default header, circle-cropped.
      viewModel.statusText.set(getResources()
          .getString(R.string.home_account_user_sign_status));
      RequestOptions options = new RequestOptions()
          .circleCrop()
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
      GlideUtils
          .loadResource(getActivity(), R.drawable.defult_header, binding.imageArrow,
              options);
    }

    if (AppFlavorUtil.isEditor(getContext())) {
      binding.textTitle.setText(getString(R.string.home_account_recommend_friends_editor));
    }

  }

  /**
   * With a session, logError fills the storage text and badge asynchronously; without one the
   * defaults are set right away.
   */
  public void refreshStorage() {
    String sid = CloudPrefs.getInstance().getWpsSid();
    if (!TextUtils.isEmpty(sid)) {
      logError(sid);
    } else {
      resetStorageInfo();
    }
  }

  /**
   * The fallback state: the generic cloud space label and a badge of 0. It is also used when the
   * usage request fails or returns an empty body.
   */
  private void resetStorageInfo() {
    viewModel.dayText.set(ShareApplication.getInstance().getResources()
        .getString(R.string.home_setting_wps_cloud_space));
    viewModel.badgeCount.set(0);
  }


  /**
   * Both request codes are answered in onActivityResult: 10002 reloads user and storage after a
   * successful login, and 10005 with result 10007 resets to the signed-out look.
   */
  public void openLoginOrUserInfo() {
    if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
      ShareEventReporter.getInstance().trackUserCenterSimple(17);
      ActivityLauncher.startLogin(getActivity(), 10002);
    } else {
      ShareEventReporter.getInstance().trackUserCenterSimple(18);
      ARouter.getInstance().build("/user/login/UserInfoActivity")
          .navigation(getActivity(), 10005);
    }
  }

  @Override
  protected void onViewReady(View contentView, Bundle savedInstanceState, Object param) {
    // The view model is fetched before binding so the layout receives a non-null instance, and
    // bindViewModelEvents runs last.
    viewModel = ViewModelProviders.of(this).get(MineFragmentModeView.class);
    binding.setViewModel(viewModel);
    viewModel.setListener(this);
    registerIconReceiver();
    viewModel.init();
    viewModel.loadData();
    if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
      viewModel.isMemberOnly.set(true);
    } else {
      viewModel.isMemberOnly.set(false);
    }
    bindViewModelEvents();
  }

  private void registerIconReceiver() {
    this.iconReceiver = new IconBroadcastReceiver();
    final IntentFilter f2 = new IntentFilter();
    f2.addAction("com.pdf.wps.local_broadcast");
    LocalBroadcastManager.getInstance(ShareApplication.getInstance())
        .registerReceiver(iconReceiver, f2);
  }

  @Override
  public void onAction() {
    openLoginOrUserInfo();
  }


  private void bindViewModelEvents() {
    if (viewModel == null) {
      return;
    }

    // Observers use this fragment as lifecycle owner. Each non-null share list opens a
    // ShareDialog; a picked item is tracked and its share intent starts with code 1999, which
    // onActivityResult answers with a success toast whatever the result code.
    viewModel.shareItemsLiveData
        .observe(MineFragment.this, shareItems -> {
          if (getActivity() == null || shareItems == null) {
            return;
          }
          final ShareDialog shareView = new ShareDialog(getActivity(), shareItems);
          shareView.show();
          shareView.setOnItemClickListener(item -> {
            if (getActivity() != null) {
              ShareEventReporter.getInstance().trackUserCenterAction(21, item.getName());
              startActivityForResult(ShareUtils.createShareIntent(item), 1999);
            }
          });
        });

    // true goes to login with code 10002; false or null goes through ActivityNavigator.
    viewModel.dismissEvent.observe(MineFragment.this, b -> {
      if (getActivity() == null) {
        return;
      }
      if (b != null && b) {
        ActivityLauncher.startLogin(getActivity(), 10002);
      } else {
        ActivityNavigator.navigate(getActivity());
      }
    });

    binding.textSubtitle.setOnClickListener(this::onAvatarClick);

  }

  /**
   * Fetches user details off the main thread, then on the main thread saves them through
   * UserInfoStore and shows what the save returns.
   */
  private class UserInfoLoadTask extends AsyncTask<Void, Void, UserEntity> {

    private String userId;

    public UserInfoLoadTask(String id) {
      this.userId = id;
    }

    @Override
    protected UserEntity doInBackground(Void... voids) {
      return UserInfoStore.getInstance().fetchDetail(userId);
    }

    /**
     * The save callback can arrive after the view is gone, hence the binding check before the name
     * is set and the activity check before a Glide load.
     */
    @Override
    protected void onPostExecute(UserEntity data) {
      UserInfoStore.getInstance().saveUser(data, new ResultCallback<UserEntity>() {
        @Override
        public void accept(UserEntity localDetailInfo) {
          if (localDetailInfo != null) {
            if (binding == null) {
              return;
            }
            viewModel.statusText
                .set(localDetailInfo.getDisplayName());
            if (getActivity() == null || getActivity().isFinishing()) {
              return;
            }
            GlideUtils.loadUrl(
                getContext(), localDetailInfo.getAvatarUrl(),
                binding.imageArrow,
                GlideUtils.circleRequestOptions());
          }
        }
      });
    }
  }

  /**
   * Loads the "icon_path" extra of the local broadcast as the circular avatar, with the no-cache
   * options rather than the ones used elsewhere.
   */
  class IconBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String iconPath = intent.getStringExtra("icon_path");
      GlideUtils
          .loadUrl(getContext(), iconPath, binding.imageArrow,
              GlideUtils.circleNoCacheOptions());
    }
  }

  /**
   * Without a network nothing happens. Signed-in users get the free-trial dialog; others go to
   * login with code 10003, after which onActivityResult opens the dialog if the login succeeded
   * and EditorPayUtils reports no purchase.
   */
  private void onAvatarClick(View view) {
    if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true)) {
      return;
    }
    if (getActivity() != null) {
      if (ActivityLauncher.isSignedIn()) {
        showShareDialog();
      } else {
        ActivityLauncher.startLogin(getActivity(), 10003);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10002:
        if (resultCode == Activity.RESULT_OK && viewModel != null) {
          TaskExecutor.execute(
              new UserInfoLoadTask(CloudPrefs.getInstance()
                  .getWpsSid()), new Void[0]);
          refreshStorage();
        }
        break;
      case 10005:
        // Result 10007 resets the name and avatar to the signed-out defaults, unless the view is
        // already destroyed.
        if (resultCode == 10007) {
          if (binding == null) {
            return;
          }
          viewModel.statusText.set(getResources()
              .getString(R.string.home_account_user_sign_status));
          binding.imageArrow
              .setImageDrawable(getResources().getDrawable(R.drawable.defult_header));
        }
        break;
      case 1999:
        ToastUtils.showShort(ShareApplication.getInstance(), R.string.public_recommend_friend_success);
        break;
      case 10003:
        if (resultCode == Activity.RESULT_OK && !EditorPayUtils.isPurchased()) {
          showShareDialog();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onUserVisible() {
    super.onUserVisible();
    if (viewModel != null) {
      viewModel.refreshVipStatus();
    }
    Analytics.logScreen(getActivity(), "center");
    ShareEventReporter.getInstance().trackScreenShow("center");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModel != null) {
      viewModel.release();
    }
    // Pairs with registerIconReceiver and runs even when the view model is null.
    LocalBroadcastManager.getInstance(ShareApplication.getInstance())
        .unregisterReceiver(iconReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshUserInfo();
    refreshStorage();
    // Each resume re-reads session, user, storage and VIP state, so changes made on other screens
    // show on return.
    viewModel.refreshVipStatus();
  }

  /**
   * Sends a GET to the spaces endpoint with session headers built from the sid. Errors and empty
   * bodies fall back to resetStorageInfo; parsed totals are also stored in CloudPrefs.
   */
  private void logError(String sid) {
    String url = String.format("%s%s", "https://cloud-drive.example", "/api/v3/spaces");
    HttpRequestBuilder request = OkHttpHelper.newGetRequest();
    request.url(url);
    request.headers(CloudConstants.buildSessionHeaders(sid));
    ((HttpRequest) request).build().execute(new RequestCallback<String>(new StringParser()) {
      @Override
      public void onError(Call e, int httpCode) {
        resetStorageInfo();
      }

      @Override
      public void onSuccess(String content) {
        if (!TextUtils.isEmpty(content)) {
          SpaceInfo spaceInfo = JsonBean.fromJson(content, SpaceInfo.class);
          if ((spaceInfo != null) && (viewModel != null)) {
            CloudPrefs.getInstance().setCloudSpaceTotalSize(spaceInfo.total);
            CloudPrefs.getInstance().setCloudSpaceUsedSize(spaceInfo.used);
            // Byte counts are truncated to whole GB for the total and whole MB for the used part;
            // total 5368709120 and used 1073741824 give 5 and 1024, shown as "(1024MB/5GB)".
            int percent = (int) (spaceInfo.total / 1024 / 1024 / 1024);
            int usedSize = (int) (spaceInfo.used / 1024 / 1024);
            String str = String.format("(%dMB/%dGB)", usedSize, percent);
            viewModel.dayText.set(str);
            // used MB against total GB, as a percentage
            float per = percent > 0 ? usedSize * 100 / 1024 / percent : 0;
            // per was computed in integer math before becoming a float: 1024 * 100 / 1024 / 5 =
            // 20, while 300 MB of 5 GB gives 30000 / 1024 = 29, then 5. A total under 1 GB
            // truncates to 0, and the check yields 0 instead of dividing by zero.
            int i = (int) (per);
            viewModel.badgeCount.set(i);
          }
        } else {
          resetStorageInfo();
        }
      }
    });
  }

  /**
   * The cast requires the host activity to be a BaseActivity. Whenever the dialog calls its
   * listener, VIP expiry is re-queried for the stored account email, whatever isFinished holds.
   */
  private void showShareDialog() {
    GPFreeTrialDialog gpFreeTrialDialog = new GPFreeTrialDialog((BaseActivity) getActivity());
    gpFreeTrialDialog
        .setFreeTrialListener(isFinished -> viewModel.queryVipExpiry(
            CloudPrefs.getInstance().getAccountEmail()));
    gpFreeTrialDialog
        .show();
  }

}
