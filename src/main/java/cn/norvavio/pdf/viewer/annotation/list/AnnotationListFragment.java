/*
 * Displays the document's annotations in a list panel built on AnnotationAdapter and
 * AnnotationListVM. onViewCreated creates the view model, calls requestAnnotationData and then
 * initViews, which wires up the adapter, an empty-list tip and two listeners. Annotation data
 * arrives through an AnnotationSelectionUtil listener, either page by page or as one complete
 * list. Create, update or delete events on an annotation observer empty the list and re-add that
 * listener. releaseView clears the selection and unregisters the observer; the shared annotations
 * list is the state both paths write to.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationHost;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationObservable.AnnotationObserver;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationSelectionUtil;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationSelectionUtil.SelectionListener;
import cn.norvavio.pdf.viewer.binding.AnnotationListBinding;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.shell.ShellThemeFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF 标注
 */
@Route(path = "/viewer/AnnotationListFragment")
public class AnnotationListFragment extends ShellThemeFragment<AnnotationListBinding> {
    private AnnotationAdapter adapter;
    private AnnotationListVM viewModel;
    /**
     * Accumulated list handed to the adapter by reference; it is null until the first load
     * callback.
     */
    private List<Annotation> annotations;
    private SelectionListener listener;
    private AnnotationObserver annotationObserver;

    @Override
    protected int getLayoutRes() {
        return R.layout.pdf_annotation_list_fragment;
    }

    @Override
    protected View getRootView() {
        return getBinding().titleLayout;
    }

    @Override
    protected void releaseView() {
        AnnotationSelectionUtil.clearSelection();
        super.releaseView();
        listener = null;

        // Without this step, later annotation events would still reach reloadAnnotations after the
        // view is released.
        AnnotationUtil.getHelper().unregisterObserver(annotationObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        viewModel = new AnnotationListVM(requireActivity());
        binding.setViewModel(viewModel);

        // requestAnnotationData runs before initViews, so the host is notified before the adapter
        // and listeners exist.
        requestAnnotationData();
        initViews();
    }

    @Override
    protected void onPanelHidden(boolean inverse, int height) {
        super.onPanelHidden(inverse, height);
        ((AnnotationListBinding) binding).recyclerList.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onPanelShown(boolean inverse, int height) {
        // Bottom padding equal to the panel height keeps the last rows from being covered;
        // onPanelHidden resets it to zero.
        super.onPanelShown(inverse, height);
        ((AnnotationListBinding) binding).recyclerList.setPadding(0, 0, 0, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view model exists only after onViewCreated, so configuration changes before that are
        // ignored.
        if (null != viewModel) {
            viewModel.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareEventReporter.getInstance().trackHomePageEntry(getActivity(), 22361);
    }

    private void requestAnnotationData() {
        // The host may be absent; when present, onAnnotationFinished is called on it before the
        // list is built.
        AnnotationHost host = AnnotationManager.getInstance().getCompletionListener();
        if (host != null) {
            host.onAnnotationFinished();
        }
    }

    private void initViews() {
        // On a first view creation annotations is still null, so the adapter starts with no rows
        // until a load callback arrives.
        adapter = new AnnotationAdapter(getContext(), viewModel, annotations);
        ((AnnotationListBinding) binding).recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        ((AnnotationListBinding) binding).recyclerList.setAdapter(adapter);

        // Registered after the adapter's constructor has already rebuilt once, so the empty tip
        // follows only from the next rebuild on; every rebuildItems calls notifyDataSetChanged,
        // which lands here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boolean show = adapter.getItemCount() == 0;
                int visibility = show ? View.VISIBLE : View.GONE;
                ((AnnotationListBinding) binding).emptyTipsText.setVisibility(visibility);
            }
        });

        listener = new SelectionListener() {
            @Override
            public void onPageLoaded(int pageIndex, List<Annotation> pageAnnotations) {
                // Pages add to the same list in callback order, and a null or empty page causes no
                // rebuild. Example: pages delivering 3, 0 and 2 annotations leave 5 entries after
                // two rebuilds.
                if (annotations == null) {
                    annotations = new ArrayList<>();
                }

                if (pageAnnotations != null && pageAnnotations.size() > 0) {
                    annotations.addAll(pageAnnotations);
                    adapter.setAnnotations(annotations);
                }
            }

            @Override
            public void onAllLoaded(List<Annotation> allAnnotations) {
                // Replaces the list reference with the complete list, so later page callbacks and
                // reloads work on that object.
                annotations = allAnnotations;
                adapter.setAnnotations(annotations);
            }
        };
        AnnotationSelectionUtil.addListener(listener);

        annotationObserver = new AnnotationObserver() {
            @Override
            public void onCreated(Annotation annotation) {
                reloadAnnotations();
            }

            @Override
            public void onUpdated(Annotation annotation) {
                reloadAnnotations();
            }

            @Override
            public void onDeleted(Annotation annotation) {
                reloadAnnotations();
            }
        };
        AnnotationUtil.getHelper().registerObserver(annotationObserver);
    }

    /**
     * Clears the selection first, then empties the list in place, which the adapter shares, and
     * rebuilds so the panel shows empty; it then adds the listener again for fresh callbacks.
     */
    private void reloadAnnotations() {
        AnnotationSelectionUtil.clearSelection();
        if (annotations != null) {
            annotations.clear();
        }
        adapter.setAnnotations(annotations);
        AnnotationSelectionUtil.addListener(listener);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        int color = ThemeManager.getCachedColor(R.styleable.reader_window_background_color);
        getBinding().titleLayout.setBackgroundColor(color);

        color = ThemeManager.getCachedColor(R.styleable.reader_window_text_color);
        ThemeManager.applyTextStyle(Integer.MIN_VALUE, color, new TextView[]{getBinding().titleText});

        color = ThemeManager.getCachedColor(R.styleable.reader_window_background_color);
        getBinding().listFrame.setBackgroundColor(color);

        int bgMode = AnnotationManager.getInstance().getRenderView().getReadBGMode();
        // The two header icons are tinted only in read background mode 16; in other modes their
        // tint is left unchanged.
        if (bgMode == 16) {
            int iconTint = ThemeManager.getCachedColor(R.styleable.reader_window_icon_color);
            ThemeManager.applyImageTint(iconTint, new ImageView[]{getBinding().firstImage, getBinding().secondImage});
        }
    }
}
