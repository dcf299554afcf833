/*
 * View model behind the signature screen's data binding. Click handlers push values into LiveData
 * events that the activity observes, while ObservableFields carry the undo, pen and subscription
 * state. On construction it registers with the SignBrushRegistry proxy to receive painter lists,
 * and it clears that registry when it is cleared.
 */
package cn.norvavio.pdf.reader.sign;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.brush.model.Painter;
import cn.norvavio.pdf.reader.sign.registry.PainterSource;
import cn.norvavio.pdf.reader.sign.registry.SignBrushRegistry;

import java.util.List;

public class SignMainVM extends AndroidViewModel implements PainterSource.PainterListObserver {

    private MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();

    private MutableLiveData<Boolean> colorMenuEvent = new MutableLiveData<>();

    private MutableLiveData<Boolean> sizeMenuEvent = new MutableLiveData<>();

    private MutableLiveData<Boolean> subscribeEvent = new MutableLiveData<>();

    private MutableLiveData<String> actionEvent = new MutableLiveData<>();

    private MutableLiveData<String> clearEvent = new MutableLiveData<>();

    /**
     * True while no long enough stroke exists; in that state the action button sends the scan text
     * and clear clicks are ignored.
     */
    public ObservableField<Boolean> canUndo = new ObservableField<>(true);

    public ObservableField<Boolean> penMode = new ObservableField<>(true);

    public ObservableField<Boolean> isSubscribed = new ObservableField<>(false);

    public String scanText;

    public String okText;

    public String clearText;

    public String createSignText;

    /**
     * Set by a qualifying stroke and reset only by a clear click, so later short strokes cannot
     * switch canUndo back on.
     */
    private boolean hasPainted;

    public SignMainVM(@NonNull Application application) {
        super(application);
        scanText = getApplication().getResources().getString(R.string.pdf_sign_scan_text);
        okText = getApplication().getResources().getString(R.string.public_ok);
        clearText = getApplication().getResources().getString(R.string.public_clear);
        createSignText = getApplication().getResources().getString(R.string.pdf_fill_create_sign);
        hasPainted = false;
        SignBrushRegistry.getInstance().getProxy().registerObserver(this);
    }

    public MutableLiveData<Boolean> getColorMenuEvent() {
        return this.colorMenuEvent;
    }

    public MutableLiveData<Boolean> getSizeMenuEvent() {
        return this.sizeMenuEvent;
    }

    public MutableLiveData<String> getActionEvent() {
        return this.actionEvent;
    }

    public ObservableField<Boolean> getCanUndo() {
        return canUndo;
    }

    public ObservableField<Boolean> getPenMode() {
        return penMode;
    }

    @Override
    public void setPainters(List<Painter> smallPainter) {
        // The last stroke counts as drawn once it has more than 13 points
        if (smallPainter != null && smallPainter.size() > 0 && smallPainter.get(smallPainter.size() - 1).getPoints().size() > 13) {
            canUndo.set(false);
            hasPainted = true;
        } else {
            if (hasPainted) {
                return;
            }
            canUndo.set(true);
        }
    }

    public void onSubscribeClick(View view) {
        subscribeEvent.setValue(true);
    }

    public void onColorMenuClick(View view) {
        colorMenuEvent.setValue(true);
    }

    public void onSizeMenuClick(View view) {
        sizeMenuEvent.setValue(true);
    }

    public void onActionClick(View view) {
        // Sends scanText before anything is drawn and okText after; SignMainActivity compares the
        // value with the scan string to choose scan or save.
        actionEvent.setValue(canUndo.get() ? scanText : okText);
    }

    public void onCloseClick(View view) {
        closeEvent.setValue(true);
    }

    public void onClearClick(View view) {
        // Fires only once something counts as drawn, and resets hasPainted; the activity's clear
        // handler then sets canUndo back to true.
        if (!canUndo.get()) {
            clearEvent.setValue(clearText);
            hasPainted = false;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Empties the shared brush registry when this view model is discarded.
        SignBrushRegistry.getInstance().clearAll();
    }

    public MutableLiveData<Boolean> getSubscribeEvent() {
        return subscribeEvent;
    }

    public MutableLiveData<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public MutableLiveData<String> getClearEvent() {
        return clearEvent;
    }
}
