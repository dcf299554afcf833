/*
 * Caches PreviewModel view models by string key, so repeated lookups return the same instance;
 * each one is created through the activity's ViewModelProviders scope on first use. A shared
 * instance comes from getInstance. clearAll empties each cached model's edit and selected
 * collections, forgets every key and drops the shared instance, so the next getInstance starts a
 * fresh cache.
 */
package cn.norvavio.pdf.picture.crop;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import app.io.AppLog;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.PreviewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PreviewModelCache {
    public static final String TAG = "p";
    private HashMap<String, PreviewModel> models = new HashMap<>();
    private static PreviewModelCache instance;

    private List<PictureChangeListener> listeners = new ArrayList<>();

    private ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return null;
        }
    };

    public static PreviewModelCache getInstance() {
        if (instance == null) {
            instance = new PreviewModelCache();
        }
        return instance;
    }

    /**
     * Keys by the class's simple name, so two classes with the same simple name in different
     * packages share one model. A null class yields null.
     */
    public PreviewModel getModel(FragmentActivity activity, Class cls) {
        if (cls == null) return null;
        return getModel(activity, cls.getSimpleName());
    }
    /**
     * The activity is used only when the key is missing. Once a model is cached, the one first
     * created for that key is returned for any later activity. A new model gets the key as its
     * filter text.
     */
    public PreviewModel getModel(FragmentActivity activity, String key) {
        AppLog.error(TAG, "get  key : "+key);
        PreviewModel model = models.get(key);
        if (model == null) {
            model = ViewModelProviders.of(activity)
                    .get(key,
                            PreviewModel.class);
            model.setFilterText(key);
            models.put(key, model);
        }
        return model;
    }

    public void clearAll() {
        Collection<PreviewModel> values = models.values();
        for (PreviewModel model : values) {
            clearModel(model);
        }
        models.clear();
        instance = null;
    }
    /**
     * Only empties the model's two collections; the model itself stays in the map until clearAll.
     * Null is ignored.
     */
    public void clearModel(PreviewModel model) {
        if (model != null) {
            model.getEditItems().clear();
            model.getSelectedItems().clear();
        }
    }

    public interface PictureChangeListener {
        void onPictureReplaced(PictureInfo pictureInfo);
        void onPictureRemoved(PictureInfo pictureInfo);
    }
}
