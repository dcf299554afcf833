/*
 * Backs the about page: it holds the observable title, version and link fields the layout binds
 * to, and turns its click handlers into analytics events plus view intents for the store listing,
 * web pages and social profiles. HomeAboutActivity fills the fields after construction, so
 * licenseUrl and openSourceUrl hold nothing until then. The privacy entry opens
 * DataCollectionDialog, which reads and writes the stored data-collection choice, starts or stops
 * tracking to match it, and can request deletion of collected data with DeleteUserCallback
 * handling the reply.
 */
package cn.norvavio.pdf.user.about.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.appsflyer.AppsFlyerTracker;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.about.config.AboutConfig;

public class HomeAboutVM extends BaseViewModel<BaseActivity> {

    public ObservableBoolean privacyEnabled;
    public ObservableField<String> title;
    public ObservableField<String> version;
    public ObservableField<String> licenseUrl;
    public ObservableField<String> openSourceUrl;

    public HomeAboutVM(BaseActivity activity) {
        super(activity);
        new ObservableField<>();
        title = new ObservableField<>();
        version = new ObservableField<>();
        licenseUrl = new ObservableField<>();
        openSourceUrl = new ObservableField<>();
        privacyEnabled = new ObservableBoolean(false);
        new AboutConfig();
        // privacyEnabled is true only for the editor or pdf flavor and stays false for any other.
        privacyEnabled.set(AppFlavorUtil.isEditor(activity) || AppFlavorUtil.isPdf(activity));
    }

    public void onEmptyClick(View view) {

    }

    /**
     * Check-update and rate each log their own event and then send the user to this app's store
     * listing through openMarket.
     */
    public void onCheckUpdateClick(View view) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_check_update);
        openMarket();
    }

    public void onPrivacyClick(View v) {
        DataCollectionDialog dialog = new DataCollectionDialog(v.getContext());
        dialog.show();
    }


    /**
     * Dialog for the data-collection choice; a checkbox change is stored only when OK is pressed,
     * and cancel dismisses without saving it.
     */
    class DataCollectionDialog extends AlertDialog {

        public DataCollectionDialog(@NonNull Context context) {
            super(context);
            buildView(context);
        }

        private void buildView(final Context context) {
            View content = LayoutInflater.from(context).inflate(R.layout.activity_home_about_data_collection, null);
            final CheckBox checkBox = content.findViewById(R.id.accept);
            // Starts from the saved setting, so reopening the dialog shows the last choice
            // confirmed with OK.
            checkBox.setChecked(UserSettings.isDataCollectionEnabled(context));

            content.findViewById(R.id.private_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://www.appsflyer.com/privacy-policy/");
                    dismiss();
                }
            });
            // Shows the confirmation and dismisses this dialog at once; deletion only starts if
            // the user confirms in the second dialog.
            content.findViewById(R.id.eliminate_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmEliminate(view.getContext());
                    dismiss();
                }
            });
            content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            content.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the choice and at once starts or stops tracking to match it, so the
                    // stored setting and the tracker stay in step.
                    if (checkBox.isChecked()) {
                        UserSettings.setDataCollectionEnabled(v.getContext(), true);
                        AppsFlyerTracker.INSTANCE.startTracking(v.getContext());
                    } else {
                        UserSettings.setDataCollectionEnabled(v.getContext(), false);
                        AppsFlyerTracker.INSTANCE.stopTracking(v.getContext());
                    }
                    dismiss();
                }
            });
            setView(content);
        }

        private void confirmEliminate(final Context context) {
            // The cancel button only closes; the confirm button sends the deletion request using
            // this dialog's context.
            new PDFDialogBuilder(context).setTitle(R.string.home_about_data_dialog_affirm_title)
                    .setMessage(R.string.home_about_data_dialog_affirm_message)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton(R.string.home_about_data_dialog_affirm_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteUserData(getContext());
                }
            }).show();
        }

        private void deleteUserData(Context context) {
            // The reply arrives in DeleteUserCallback, which acts only on a success code.
            AppsFlyerTracker.INSTANCE.deleteData(context, new DeleteUserCallback(this, context));
        }
    }

    public void onFavorClick(View v) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_favor);
        openMarket();
    }

    /**
     * Uses the store app directly when something on the device handles the market URI inside the
     * store package; otherwise it clears the package and switches to the store's web page, e.g.
     * for package com.example.app the fallback is the https details page with id=com.example.app.
     * Any exception from resolving or starting is printed and swallowed.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent.setPackage(null);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onLicenseClick(View v) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_user_license);
        // licenseUrl holds the subclass's subtitle string, so that string is what gets opened
        // here.
        openUrl(licenseUrl.get());
    }

    public void onOpenSourceClick(View v) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_open_source);
        openUrl(openSourceUrl.get());
    }

    public void onTwitterClick(View v) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_twitter);
        openUrl("https://mobile.twitter.com/ExampleApp");
    }

    public void onFacebookClick(View v) {
        Analytics.logEventWithStringRes("Center", "about", R.string.als_about_facebook);
        openUrl("https://www.facebook.com/example-app/");
    }


    /**
     * Unlike openMarket there is no resolve step or fallback here; the view intent goes straight
     * to startActivity.
     */
    public void openUrl(String address) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(address));
        getActivity().startActivity(intent);
    }
}
