/*
 * Backs the feedback screen: the constructor caches the app version name, and sendFeedbackEmail
 * checks the chosen problem type and the text bound to problemText, then builds a mailto intent.
 * If an app can take that intent it offers an email chooser, otherwise a notice dialog.
 * onCloseRequested uses the same two inputs to decide whether leaving needs confirmation.
 */
package cn.norvavio.pdf.fillsign.homemore.feedbackproblem.viewmodel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页面的viewModel层
 */

public class FeedbackProblemVM extends BaseViewModel<BaseActivity> {

    public ObservableField<String> problemText = new ObservableField<>();
    public ObservableField<String> contactField = new ObservableField<>();
    /**
     * Stays empty when the package lookup fails, so the mail body then ends with the version label
     * and nothing after it.
     */
    private String versionName = "";

    public FeedbackProblemVM(BaseActivity activity) {
        super(activity);
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    activity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取反馈类型
     *
     * @param activity
     *	反馈的activity
     * @return
     * 		反馈类型列表
     */
    public List<String> getProblemTypes(BaseActivity activity) {
        // Built fresh on each call from string resources, as four entries in a fixed order.
        List<String> list = new ArrayList<>();
        list.add(activity.getResources().getString(R.string.public_home_feedback_function_suggest));
        list.add(activity.getResources().getString(R.string.public_home_feedback_crashing));
        list.add(activity.getResources().getString(R.string.public_home_feedback_question_recommendations));
        list.add(activity.getResources().getString(R.string.public_home_feedback_question_type_other));
        return list;
    }

    // 发送反馈邮件
    public void sendFeedbackEmail(String selectProblem) {

        // Checks run in order and stop at the first failure, each with its own toast: no type,
        // empty text, then text shorter than five characters. So "abcd" (four) is rejected and
        // "abcde" passes.
        if (TextUtils.isEmpty(selectProblem)) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.public_home_feedback_problem_not_type));
            return;
        }
        String feedbackText = problemText.get();
        if (TextUtils.isEmpty(feedbackText)) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.public_home_feedback_problem_not_null));
            return;
        }
        if (problemText.get().length() < 5) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.public_home_feedback_problem_text_count));
            return;
        }


        // Device model, system version and language are joined with no separators, followed by the
        // version label and name; a blank line keeps the typed text apart from them.
        String eMailBody = feedbackText + "\n" + "\n"
                + DeviceInfo.getDeviceModel() + DeviceInfo.getSystemVersion()
                + DeviceInfo.getSystemLanguage() + "版本" + versionName;

        Uri uri = Uri.parse("mailto:"+ getActivity().getResources().getString(R.string.public_home_feedback_email_address));
        // ACTION_SENDTO with a mailto URI targets email apps; the subject carries the chosen type
        // and the text carries the built body.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, selectProblem);
        intent.putExtra(Intent.EXTRA_TEXT, eMailBody);

        PackageManager packageManager = getActivity().getPackageManager();

        // Asks the package manager which activities can handle the intent before launching
        // anything, so an empty result leads to the dialog instead of a chooser.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        if (resolveInfos.size() > 0) {
            Intent chooser = Intent.createChooser(intent, getActivity().getResources().getString(R.string.public_home_feedback_select_email_app));
            getActivity().startActivityForResult(chooser, 0);
        } else {
            showNoMailAppDialog();
        }
    }

    // 没有邮箱应用时弹窗
    public void showNoMailAppDialog() {
        // Shows an empty title, the no-mail message and one OK button whose listener does nothing.
        PDFDialogHelper
                .create(getActivity(), "", getActivity().getResources().getString(R.string.public_home_feedback_dialog_un_find_mail_message), 0)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    // 关闭页面：有未提交的内容时弹出提示框，否则直接关闭
    public void onCloseRequested(String selectProblem) {
        String feedbackText = problemText.get();

        // The page closes at once only when both the type and the text are empty; if either is
        // filled in, the user is asked first. The contact field is not checked.
        if (TextUtils.isEmpty(selectProblem) && TextUtils.isEmpty(feedbackText)) {
            getActivity().finish();
        } else {
            showExitConfirmDialog();
        }
    }

    // 显示退出确认对话框
    public void showExitConfirmDialog() {
        // The positive Back button finishes the activity and is tinted with the disabled alert
        // colour; the Cancel listener is empty, so the page stays open.
        PDFDialogHelper
                .create(getActivity(), null, getActivity().getResources().getString(R.string.public_home_feedback_dialog_context_message), 0)
                .hideTitle()
                .setButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.public_alert_disenable_color)
                .setPositiveButton(getActivity().getResources().getString(R.string.public_back),
                        (dialog, which) -> getActivity().finish())
                .setNegativeButton(getActivity().getResources().getString(R.string.public_cancel),
                        (dialog, which) -> {
                        })
                .show();
    }

}
