/*
 * Lists the cloud services that are not yet connected and starts the sign-in flow for whichever
 * one is tapped. The list is rebuilt on resume, on a SaveAsModel result event and after a OneDrive
 * login succeeds. Once nothing is left to connect, the whole save-as flow is closed. Its entries
 * are the inverse of the cloud entries SavePathViewModel shows for services that are already
 * connected.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SavePathBindingBase;
import cn.norvavio.pdf.document.cloudauth.DropboxAuthHelper;
import cn.norvavio.pdf.document.cloudauth.GoogleSignInHelper;
import cn.norvavio.pdf.document.save.adapter.ChooseCloudAdapter;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.document.save.adapter.SavePathAdapter;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.cloud.client.OneDriveLogin;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseCloudFragment
        extends BaseLiveFragment<SavePathBindingBase>
        implements SavePathAdapter.OnPathClickListener {
    private final static String TAG = ChooseCloudFragment.class.getSimpleName();
    /**
     * Scoped to this fragment, not the activity, so its close event is a different instance from
     * the one SavePathFragment observes.
     */
    private SavePathViewModel savePathViewModel;
    private ChooseCloudAdapter cloudAdapter;
    /**
     * The three helpers are created lazily on the first tap of their entry and reused on later
     * taps.
     */
    private GoogleSignInHelper googleDriveHelper;
    private DropboxAuthHelper dropboxHelper;
    private OneDriveLogin oneDriveHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both observers use the fragment as owner, so they are registered again each time a view
        // is created.
        initViewModel();
        initRecyclerView();
    }

    private void initViewModel() {
        savePathViewModel = ViewModelProviders.of(this).get(SavePathViewModel.class);
        getBinding().setModel(savePathViewModel);
        savePathViewModel.getCloseEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // Closing the list closes the whole save-as flow, not just this fragment.
                getSaveAsModel().close();
            }
        });
        getSaveAsModel().getResultEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A result, such as a login returning, may have connected an account, so its entry
                // must drop out of the list.
                refreshPathList();
            }
        });
        Log.d(TAG, "initParam: " + getActivity().toString());
    }

    private void initRecyclerView() {
        RecyclerView recycler = getBinding().recycler;
        cloudAdapter = new ChooseCloudAdapter(getContext());
        cloudAdapter.setData(buildPathParams());
        cloudAdapter.setOnPathClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(cloudAdapter);
    }

    /**
     * Type codes are 0 for the account cloud, 1 for Dropbox and 3 for OneDrive, matching
     * onPathClick. An entry appears only while its service is not connected. For example, with a
     * Dropbox token but no OneDrive login, the list holds OneDrive, plus the account entry when
     * that account is invalid in the PDF flavor.
     */
    private List<PathParam> buildPathParams() {
        List<PathParam> pathParams = new ArrayList<>(3);
        // The account entry depends on two conditions: the account is not valid and the app runs
        // the PDF flavor.
        if (!CloudPrefs.getInstance().isAccountValid() && AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            pathParams.add(new PathParam(R.drawable.wps_cloud_uplod_logo, R.string.pdf_save_as_wps_cloud_file, 0));
        }
        if (!CloudPrefs.getInstance().hasDropBoxToken()) {
            pathParams.add(new PathParam(R.drawable.dropbox, R.string.pdf_save_as_wps_cloud_drop, 1));
        }
        if (!CloudPrefs.getInstance().isOneDrive()) {
            pathParams.add(new PathParam(R.drawable.one_drive, R.string.pdf_save_as_wps_cloud_one, 3));
        }
        return pathParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up tokens stored while a sign-in screen was in front.
        refreshPathList();
    }

    @Override
    public void onPathClick(PathParam param) {
        // Types that match no case are ignored.
        switch (param.type) {
            case 0:
                // 10003 is the request code that SavePathFragment's result observer matches to go
                // straight into the account cloud after login.
                ActivityLauncher.startLogin(getActivity(), 10003);
                break;
            case 1:
                openDropbox();
                break;
            case 2:
                openGoogleDrive();
                break;
            case 3:
                openOneDrive();
                break;
        }
    }

    private void openDropbox() {
        if (dropboxHelper == null) {
            dropboxHelper = new DropboxAuthHelper();
        }
        dropboxHelper.startAuthentication(getActivity());
    }

    private void openGoogleDrive() {
        if (googleDriveHelper == null) {
            googleDriveHelper = new GoogleSignInHelper();
            // The client is initialised and the listener attached only once, when the helper is
            // first created. The listener's callbacks do nothing.
            googleDriveHelper.initClient(getActivity());
            googleDriveHelper.onSignInResult(new GoogleSignInHelper.SignInListener() {
                @Override
                public void onSignInFailed() {

                }

                @Override
                public void onRevoked() {

                }

                @Override
                public void onRevokeFailed() {

                }
            });
        }
        googleDriveHelper.launchSignIn(getActivity());
    }

    private void openOneDrive() {
        if (oneDriveHelper == null) {
            oneDriveHelper = new OneDriveLogin();
        }
        oneDriveHelper.login(getActivity(), new ApiCallback<Void>(getActivity()) {
            @Override
            public void onSuccess(Void result) {
                // On success, OneDrive is removed from the list. If it was the last entry, save-as
                // closes.
                refreshPathList();
            }
        });
    }

    /**
     * Does nothing until initRecyclerView has made the adapter. After the rebuild, an empty list
     * means every service is connected. For example, if only OneDrive is left and its login
     * succeeds, the count becomes 0 and close() runs.
     */
    private void refreshPathList() {
        if (cloudAdapter != null) {
            cloudAdapter.setData(buildPathParams());
            cloudAdapter.notifyDataSetChanged();
            if (cloudAdapter.getItemCount() == 0) {
                getSaveAsModel().close();
            }
        }
    }
}
