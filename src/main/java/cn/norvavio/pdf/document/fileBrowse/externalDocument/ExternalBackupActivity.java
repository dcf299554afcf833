/*
 * Declares an activity on the shared base activity whose two permission callbacks both do nothing.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

/**
 * <p>
 * 第三方文件备份
 */

public class ExternalBackupActivity extends BaseActivity {

    @Override
    protected void onPermissionsReady() {

    }

    @Override
    protected void onPermissionGranted() {

    }
}
