/*
 * Loads template categories from a remote endpoint and exposes them to FillTemplateActivity,
 * together with tab state and finish events. The request starts in the constructor and can be
 * repeated with loadCategories. Its outcome is a single LiveData value: a filtered list on
 * success, or null on any failure. selectedTab holds the tab selection and is set from TabLayout
 * callbacks or by the activity.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.sheet.template.bean.TemplateCategory;
import cn.norvavio.pdf.fillsign.main.sheet.template.bean.TemplateCategoryList;
import cn.norvavio.pdf.fillsign.main.sheet.template.filter.TemplateFilter;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.DefaultParser;
import cn.norvavio.pdf.share.network.http.request.ParamsRequestBuilder;

import okhttp3.Call;

import java.util.List;
import java.util.Locale;

public class FillTemplateVM extends AndroidViewModel
        implements TabLayout.OnTabSelectedListener {

    /**
     * Null means the load failed, not that there are no categories.
     */
    private MutableLiveData<List<TemplateCategory>> categories =
            new MutableLiveData<>();
    private MutableLiveData<Boolean> finishEvents =
            new MutableLiveData<>();
    /**
     * True only when more than one category arrived; the activity sets it.
     */
    public ObservableBoolean hasMultipleTabs = new ObservableBoolean();
    public ObservableInt selectedTab = new ObservableInt();

    public FillTemplateVM(@NonNull Application application) {
        super(application);

        // ViewModelProviders returns the same instance across configuration changes, so the
        // request runs once per activity scope rather than on every recreation.
        loadCategories();
    }

    public void onRetry(View v) {
        // Any posted value, including null, triggers the activity's finish observer.
        finishEvents.setValue(null);
    }

    void selectTab(int index) {
        // Only updates selectedTab; nothing here moves the pager directly.
        selectedTab.set(index);
    }

    ObservableBoolean getHasMultipleTabs() {
        return hasMultipleTabs;
    }

    MutableLiveData<Boolean> getFinishEvents() {
        return finishEvents;
    }

    MutableLiveData<List<TemplateCategory>> getCategories() {
        return categories;
    }

    void loadCategories() {
        // The cast assumes newRequest returns a ParamsRequestBuilder; any other builder type would
        // throw ClassCastException.
        ParamsRequestBuilder request = (ParamsRequestBuilder) ServiceInitializer.newRequest();
        request.url("https://templates.example/v1/template/queryTemplateCategory");
        // The parameters carry the account email, the app package name and version, and the device
        // language tag.
        request.addParam("userid", CloudPrefs.getInstance().getAccountEmail());
        request.addParam("apppackage", ShareApplication.getInstance().getPackageName());
        request.addParam("appversion", ShareApplication.getInstance().getVersionName());
        request.addParam("language", (Object) getLanguageTag());
        request.build()
                .execute(new RequestCallback<TemplateCategoryList>(new DefaultParser()) {
                    @Override
                    public void onSuccess(TemplateCategoryList templateCategoryList) {
                        // Any other code emits null, so the activity's observer shows the error
                        // stub.
                        if (templateCategoryList.getCode() == 200) {
                            // The list is run through TemplateFilter.filterCategories and then
                            // published to the observer.
                            List<TemplateCategory> list = templateCategoryList.getCategories();
                            new TemplateFilter().filterCategories(list);
                            categories.setValue(list);
                        } else {
                            categories.setValue(null);
                        }
                    }

                    @Override
                    public void onError(Call error, int code) {
                        categories.setValue(null);
                    }
                });
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only this callback records a position; the other two do nothing.
        selectedTab.set(tab.getPosition());
    }

    /**
     * Joins language and country with a hyphen, taking the first user locale on Android N and
     * later and the default locale otherwise. For example, "en" and "US" give "en-US", and a
     * locale with no country gives "en-".
     */
    private String getLanguageTag() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
