/*
 * Hosts the picture module's screens, showing either a picture list or a camera fragment in one
 * container, chosen by an int extra. launch() writes the "type_fragemnt" and "origin" extras that
 * onPermissionGranted reads back before calling showFragmentForType and preparing the
 * DetectorManager. The fragments go into pdf_choose_picture_content, which exists only after
 * onPermissionsReady has set the layout. onDestroy releases the detector every time, but it clears
 * the shared picture caches only when the activity is finishing.
 */
package cn.norvavio.pdf.picture;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.detector.DetectorManager;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.SharedPrefs;

import app.io.FileUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/picture/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity {

    /**
     * Starts at 1, the list mode, and is overwritten from the intent extras in
     * onPermissionGranted.
     */
    private int fragmentType = 1;

    static {
        // Runs once when the class loads, so the PDF module is initialized before any instance of
        // the activity exists.
        new PDFModuleMgr().initialize();
    }

    private void showAllPictures() {
        replaceFragment(R.id.pdf_choose_picture_content, (Fragment) ARouter.getInstance()
                .build("/picture/AllPictureFragment")
                .navigation());
    }

    private void showCameraWithPermission() {
        String rationale = getString(R.string.fill_scan_permission_prompt);
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(new String[]{Manifest.permission.CAMERA});
        builder.setRationale(rationale);
        builder.setDeniedMessage(rationale);
        // The camera mode has nothing to show without the permission, so a denial or a cancel
        // finishes the activity instead of leaving an empty container.
        requestPermission(builder.build(this), new PermissionCallback() {
            @Override
            public void onGranted() {
                replaceFragment(R.id.pdf_choose_picture_content, (Fragment) ARouter.getInstance()
                        .build("/picture/CameraFragment")
                        .navigation(ChoosePictureActivity.this));
            }

            @Override
            public void onDenied() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    public static void launch(Context context, int fragmentType, String origin) {
        ARouter.getInstance().build("/picture/ChoosePictureActivity")
                .withInt("type_fragemnt", fragmentType)
                .withString("origin", origin)
                .navigation(context);
    }

    @Override
    protected void onPermissionGranted() {
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 when the key is absent, and showFragmentForType ignores 0, so no fragment
        // is added; the key string must match the one used in launch().
        fragmentType = bundle.getInt("type_fragemnt");
        String origin = bundle.getString("origin");
        // The origin is saved to the shared preferences instead of being passed to the fragment,
        // so it stays readable from anywhere after this screen.
        SharedPrefs.getInstance().putString2("origin", origin);
        showFragmentForType(fragmentType);
        DetectorManager.getInstance().prepare();
    }

    @Override
    protected void onPermissionsReady() {
        DataBindingUtil.setContentView(this, R.layout.pdf_picture_activity_layout);
    }


    // 1 shows the picture list, 2 opens the camera once permission is granted
    public void showFragmentForType(int fragmentType) {
        switch (fragmentType) {
            case 2:
                showCameraWithPermission();
                break;
            case 1:
                showAllPictures();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // When the activity finishes, clears the shared list and preview caches and deletes
        // PicturePaths.EDIT_DIR, so edits from this session are not left for the next launch.
        super.onDestroy();
        if (isFinishing()) {
            PictureListManager.getInstance().clear();
            PreviewModelCache.getInstance().clearAll();
            FileUtils.deletePath(PicturePaths.EDIT_DIR);
        }
        // Runs on every destroy, configuration changes included, while the caches and the edit
        // directory above are cleared only when finishing.
        DetectorManager.getInstance().release();
    }

}
