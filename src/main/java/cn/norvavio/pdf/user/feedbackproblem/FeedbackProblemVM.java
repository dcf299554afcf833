/*
 * Holds the feedback form's state and turns a submission into a mail: it validates the chosen type
 * and the text, builds a subject from the type plus a device summary, asks which mail app to use
 * and launches it for a result. Closing goes through onCloseRequested, which finishes at once only
 * when nothing was entered and otherwise asks before discarding. Every user-facing message comes
 * from string resources, and each failed check ends in a long toast.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.action.ShareDialog;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.ui.widgets.sharing.util.ShareUtils;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackProblemVM extends BaseViewModel<BaseActivity> {

    public ObservableField<String> inputText = new ObservableField<>();
    public ObservableField<String> counterText = new ObservableField<>();
    /**
     * Set once in the constructor to whether the app is the editor flavor.
     */
    public ObservableField<Boolean> emailEnabled = new ObservableField<>();

    public FeedbackProblemVM(BaseActivity activity) {
        super(activity);
        emailEnabled.set(AppFlavorUtil.isEditor(ShareApplication.getInstance()));
        String version = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the picked app's exact component with ACTION_SEND and message/rfc822, fills in the
     * recipient from resources, and wraps it in a chooser whose title also comes from resources.
     * The typed text becomes the body and the type-plus-device string the subject.
     */
    private Intent buildEmailIntent(ShareTarget target, String text, String subject) {
        String body = text;
        String address = getActivity().getResources().getString(R.string.home_feedback_email_address);
        String[] address_info = {address};

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(target.getPackageName(), target.getClassName()));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, address_info);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        return Intent.createChooser(intent, getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    /**
     * The returned texts are what the activity stores as selectedItem, so the chosen one is what
     * later heads the mail subject.
     */
    public List<String> getFeedbackTypes(BaseActivity context) {
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.home_feedback_function_suggest));
        list.add(context.getResources().getString(R.string.home_feedback_crashing));
        list.add(context.getResources().getString(R.string.home_feedback_question_recommendations));
        list.add(context.getResources().getString(R.string.home_feedback_question_type_other));
        return list;
    }

    /**
     * Checks run in order: no type, empty text, then fewer than 5 characters, each picking a toast
     * message; e.g. with a type set, "slow" (4 characters) gives the text-count toast while
     * "slow!" passes. Only a passing submission skips the toast.
     */
    public void submitFeedback(String selectedItem) {
        BaseFragmentActivity activity;
        Resources res;
        int id;

        if (TextUtils.isEmpty(selectedItem)) {
            activity = getActivity();
            res = getActivity().getResources();
            id = R.string.home_feedback_problem_not_type;
        } else {
            String inputContent = inputText.get();
            if (TextUtils.isEmpty(inputContent)) {
                activity = getActivity();
                res = getActivity().getResources();
                id = R.string.home_feedback_problem_not_null;
            } else {
                if (inputText.get().length() >= 5) {
                    Analytics.logEventWithStringRes("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

                    // Device summary, e.g. "(ModelX;v2.1;10;phone;en;null;AppName)": model, app
                    // version, system version, phone or pad, language, channel (the value
                    // "Undefine" is written as "null"), and app name.
                    String isPhone = DisplayUtils.isPhone(ShareApplication.getInstance()) ? "phone" : "pad";
                    String device =
                            String.format("(%s;v%s;%s;%s;%s;%s;%s)",
                                            DeviceInfo.getDeviceModel(),
                                            ShareApplication.getInstance().getVersionName(),
                                            DeviceInfo.getSystemVersion(),
                                            isPhone,
                                            DeviceInfo.getLanguage(),
                                            TextUtils.equals("Undefine", ShareApplication.getInstance().getChannel()) ? "null" : ShareApplication.getInstance().getChannel(),
                                            AppFlavorUtil.getAppName(ShareApplication.getInstance()));
                    StringBuffer sb = new StringBuffer();
                    // The subject is the type text followed directly by that summary with no
                    // separator, e.g. "Crashing(ModelX;...)".
                    sb.append(selectedItem).append(device);
                    //邮件
                    Uri emailUri = Uri.parse("mailto:" + getActivity().getResources().getString(R.string.home_feedback_email_address));

                    // A mailto SENDTO query finds only apps that handle mail, which are then
                    // offered as share targets; the send itself uses ACTION_SEND to the picked
                    // component.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    PackageManager pm = getActivity().getPackageManager();
                    List<ResolveInfo> mailApps = pm.queryIntentActivities(emailIntent, 0);

                    // With no mail app installed, a dialog says so instead of a toast.
                    if (mailApps.size() > 0) {
                        ArrayList<ShareTarget> targets = new ArrayList<>();
                        ShareUtils.appendTargets(targets, mailApps, getActivity().getPackageManager(), true);

                        ShareDialog dialog = new ShareDialog(getActivity(), targets);
                        dialog.show();
                        // The activity's result handler for REQUEST_CODE finishes the screen.
                        dialog.setOnItemSelectedListener(target -> getActivity().startActivityForResult(buildEmailIntent(target, inputContent, sb.toString()), AboutFeedBackProblemActivity.REQUEST_CODE));
                    } else {
                        showNoMailAppDialog();
                    }

                    // Returning here skips the toast below, which only the three failed checks
                    // reach.
                    return;
                } else {
                    activity = getActivity();
                    res = getActivity().getResources();
                    id = R.string.home_feedback_problem_text_count;
                }
            }
        }

        ToastUtils.showLong(activity, res.getString(id));
    }

    /**
     * Leaves at once only when both the type and the text are empty; anything entered means a
     * confirmation first.
     */
    public void onCloseRequested(String selectedItem) {
        String inputContent = inputText.get();
        if (TextUtils.isEmpty(selectedItem) && TextUtils.isEmpty(inputContent))
            getActivity().finish();
        else
            showDiscardDialog();
    }

    /**
     * Cancel keeps the user on the form; the positive button finishes the activity and drops the
     * input.
     */
    public void showDiscardDialog() {
        PDFDialogHelper.create(getActivity(),
                null,
                getActivity().getResources().getString(R.string.home_feedback_dialog_context_message),
                0)
                .setDefaultStyle()
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_cancel), (dialogInterface, which) -> {
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.public_back), (dialogInterface, which) -> getActivity().finish())
                .show();
    }

    /**
     * Only informs; its one button just closes the dialog and the form stays open.
     */
    public void showNoMailAppDialog() {
        PDFDialogHelper.create(getActivity(),
                "",
                getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message),
                0)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .show();
    }
}
