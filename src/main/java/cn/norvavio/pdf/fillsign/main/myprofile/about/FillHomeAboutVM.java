package cn.norvavio.pdf.fillsign.main.myprofile.about;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.ShareApplication;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Backs the about screen: the company contact rows open the matching app (browser, mail, dialer,
 * map), the version row opens the store page and the feedback row opens the feedback screen.
 */
public class FillHomeAboutVM extends AndroidViewModel {

    public FillHomeAboutVM(@NonNull Application application) {
        super(application);
    }

    /**
     * The version line shown at the bottom of the screen.
     */
    public String getPrivacyText() {
        return getApplication().getString(R.string.about_version_text,
                ShareApplication.getInstance().getVersionName());
    }

    public void onNameClick(View view) {
        startView(view.getContext(), Uri.parse(view.getContext().getString(R.string.about_company_website)));
    }

    public void onEmailClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + view.getContext().getString(R.string.public_home_feedback_email_address)));
        start(view.getContext(), intent);
    }

    public void onPhoneClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + view.getContext().getString(R.string.about_company_phone)));
        start(view.getContext(), intent);
    }

    public void onAddressClick(View view) {
        startView(view.getContext(), Uri.parse("geo:0,0?q="
                + Uri.encode(view.getContext().getString(R.string.about_company_address))));
    }

    public void onVersionClick(View view) {
        startView(view.getContext(), Uri.parse("https://play.google.com/store/apps/details?id="
                + view.getContext().getPackageName()));
    }

    public void onFeedbackClick(View view) {
        ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
    }

    private void startView(Context context, Uri uri) {
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    // A device without an app for the intent leaves the screen as it is.
    private void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
