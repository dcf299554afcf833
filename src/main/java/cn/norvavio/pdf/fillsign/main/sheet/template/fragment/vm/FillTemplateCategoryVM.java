/*
 * Fetches the template list of one category over HTTP and publishes it as LiveData after matching
 * each item against PDF copies already on disk. loadTemplates posts the account email, package
 * name, version name and category id. A successful parse goes through cacheAndPublish, which lets
 * the shared TemplateFileCache fill in each item's folder, status and local path before the value
 * is set. A failed request publishes null, while a null or empty list publishes nothing, so
 * observers keep their previous value.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm.cache.TemplateFileCache;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.JsonResponseParser;

import okhttp3.Call;

import java.util.List;

public class FillTemplateCategoryVM extends AndroidViewModel {

    /**
     * Latest list, or null after a failed request; setValue only works on the main thread.
     */
    private MutableLiveData<List<TemplateItem>> templateState = new MutableLiveData<>();

    private TemplateFileCache templateCache = new TemplateFileCache();

    public FillTemplateCategoryVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Binding runs before setValue so observers never see items whose status or local path is
     * still unset.
     */
    private void cacheAndPublish(List<TemplateItem> templates, String category) {
        if (templates == null || templates.size() == 0) return;
        templateCache.bindLocalFiles(category, templates);
        templateState.setValue(templates);
    }

    public void loadTemplates(int categoryId, final String category) {
        ServiceInitializer
            .post()
                .url("https://templates.example/v1/template/queryFormTemplate")
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .putValue("category_id", categoryId)
            .build()
                .enqueue(new RequestCallback<TemplateListResponse>(new JsonResponseParser()) {
                    @Override
                    public void onSuccess(TemplateListResponse response) {
                        cacheAndPublish(response.getTemplates(), category);
                    }

                    @Override
                    public void onFailure(Call error, int responseCode) {
                        templateState.setValue(null);
                    }
                });
    }

    public MutableLiveData<List<TemplateItem>> getTemplateState() {
        return templateState;
    }
}
