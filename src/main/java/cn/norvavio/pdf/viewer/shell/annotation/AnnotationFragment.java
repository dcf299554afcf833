/*
 * Hosts the annotation toolbar. initView puts AnnotationManager and DataStates into annotation
 * mode, creates an AnnotationVM, and binds it as the manager's view model and action listener. It
 * then wires the slide list, the stroke seek bar and the keyboard listener. The view model
 * publishes tool changes through LiveData, and the observers here reload SlideAdapter with the
 * chosen tool's items and slide the panel in or out. Items picked in the adapter flow back as
 * AnnotationEvents to the manager's current logic. onRelease and onDestroy undo these bindings and
 * modes and restore the screen orientation.
 */
package cn.norvavio.pdf.viewer.shell.annotation;

import android.arch.lifecycle.Observer;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.Observable;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.debug.DebugChecks;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.TypewriterAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationFragmentBinding;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.reader.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.BaseToolBarFragment;
import cn.norvavio.pdf.viewer.shell.annotation.widget.AnimationHelper;
import cn.norvavio.pdf.viewer.shell.annotation.widget.adapter.AnnotationItemProvider;
import cn.norvavio.pdf.viewer.shell.annotation.widget.adapter.SlideAdapter;

/**
 * Drawing toolbar ui control.
 */

public final class AnnotationFragment extends BaseToolBarFragment<PdfAnnotationFragmentBinding> implements SoftKeyboardUtil.KeyboardHeightListener.KeyboardListener {

    /**
     * Created in initView and set to null in onRelease, so onBackPressed and the slide animation
     * callbacks check it for null before use.
     */
    private AnnotationVM viewModel;

    /**
     * Created in initSlideList, which initView runs before observeViewModel because that method
     * registers the item listener on it.
     */
    private SlideAdapter slideAdapter;
    /**
     * Tool type last seen by the tool-state observer; -1 means none, so the first published state
     * counts as a tool change.
     */
    private int currentToolType = -1;
    /**
     * Config of the selected tool, replaced on each tool change and updated in place with colour
     * and opacity picks from the slide list.
     */
    private AnnotationConfig currentConfig;
    /**
     * Height reported by onKeyboardShow, 0 while the keyboard is hidden; read by
     * updateSlidePosition and updateClipBounds.
     */
    private int keyboardHeight;
    /**
     * Attached at the end of initView and detached in onRelease.
     */
    private SoftKeyboardUtil.KeyboardHeightListener keyboardHelper;

    /**
     * Consumes back when the annotation view handles it, or else when a tool is on. isToolActive
     * also switches that tool off, so one back press deselects the tool and a later one falls
     * through. Short-circuit evaluation skips isToolActive when the annotation view already
     * handled the press.
     */
    @Override
    public final boolean onBackPressed() {
        return ReaderViewsManager.getInstance() != null
                && ReaderViewsManager.getInstance().getReaderView() != null
                && viewModel != null
                && ((ReaderViewsManager.getInstance().getReaderView().getAnnotationView() != null
                && ReaderViewsManager.getInstance().getReaderView().getAnnotationView().handleBackPressed()) || viewModel.isToolActive());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pdf_annotation_fragment;
    }

    @Override
    protected final View getBottomToolBar() {
        return ((PdfAnnotationFragmentBinding) binding).bottomToolBar;
    }

    @Override
    protected final View getTopToolBar() {
        return ((PdfAnnotationFragmentBinding) binding).topToolBar;
    }

    /**
     * Reverses initView: the view model is unbound from AnnotationManager, DataStates returns to
     * enabled, mode 0 and not editing, and the keyboard listener is detached.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        AnnotationManager.getInstance().bind(null, null);
        AnnotationManager.getInstance().setActionListener(null);
        DataStates.getInstance().setEnabled(true);
        DataStates.getInstance().setMode(0);
        DataStates.getInstance().setEditing(false);
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        keyboardHelper = null;
        viewModel = null;
    }

    /**
     * f is added to 1 for the slide layout's alpha: f of 0 leaves it opaque, -0.5 makes it half
     * transparent and -1 fully transparent.
     */
    @Override
    protected final void onToolBarAnimate(float f) {
        super.onToolBarAnimate(f);
        ((PdfAnnotationFragmentBinding) binding).slideLayout.setAlpha(1.0F + f);
    }

    @Override
    protected final void initView(@NonNull View view) {
        super.initView(view);
        currentToolType = -1;

        // These modes are undone in onDestroy (manager mode 1) and onRelease and onDestroy
        // (DataStates mode 0).
        AnnotationManager.getInstance().setMode(2);
        DataStates.getInstance().setMode(1);
        // The view model must exist before it is bound and before initSizeAndListeners reads it,
        // and initSlideList must run before observeViewModel, which registers a listener on
        // slideAdapter.
        viewModel = new AnnotationVM((BasePDFReader) requireActivity());
        binding.setViewModel(viewModel);
        AnnotationManager.getInstance().bind(viewModel, ((PdfAnnotationFragmentBinding) binding).annotationLayout);
        AnnotationManager.getInstance().setActionListener(viewModel);
        bindLogics();

        DataStates.getInstance().setActive(false);
        initToolBars();
        initSlideList();
        observeViewModel();
        initSizeAndListeners();

        keyboardHelper = SoftKeyboardUtil.KeyboardHeightListener.attach(requireActivity(), this);
        // Runs after bind and setActionListener, so the manager already reports to this view
        // model.
        AnnotationManager.getInstance().applyPendingAnnotation();
        cn.norvavio.pdf.viewer.shell.ShellUtils.fitStatusBar(((PdfAnnotationFragmentBinding) getBinding()).statusBarSpace);
    }

    /**
     * Syncs the stroke seek bar with tool 1's stored config and installs the seek bar and
     * eraser-flag listeners. Progress and strokeSize are set before the listener is attached, so
     * this initial setProgress emits no event.
     */
    private void initSizeAndListeners() {
        AnnotationConfig config = AnnotationItemProvider.getInstance().getParam(1);
        DebugChecks.checkNotNull(config);

        final int stroke = config.strokeSize;
        ((PdfAnnotationFragmentBinding) binding).strokeSeekBar.setProgress(stroke / 10 - 1);
        viewModel.strokeSize.set(stroke);
        ((PdfAnnotationFragmentBinding) binding).strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int index, boolean fromUser) {

                // Stroke changes only take effect while AnnotationManager is in mode 3.
                if (AnnotationManager.getInstance().getMode() != 3) {
                    return;
                }

                // each seek bar step stands for 10 units of stroke size
                int progress = (index + 1) * 10;
                // A step that maps to the current size is dropped, so the same size is not sent
                // twice.
                if(progress == viewModel.strokeSize.get()) {
                    return;
                }
                viewModel.strokeSize.set(progress);

                AnnotationEvent.Builder builder = new AnnotationEvent.Builder();
                // Type 3 events carry a size; the item listener below reads type 4 as colour and 5
                // as opacity.
                builder.setType(3);
                builder.setSize(progress);
                AnnotationEvent event = builder.build();
                // Tool 1's parameters are updated first, so the config handed to the view model
                // just below already holds the new size when the current logic applies the event.
                AnnotationItemProvider.getInstance()
                        .updateParam(1, event);

                BaseAnnotationLogic current = AnnotationManager.getInstance().getCurrentLogic();
                DebugChecks.checkNotNull(current);

                viewModel.setActiveConfig(
                        AnnotationItemProvider.getInstance()
                                .getParam(1));
                current.applyEvent(event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Swaps the slide list and the eraser layout while the eraser is on; INVISIBLE keeps each
        // view's space in the layout.
        viewModel.eraserFlag.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (viewModel.eraserFlag.get()) {
                    ((PdfAnnotationFragmentBinding) binding).slideList.setVisibility(View.INVISIBLE);
                    ((PdfAnnotationFragmentBinding) binding).eraserLayout.setVisibility(View.VISIBLE);
                } else {
                    ((PdfAnnotationFragmentBinding) binding).slideList.setVisibility(View.VISIBLE);
                    ((PdfAnnotationFragmentBinding) binding).eraserLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Hands the shared edit container to the logics at index 1 and 5 only when they are the ink
     * and typewriter logics; any other logic type there is left unprepared.
     */
    private void bindLogics() {
        BaseAnnotationLogic logic = AnnotationManager.getInstance()
                .getLogicAt(1);
        if (logic instanceof InkAnnotationLogic) {
            ((InkAnnotationLogic) logic).onPrepare(((PdfAnnotationFragmentBinding) binding).editContainer);
        }

        logic = AnnotationManager.getInstance()
                .getLogicAt(5);
        if (logic instanceof TypewriterAnnotationLogic) {
            ((TypewriterAnnotationLogic) logic).onPrepare(((PdfAnnotationFragmentBinding) binding).editContainer);
        }
    }

    private void observeViewModel() {
        viewModel.getToolStateData().observe(this, new Observer<AnnotationVM.ToolState>() {
            @Override
            public void onChanged(@Nullable AnnotationVM.ToolState state) {
                if (state == null) {
                    return;
                } else if (currentToolType != state.toolType) {
                    currentToolType = state.toolType;
                    if (state.config != null) {
                        currentConfig = state.config;
                    } else {
                        currentConfig = AnnotationItemProvider.getInstance().getParam(currentToolType);
                    }
                    // onlyConfig is true when the state carried no config, and then currentConfig
                    // is not applied to the loaded items.
                    onToolChanged(state.toolType, state.config == null);

                    // When this observer is active it runs inside the view model's setValue,
                    // before updateToolState passes activeConfig to selectAnnotationType, so that
                    // call receives this config.
                    viewModel.setActiveConfig(currentConfig);
                    return;
                } else if (state.toolType == 0) {
                    return;
                }

                if (state.deselecting) {
                    hideSlideWithAnimation();
                } else {
                    showSlideWithAnimation();
                }
            }
        });
        viewModel.getRefreshData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                slideAdapter.refreshItems();
            }
        });
        // Posted while a text markup tool's annotation view changes visibility, and with false
        // when switching from another active tool to note.
        viewModel.getVisibilityData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                if (visible == null) {
                    return;
                }

                if (visible) {
                    showSlideWithAnimation();
                } else {
                    hideSlideWithAnimation();
                }
            }
        });
        // Posted by the view model's onAnnotationFinished.
        viewModel.getUpdateData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                slideAdapter.refreshView();
            }
        });

        // Starts with an empty config so the item listener has one before any tool is chosen.
        currentConfig = new AnnotationConfig();
        slideAdapter.setOnItemSelectedListener(new SlideAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AnnotationEvent event) {
                BaseAnnotationLogic current = AnnotationManager.getInstance().getCurrentLogic();
                if (current == null) {
                    return;
                }
                // After the logic applies the event, colour (type 4) and opacity (type 5) are
                // copied into currentConfig. After a tool change the view model's activeConfig is
                // this same object, so the picks also reach the next selectAnnotationType call.
                current.applyEvent(event);

                if (currentConfig == null) {
                    currentConfig = new AnnotationConfig();
                }

                if (4 == event.type) {
                    currentConfig.color = event.color;
                } else if (5 == event.type) {
                    currentConfig.opacity = event.opacity;
                }

                // Picking an item while the ink logic (type 1) is current turns off whichever
                // eraser mode is on.
                if (1 == current.getType()) {
                    viewModel.restoreEraserState();
                }
            }
        });
    }

    /**
     * The content rectangle depends on the bottom toolbar's bounds, so it is recomputed on every
     * layout change.
     */
    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        super.onLayoutChange(view, i, i2, i3, i4, i5, i6, i7, i8);
        updateClipBounds(getBottomToolBar());
    }

    @Override
    public void onKeyboardShow(int height) {
        keyboardHeight = height;
        updateSlidePosition();
    }

    @Override
    public void onKeyboardHide() {
        keyboardHeight = 0;
        updateSlidePosition();
    }

    /**
     * With the keyboard shown, the slide moves by toolbar height minus keyboard height. A 150 px
     * toolbar and an 800 px keyboard give -650, lifting the slide 650 px. When the keyboard is
     * hidden, the slide goes back to 0.
     */
    private void updateSlidePosition() {
        View layout = getBottomToolBar();
        if (keyboardHeight > 0) {
            ((PdfAnnotationFragmentBinding) getBinding()).slideLayout.setTranslationY(layout.getHeight() - keyboardHeight);
        } else {
            ((PdfAnnotationFragmentBinding) getBinding()).slideLayout.setTranslationY(0);
        }
        updateClipBounds(layout);
    }

    private void updateClipBounds(View layout) {
        // The top edge rises to bottom minus keyboard height when that is higher: top 1800, bottom
        // 1950 and keyboard 800 give min(1800, 1150) = 1150, and with no keyboard it stays at the
        // toolbar's top.
        tempRect.set(layout.getLeft(), Math.min(layout.getTop(), layout.getBottom() - keyboardHeight),
                layout.getRight(), layout.getBottom());
        setContentRect(tempRect, 4);
    }

    private void initSlideList() {
        slideAdapter = new SlideAdapter(getContext());
        ((PdfAnnotationFragmentBinding) binding).slideList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((PdfAnnotationFragmentBinding) binding).slideList.setAdapter(slideAdapter);
    }

    /**
     * Note (type 0) and tools without slide items return early and leave the slide as it was. For
     * any other tool the adapter loads its items, takes currentConfig unless onlyConfig is set,
     * redraws, and the slide is shown.
     */
    private void onToolChanged(int toolType, boolean onlyConfig) {
        if (toolType == 0
                || null == AnnotationItemProvider.getInstance().getItems(toolType)) {
            // nothing to show on the slide for this tool
            return;
        }

        slideAdapter.loadItems(toolType);
        if (!onlyConfig) {
            slideAdapter.applyConfig(currentConfig);
        }
        slideAdapter.refreshView();
        updateToolbarVisibility(toolType);
    }

    private void updateToolbarVisibility(int toolType) {
        ((PdfAnnotationFragmentBinding) binding).strokeLayout.setVisibility(toolType == 1 ? View.VISIBLE : View.GONE);
        showSlideWithAnimation();
    }

    /**
     * Both eraser flags are cleared first, and the eraserFlag callback then brings back the slide
     * list in place of the eraser layout. Setting translation to minus the toolbar height also
     * drops any keyboard offset from updateSlidePosition. The layout turns VISIBLE only when the
     * enter animation ends.
     */
    private void showSlideWithAnimation() {
        if(null != viewModel) {
            viewModel.eraserFlag.set(false);
            viewModel.inkEraserFlag.set(false);
        }
        ((PdfAnnotationFragmentBinding) binding).slideLayout.setTranslationY(-getToolBarHeight());
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.annotation_slide_enter_anim);
        anim.setAnimationListener(new AnimationHelper.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((PdfAnnotationFragmentBinding) binding).slideLayout.setVisibility(View.VISIBLE);
            }
        });
        ((PdfAnnotationFragmentBinding) binding).slideLayout.startAnimation(anim);
    }

    /**
     * The flags are cleared only when the exit animation ends, by which time onRelease may already
     * have set viewModel to null, hence the check.
     */
    private void hideSlideWithAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.annotation_slide_exit_anim);
        anim.setAnimationListener(new AnimationHelper.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((PdfAnnotationFragmentBinding) binding).slideLayout.setVisibility(View.INVISIBLE);
                if (viewModel != null) {
                    viewModel.eraserFlag.set(false);
                    viewModel.inkEraserFlag.set(false);
                }
            }
        });
        ((PdfAnnotationFragmentBinding) binding).slideLayout.startAnimation(anim);
    }

    /**
     * Rebuilds the slide items for the current tool; before any tool is chosen currentToolType is
     * still -1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (slideAdapter != null) {
            slideAdapter.loadItems(currentToolType);
            slideAdapter.refreshView();
        }
    }

    /**
     * Leaves annotation mode: DataStates mode 0, page annotations flushed with true, manager mode
     * 1. The orientation returns to the reader's scroll orientation when isShowLabel is true and
     * is otherwise unlocked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        DataStates.getInstance().setMode(0);
        AnnotationManager.getInstance().flushPageAnnotations(true);
        AnnotationManager.getInstance().setMode(1);
        ReaderSettings settings = DataStates.getInstance().getReaderManager();
        setScreenOrientation(settings.isShowLabel() ? settings.getScrollOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested on each resume while this fragment is shown; onDestroy lifts it
        // again.
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ShareEventReporter.getInstance().trackHomePageEntry(getActivity(),
                22354);
    }

    private void setScreenOrientation(int orientation) {
        requireActivity().setRequestedOrientation(orientation);
    }

    /**
     * Reads viewModel and slideAdapter, so it only works after initView and before onRelease.
     */
    @Override
    public void applyTheme() {
        int textColor = ThemeManager.getCachedColor(R.styleable.reader_window_icon_color);
        viewModel.tintColor.set(textColor);

        ((PdfAnnotationFragmentBinding) getBinding()).topToolBar.setBackgroundColor(ThemeManager
                .getCachedColor(R.styleable.reader_window_background_color));
        ((PdfAnnotationFragmentBinding) getBinding()).toolBarBackground.setBackgroundColor(ThemeManager
                .getCachedColor(R.styleable.reader_window_background_color));
        int cornerRadius = DisplayUtils.dpToPxInt(getContext(), 4);
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, all
        // 4 dp here.
        float[] radius = new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius};
        RoundRectShape rr = new RoundRectShape(radius, null, null);
        ShapeDrawable shape = new ShapeDrawable(rr);
        shape.getPaint().setColor(ThemeManager
                .getCachedColor(R.styleable.reader_window_background_color));
        ((PdfAnnotationFragmentBinding) getBinding()).slideBackground.setBackground(shape);

        ThemeManager.applyTextStyle(textColor, textColor,
                new TextView[]{((PdfAnnotationFragmentBinding) getBinding()).titleText,
                        ((PdfAnnotationFragmentBinding) getBinding()).actionText});

        ThemeManager.applyImageTint(ThemeManager.getCachedColor(R.styleable.reader_window_icon_color),
                new ImageView[]{((PdfAnnotationFragmentBinding) getBinding()).undoIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).redoIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).eraserIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).inkEraserIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).backIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).closeIcon,
                        ((PdfAnnotationFragmentBinding) getBinding()).moreIcon});

        slideAdapter.setBgMode(
                DataStates.getInstance().getReaderManager().getBgMode());
    }

    /**
     * Reused by updateClipBounds so that each layout or keyboard change does not allocate a new
     * rectangle.
     */
    private final RectF tempRect = new RectF();

}
