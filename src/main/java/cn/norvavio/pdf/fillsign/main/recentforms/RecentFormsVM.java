/*
 * Holds state for the recent forms screen: the list/grid toggle with its icon and text colour, the
 * title of the latest scanned document, a radar tip shown once a day, and the home banner route.
 * It owns a RecentFormsDataSource. refresh clears recentForms, starts the async latest-document
 * scan and reloads the recent list synchronously, while a callback on the data source's
 * latestDocument updates currentDocument and currentTitle. Remote config read at construction
 * supplies the tip flag and the file-count limits and interval passed to RecentFormsListener.
 */
package cn.norvavio.pdf.fillsign.main.recentforms;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.business.config.RecentFormsConfig;
import cn.norvavio.pdf.fillsign.config.CloudConfigManager;
import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.main.recentforms.listener.RecentFormsListener;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.item.RecentFormItem;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class RecentFormsVM extends AndroidViewModel {

    public ObservableField<Drawable> icon = new ObservableField<>();
    /**
     * true means the one-column list layout in RecentFormsFragment; it starts as true.
     */
    public ObservableBoolean visible = new ObservableBoolean(true);
    public ObservableField<RecentFormItem> currentTitle = new ObservableField<>();
    public ObservableInt textColor = new ObservableInt();
    /**
     * Updated only from the latestDocument callback; onRadarClick reads its name.
     */
    private DocumentEntity currentDocument;
    private RecentFormsDataSource dataSource;
    /**
     * loadRecentForms replaces this reference with the data source's list, and the fragment copies
     * its contents into the adapter.
     */
    private List<DocumentEntity> recentForms = new ArrayList<>();
    private RecentFormsConfig recentConfig;
    public ObservableBoolean radarTipVisible = new ObservableBoolean(false);
    /**
     * When null, onTemplateClick falls back to the default template route.
     */
    public CloudConfigItem homeBannerInfo;


    private void loadRecentForms() {
        recentForms = dataSource.fetchRecentDocuments();
    }

    public RecentFormsVM(@NonNull Application application) {
        super(application);
        initialize();
    }

    private void initialize() {
        dataSource = new RecentFormsDataSource();
        // The initial icon matches the initial visible value of true.
        icon.set(getApplication().getDrawable(R.drawable.ic_expand_pdf));
        recentConfig = CloudControlManager.getInstance().getConfig(RecentFormsConfig.class);
        homeBannerInfo = CloudConfigManager.getInstance().getConfig("home_page_solid_img");
        // The tip is evaluated once, when the view model is created.
        updateRadarTip(recentConfig.isRadarTipEnabled());
        dataSource.getLatestDocument().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                //noinspection unchecked
                currentDocument = ((ObservableField<DocumentEntity>) sender).get();
                // A null document leaves the previous title in place.
                if (currentDocument != null) {
                    currentTitle.set(new RecentFormItem(currentDocument.getName()));
                }
            }
        });
    }

    private void refreshLatestDocument() {
        dataSource.refreshLatestDocument();
    }

    private void updateTextColor() {
        // visible true uses color_212529 and false uses color_757F8C.
        int color = visible.get() ? R.color.color_212529 : R.color.color_757F8C;
        textColor.set(getApplication().getResources().getColor(color));
    }

    private void updateIcon() {
        int value = visible.get() ? R.drawable.ic_expand_pdf : R.drawable.ic_shrink_pdf;
        Drawable dr = getApplication().getResources().getDrawable(value);
        icon.set(dr);
    }

    /**
     * The first call on a new day re-enables the tip and stores today's date. For example, a tip
     * dismissed yesterday has yesterday in "date_time", so today the flag is reset to true and the
     * tip shows again. A dismissal made today stays in effect until the date changes. When the
     * config disables the tip, radarTipVisible keeps its initial false.
     */
    private void updateRadarTip(boolean visible) {
        if (visible){
            String date = SharedPrefs.getInstance().get("date_time", "");
            if (!DateUtils.getToday().equals(date)) {
                SharedPrefs.getInstance().put("operational_location", true);
                SharedPrefs.getInstance().put("date_time", DateUtils.getToday());
            }
            boolean isVisible = SharedPrefs.getInstance().get("operational_location", true);
            radarTipVisible.set(isVisible);
            if (isVisible){
                trackRadarEvent("show");
            }
        }
    }


    /**
     * Both the "show" and the "click" actions are reported with the same position value.
     */
    private void trackRadarEvent(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("position", "home_bottom_right");
        bundle.putString("action", action);
        StatEventReporter.getInstance().reportEvent(bundle);
    }

    public List<DocumentEntity> getRecentForms() {
        return recentForms;
    }

    public ObservableBoolean getVisible() {
        return visible;
    }

    /**
     * The old list is cleared, the async scan is started, and then the synchronous reload replaces
     * recentForms, so getRecentForms returns fresh data as soon as this returns.
     */
    public void refresh() {
        recentForms.clear();
        refreshLatestDocument();
        loadRecentForms();
    }

    /**
     * From the fragment, entity is the load type (1, 2 or 3), refresh is the adapter's empty state
     * and number is its selection; the min and max file counts and the show interval come from the
     * remote config.
     */
    public void requestRecentForms(int entity, boolean refresh, ArrayList number, int pageFrom) {
        RecentFormsListener listener = new RecentFormsListener();
        listener.load(entity, refresh, recentConfig.getMinFileCount(), recentConfig.getMaxFileCount(), number, recentConfig.getShowInterval(), pageFrom);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    //===============================================================
    // Event handlers

    public void onToggleClick(View view) {
        // Flipping visible also fires the fragment's property callback, which changes the layout;
        // the colour and icon are then updated to match.
        visible.set(!visible.get());
        updateTextColor();
        updateIcon();
    }

    public void onDismissClick(View view) {
        // Persists the dismissal so updateRadarTip keeps the tip hidden until the stored date
        // differs from today.
        SharedPrefs.getInstance().put("operational_location", false);
        radarTipVisible.set(false);
    }

    public void onTemplateClick(View view) {
        // The banner config's extraValue is used directly as the ARouter path; each click is also
        // reported as a radar "click" event.
        String path = homeBannerInfo == null ? "/main/shell/template/FillTemplateActivity" : homeBannerInfo.extraValue;
        ARouter.getInstance().build(path).navigation(view.getContext());
        trackRadarEvent("click");
    }

    public void onRadarClick(View view) {
        if (currentDocument != null && !TextUtils.isEmpty(currentDocument.getName())) {
            // Stores the current document's name under "radar_path" before the recent documents
            // screen is opened; a null document or an empty name leaves the stored value
            // unchanged.
            SharedPrefs.getInstance().put("radar_path", currentDocument.getName());
        }
        StatEventReporter.getInstance().reportClick(5904, null);
        RecentlyDocumentActivity.start(view.getContext());
    }
}
