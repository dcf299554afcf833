/*
 * Connects the font panel's RecyclerView to font list, download, membership and observer sources.
 * The constructor creates the adapter and a FontDownloadDispatcher, registers this object with
 * every source, requests a list refresh and then subscribes to the adapter's observables. A tapped
 * font goes to the dispatcher. Its callbacks enqueue single-package downloads, show a payment
 * dialog, or move a ready font to the top of the list. List updates from FontListManager reload
 * the adapter. unregisterAll detaches from the sources registered in initialize.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.font.view;

import android.databinding.Observable;
import android.databinding.ObservableField;

import cn.norvavio.pdf.font.dialog.FontFreeDialog;
import cn.norvavio.pdf.font.download.FontDownloadDispatcher;
import cn.norvavio.pdf.font.download.FontDownloadQueue;
import cn.norvavio.pdf.font.download.FontFileUtils;
import cn.norvavio.pdf.font.download.FontListManager;
import cn.norvavio.pdf.font.entity.DownloadState;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PayObservable;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.databinding.RecyclerViewBinding;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.observer.ObserverEvent;
import cn.norvavio.pdf.share.observer.ObserverRegistry;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontPanelPresenter implements FontListManager.FontListListener, FontDownloadQueue.FontDownloadListener, FontDownloadDispatcher.FontDispatchListener, ObserverRegistry.ObserverListener, PayObservable.Observer {
    private RecyclerViewBinding panelBinding;
    private FontAdapter fontAdapter;
    private FontDownloadDispatcher fontManager;
    /**
     * Starts false and is only ever set to its own negation in onLoginRequired, so it never holds
     * null; it is exposed for binding.
     */
    private ObservableField<Boolean> loadingState = new ObservableField<>(false);
    private FillWriterEditor readerTextStyle;

    public FontPanelPresenter(RecyclerViewBinding binding) {
        this.panelBinding = binding;
        // initialize must come first because both setFontLoading's listener traffic and
        // bindCallbacks use the adapter and dispatcher it creates.
        initialize();
        setFontLoading(false);
        bindCallbacks();
    }

    private void bindCallbacks() {
        fontAdapter.getHeaderExpandedFlag().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any flip of the header flag, i.e. each tap on the refresh hint, requests a list
                // refresh with false.
                setFontLoading(false);
            }
        });
        fontAdapter.getSelectedFont().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FontFile file = ((ObservableField<FontFile>) sender).get();
                // Every selection, including a re-click that only calls notifyChange, goes to the
                // dispatcher. The dispatcher then calls back through onSinglePackage,
                // onPaymentRequired or onDownloadReady.
                fontManager.dispatch(file);
                // The font name is applied to the editor right away only when the file is already
                // downloaded and a text editor annotation was captured in initialize.
                // requireNonNull throws if the field holds null, after dispatch has already
                // received it.
                if (Objects.requireNonNull(file).getDownloadState() == DownloadState.STATE_DOWNLOADED && readerTextStyle != null) {
                    readerTextStyle.setFontName(file.getFontName());
                }
                // The document is marked modified on every selection, even when the font is not
                // yet downloaded.
                DocumentManager.getInstance().getDocument().markModified();
                if (!file.isFree()) {
                    EventTracker.getInstance().logVipFontClick(file.getFontName());
                }
            }
        });
    }

    public void unregisterAll() {
        // The current list is handed back to FontListManager on removal; this undoes the
        // registrations made in initialize.
        FontListManager.getInstance().removeListenerAndUpdate(this, fontAdapter.getFontList());
        FontDownloadQueue.getInstance().removeListener(this);
        ObserverRegistry.getInstance().unregisterObserver(this);
        MemberUtils.getMemberHelper().unregisterObserver(this);
    }

    @Override
    public void onUnzipped(FontFile file) {
        if (fontAdapter != null) {
            // After an unzip, local files are re-checked across the whole list so download states
            // are current before the font rows are rebound.
            FontFileUtils.checkLocalFiles(fontAdapter.getFontList());
            fontAdapter.refreshHeader();
        }
    }

    @Override
    public void onQueued(FontFile file) {
        if (fontAdapter != null) {
            fontAdapter.refreshHeader();
        }
    }

    @Override
    public void onProgress(FontFile file, float downloaded, long fileSize) {
    }

    @Override
    public void onError(FontFile file, String msg) {
        if (fontAdapter != null) {
            fontAdapter.refreshHeader();
        }
    }

    @Override
    public void onSinglePackage(FontFile file) {
        // A font with a single package is queued for download directly; the multiple-package
        // callback below does nothing.
        FontDownloadQueue.getInstance().enqueue(file);

    }

    @Override
    public void onMultiplePackages(FontFile file, List<FontPackage> packageList) {

    }

    @Override
    public void onPaymentRequired(FontFile file) {
        new FontFreeDialog(panelBinding.getRoot().getContext(), file).show();
    }

    @Override
    public void onEvent(ObserverEvent event) {
        setFontLoading(true);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDownloaded(FontFile file) {
    }

    @Override
    public void onDownloadReady(FontFile file) {
        // selectFont moves the file to the front and marks it selected; refreshHeader then rebinds
        // every font row.
        fontAdapter.selectFont(file);
        fontAdapter.refreshHeader();
    }

    @Override
    public void onError(String msg){
        // A failed list load sets loadingFlag, which shows the header's refresh container. It also
        // empties the list, so only the header row remains (count 1).
        fontAdapter.getLoadingFlag().set(true);
        fontAdapter.setFontList(new ArrayList<FontFile>());
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String msg) {
        setFontLoading(true);
    }


    @Override
    public void onLoginRequired(String intentAction) {
        FontListManager.getInstance().updateList(fontAdapter.getFontList());
        // Flips loadingState after handing the current list to FontListManager.updateList.
        ObservableField<Boolean> state = loadingState;
        Boolean value = state.get();
        ObjectUtil.requireNonNull(value);
        state.set(!value);
    }

    public void initialize() {
        fontAdapter = new FontAdapter();
        fontManager = new FontDownloadDispatcher();
        ObserverRegistry.getInstance().registerObserver(this);
        MemberUtils.getMemberHelper().registerObserver(this);
        panelBinding.recyclerView.setAdapter(fontAdapter);

        FontListManager.getInstance().addListener(this);
        FontDownloadQueue.getInstance().addListener(this);
        fontManager.setListener(this);

        // Only a FillWriterEditor annotation gets font names applied; for any other current object
        // readerTextStyle stays null.
        AnnotBaseView annot = AnnotationEditManager.getInstance().getCurrentObject();
        if (annot instanceof FillWriterEditor) {
            readerTextStyle = (FillWriterEditor) annot;
        }
        ReaderLayoutManager.getInstance().getLayout().getRenderView().getMenuUtil().reset();
    }

    @Override
    public void onListUpdated(List<FontFile> fileList) {
        // A null or empty list is ignored, leaving the previous list and loadingFlag in place.
        if (fileList != null && fileList.size() > 0) {
            FontFileUtils.checkLocalFiles(fileList);
            fontAdapter.getLoadingFlag().set(false);
            fontAdapter.setFontList(fileList);
            // headFontVM exists only after the header row has been bound once, so it can be null
            // on the first update.
            if (fontAdapter.getHeadFontVM() != null) {
                fontAdapter.getHeadFontVM().loadCurrentFont();
            }
            fontAdapter.notifyDataSetChanged();
        }
    }

    public void setFontLoading(boolean isShow) {
        // Only forwards the flag to FontListManager.refresh; the list itself arrives later through
        // onListUpdated.
        FontListManager.getInstance().refresh(isShow);
    }

    public ObservableField<Boolean> getLoadingState() {
        return loadingState;
    }

}
