/*
 * Shows the save destinations: local folders, connected clouds and an entry for adding another
 * cloud. Each tap is routed to a directory browser, the cloud drive screen, the login screen or a
 * swap to ChooseCloudFragment. The view model is scoped to the activity. The adapter and its list
 * are rebuilt on every resume, so accounts connected elsewhere show up on return. A SaveAsModel
 * result carrying the login request code sends the user on into the account cloud.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SavePathBindingBase;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.save.SaveAsHelper;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.document.save.adapter.SavePathAdapter;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.storage.FilePaths;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.NetworkUtils;

public class SavePathFragment
        extends BaseLiveFragment<SavePathBindingBase>
        implements SavePathAdapter.OnPathClickListener {
    private final static String TAG = SavePathFragment.class.getSimpleName();
    /**
     * Activity-scoped, so it is the same instance for any fragment in this activity that asks at
     * activity scope.
     */
    private SavePathViewModel savePathViewModel;
    /**
     * Replaced by a new adapter on every onResume.
     */
    private SavePathAdapter pathAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The list is built in onResume, not here, so it is fresh each time the fragment comes
        // back to the front.
        initViewModel();
    }

    private void initViewModel() {
        savePathViewModel = ViewModelProviders.of(requireActivity()).get(SavePathViewModel.class);
        getBinding().setModel(savePathViewModel);
        savePathViewModel.getCloseEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                getSaveAsModel().close();
            }
        });
        getSaveAsModel().getResultEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Results that arrive while the fragment is not resumed are dropped. The next
                // onResume rebuilds the list anyway.
                if (isResumed()) {
                    if (pathAdapter != null) {
                        pathAdapter.notifyDataSetChanged();
                    }
                    // The null check comes before unboxing. 10003 is the login request code used
                    // in onPathClick, so a completed login continues to the account cloud with
                    // request code 5000.
                    if (integer != null && integer == 10003) {
                        navigateToCloud("/cloud/document/CloudDriveActivity", false, 5000, R.string.pdf_save_as_wps_cloud_file, 0);
                    }
                }
            }
        });
        Log.d(TAG, "initParam: " + getActivity().toString());
    }

    private void initRecyclerView() {
        RecyclerView recycler = getBinding().recycler;
        pathAdapter = new SavePathAdapter(getContext());
        pathAdapter.setData(savePathViewModel.buildPathParams());
        pathAdapter.setOnPathClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(pathAdapter);
    }

    /**
     * The network is checked only when needNetwork is true, and the method returns without
     * navigating if it is down. The result comes back to the activity under reqCode. The extras
     * carry this class name as "file_full_path", the title text, a directory-only flag and
     * cloudType.
     */
    private void navigateToCloud(String target, boolean needNetwork, int reqCode, @StringRes int resString, int cloudType) {
        if (needNetwork && !NetworkUtils.checkNetworkAvailable(getContext(), true)) {
            return;
        }
        ARouter.getInstance()
                .build(target)
                .withString("file_full_path", SavePathFragment.class.getName())
                .withString("save_as_dir_name", getString(resString))
                .withBoolean("file_only_dir", true)
                .withInt("cloud_type", cloudType)
                .navigation(getActivity(), reqCode);
    }

    @Override
    public void onPathClick(PathParam param) {
        // Type mapping: -1 adds a cloud, 0 is the account cloud, 1 Dropbox, 2 Google Drive, 3
        // OneDrive, 5 phone storage, 6 external card, 7 the app's default folder. Type 4 falls to
        // default. The cloud_type sent differs from the item type. For example, Dropbox (type 1)
        // opens with request 5001 and cloud_type 3.
        switch (param.type) {
            case -1:
                // Without an activity, getSaveAsModel would return a detached model, and
                // showFragment on it would reach no host.
                if (getActivity() != null) {
                    getSaveAsModel().showFragment(ChooseCloudFragment.class);
                }
                break;
            case 0:
                // Logging in comes first. Its result returns through the result observer
                // registered in initViewModel.
                if (!SaveAsHelper.isLoggedIn()) {
                    ActivityLauncher.startLogin(getActivity(), 10003);
                    return;
                } else {
                    navigateToCloud("/cloud/document/CloudDriveActivity", false, 5000, param.titleRes, 0);
                }
                break;
            case 1:
                navigateToCloud("/cloud/document/CloudDriveActivity", true, 5001, param.titleRes, 3);
                break;
            case 2:
                navigateToCloud("/cloud/document/CloudDriveActivity", true, 5002, param.titleRes, 1);
                break;
            case 3:
                navigateToCloud("/cloud/document/CloudDriveActivity", true, 5003, param.titleRes, 2);
                break;
            case 5:
                DirDocumentActivity.start(getActivity(), "Phone",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        getString(R.string.pdf_save_as_local_file_mobile));
                break;
            case 7:
                DirDocumentActivity.start(getActivity(), getString(R.string.public_pdf_save_as_local_file_default),
                        FilePaths.appRootDir, getString(R.string.public_pdf_save_as_local_file_default));
                break;
            case 6:
                // On Lollipop and later, with no persisted URI for the card, the user is sent to
                // grant access first and the folder is not opened by this tap. Older versions open
                // the folder directly.
                if (ExternalStorageHelper.findPersistedUri(getContext()) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ExternalPermissionActivity.start(getContext());
                    break;
                }
                // Unlike the other local entries, the path is passed as null.
                DirDocumentActivity.start(getActivity(), getString(R.string.home_sdcard),
                        null,
                        getString(R.string.pdf_save_as_local_file_external));
                break;
            default: {
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers' owner is the fragment, not its view. Removing them here keeps the next
        // onViewCreated from registering a second one of each.
        getSaveAsModel().getResultEvent().removeObservers(this);
        savePathViewModel.getCloseEvent().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built with a fresh list, so accounts connected while away appear.
        initRecyclerView();
    }
}
