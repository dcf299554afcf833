/*
 * Drives the form-fill toolbar: a top title bar, bottom content, and a floating fill bar whose
 * font, sign, profile and keyboard buttons open panels through a PanelSwitchHelper. initView
 * connects the title view model's share, print and menu observables to ToolbarActions, builds the
 * panel controller, tints the bar icons and subscribes to keyboard-height and font-download
 * events; onRelease removes those subscriptions. Panel callbacks bind a view model per panel id,
 * and switchTo(-1) closes the open panel on back, scroll, keyboard hide or a sign panel event. The
 * static ToolbarState.enabled flag is set when the keyboard shows, cleared when a panel attaches,
 * and read when the keyboard hides.
 */
package cn.norvavio.pdf.reader.shell.toolbar;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.io.FileUtils;

import cn.norvavio.pdf.font.download.FontDownloadQueue;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PanelProfileBaseBinding;
import cn.norvavio.pdf.reader.databinding.PanelSignBinding;
import cn.norvavio.pdf.reader.databinding.RecyclerViewBinding;
import cn.norvavio.pdf.reader.databinding.ToolbarBinding;
import cn.norvavio.pdf.reader.annotation.FormController;
import cn.norvavio.pdf.reader.shell.toolbar.actionImpl.ReaderTitleActionImpl;
import cn.norvavio.pdf.reader.shell.toolbar.callback.ToolbarCallback;
import cn.norvavio.pdf.reader.shell.toolbar.panelswitch.PanelSwitchHelper;
import cn.norvavio.pdf.reader.shell.toolbar.panel.PanelListener;
import cn.norvavio.pdf.reader.shell.toolbar.systembar.SystemBarUtils;
import cn.norvavio.pdf.reader.shell.toolbar.panel.font.view.FontPanelPresenter;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM;
import cn.norvavio.pdf.reader.shell.toolbar.panel.sign.PanelSignVM;
import cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.binding.AbstractProgressBinding;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.KeyboardHeightWatcher;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.save.SaveController;
import cn.norvavio.pdf.viewer.datacenter.DataStates;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Objects;

@Route(path = "/pdf/shell/FillToolBarFragment")
public class FillToolBarFragment extends FillBaseToolBarFragment<ToolbarBinding>
        implements KeyboardHeightWatcher.KeyboardListener, FontDownloadQueue.FontDownloadListener {
    /**
     * Last panel reported by onPanelAttached; refreshCurrentPanel reads it on attach and on
     * resume.
     */
    private PanelView currentPanel;
    private PanelSwitchHelper panelController;
    private PanelSignVM signViewModel;
    private PanelProfileVM profileViewModel;
    private PanelProfileBaseBinding profileBinding;
    private FontPanelPresenter fontPanelView;
    private ReaderTitleActionImpl titleAction;
    /**
     * Stays null until the download view stub is inflated, which is why every use checks for null.
     */
    private AbstractProgressBinding downloadDialog;
    /**
     * Created in initView and detached in onRelease; it reports to this fragment's onKeyboardShown
     * and onKeyboardHidden.
     */
    private KeyboardHeightWatcher fontDownloader;
    // Shows the font button only while something is selected.
    private Runnable floatBarVisibilityTask = () -> getBinding().toolbarContent.fontButton
            .setVisibility(DataStates.getInstance().isSelected() ? View.VISIBLE : View.GONE);

    /**
     * Registered as a scroll task so scrolling the document closes any open panel; the null check
     * covers a scroll before initPanelManager has built the controller.
     */
    private Runnable cancelPanelTask = () -> {
        if (panelController != null) {
            panelController.switchTo(-1);
        }
    };

    /**
     * Builds an unattached View that only carries bounds: the horizontal extent of the bottom
     * content and the vertical extent of the floating bar. With bottom content spanning 0 to 1080
     * and the bar at top 1500 with height 200, the anchor is (0,1500)-(1080,1700). Nothing is set
     * while the bar is hidden.
     */
    private void attachFloatBarAnchor() {
        if (getBinding().toolbarContent.rootLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        View anchor = new View(requireActivity());
        anchor.setLeft(getBinding().pdfBottomContentBinding.pdfBottomContent.getLeft());
        anchor.setTop(getBinding().toolbarContent.rootLayout.getTop());
        anchor.setRight(getBinding().pdfBottomContentBinding.pdfBottomContent.getRight());
        anchor.setBottom(anchor.getTop() + getBinding().toolbarContent.rootLayout.getHeight());
        setAnchorView(anchor, 4);
    }

    private void initFloatBar() {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) getBinding().toolbarContent.fillBar.getLayoutParams();
        // The margin lifts the fill bar above the keyboard, adding the navigation bar height when
        // one is present: keyboard 800 plus navigation bar 126 gives 926.
        int keyboardHeight = SystemBarUtils.getKeyboardHeight(ShareApplication.getInstance());
        if (params.bottomMargin != keyboardHeight) {
            params.bottomMargin = SystemBarUtils.hasNavigationBar(requireActivity(), requireActivity().getWindow())
                    ? keyboardHeight + SystemBarUtils.getNavigationBarHeight(requireActivity())
                    : keyboardHeight;
            getBinding().toolbarContent.fillBar.setLayoutParams(params);
        }
        // The layout task keeps the font button's visibility in step with the selection state.
        DataStates.getInstance().addLayoutTask(floatBarVisibilityTask);

        DataStates.getInstance().addScrollTask(cancelPanelTask);
    }


    /**
     * The first call inflates the stub, whose inflate listener binds downloadDialog; later calls
     * show the existing dialog again.
     */
    private void showDownloadDialog() {
        if (!getBinding().contentHolder.isInflated()) {
            getBinding().contentHolder.getViewStub().inflate();
        } else {
            if (downloadDialog != null) {
                downloadDialog.rootLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void bindFontDownloadViews() {
        // The inflate listener must be in place before the first inflate; initView calls this
        // before registering as a download listener, so the stub cannot inflate first.
        getBinding().contentHolder.setOnInflateListener((stub, inflated) -> {
            downloadDialog = DataBindingUtil.bind(inflated);
            // The cancel button cancels every queued font download.
            Objects.requireNonNull(downloadDialog).cancel.setOnClickListener(
                    (c -> FontDownloadQueue.getInstance().cancelAll()));
        });
        // Previous and next call applyAnnotation with false and true respectively; the clear
        // button commits the form.
        getBinding().toolbarContent.preButton
                .setOnClickListener((clicked -> FormController.getInstance().applyAnnotation(false)));
        getBinding().toolbarContent.nextButton
                .setOnClickListener((clicked -> FormController.getInstance().applyAnnotation(true)));
        getBinding().toolbarContent.clearButton.setOnClickListener((clicked-> {FormController.getInstance().commitForm();
        }));


    }

    /**
     * Remove command tasks.
     */
    @Override
    protected void onRelease() {
        // Each registration made in initView is undone here: font presenter callbacks, the
        // download listener, both shared task lists and the keyboard watcher.
        super.onRelease();
        if (fontPanelView != null) {
            fontPanelView.unregisterAll();
        }
        FontDownloadQueue.getInstance().removeListener(this);
        DataStates.getInstance().removeZoomTask(floatBarVisibilityTask);
        DataStates.getInstance().removeRefreshTask(floatBarVisibilityTask);
        DataStates.getInstance().removeScrollTask(cancelPanelTask);
        if (fontDownloader != null) {
            fontDownloader.detach();
        }
    }

    @Override
    protected View getBottomView() {
        return getBinding().pdfBottomContentBinding.pdfBottomContent;
    }

    @Override
    protected View getTopView() {
        return getBinding().toolbarLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_toolbar_layout;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The view model and its observers are set up only once, so recreating the view reuses
        // titleAction without registering its callbacks twice.
        if (titleAction == null) {
            titleAction = ViewModelProviders.of(this).get(ReaderTitleActionImpl.class);
            this.observeStateChanges();
        }
        getBinding().setToolbarVM(titleAction);
        initFloatBar();
        initPanelManager();
        // -1 matches no button id, so every icon gets the hint tint and every underline is hidden.
        updateToolIcons(-1);
        bindFontDownloadViews();
        fontDownloader = new KeyboardHeightWatcher(getActivity());
        fontDownloader.setKeyboardListener(this);
        FontDownloadQueue.getInstance().addListener(this);
    }

    private void observeStateChanges() {
        // Each of the share, print and menu observables hands a ToolbarCallback to
        // handleToolbarClick: onOpen and cancel perform the action directly, while onClose opens
        // the save-form templates with its own request code, 1101 for share, 1102 for print and
        // 1100 for menu.
        titleAction.getShareShown().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ToolbarActions.getInstance().handleToolbarClick(new ToolbarCallback() {
                    @Override
                    public void onOpen() {
                        ToolbarActions.getInstance().sharePdf(DocumentManager.getInstance().getOriginalPath());
                    }

                    @Override
                    public void onClose() {
                        FillToolBarFragment.this.openSaveFormTemplates(1101);
                    }

                    @Override
                    public void cancel() {
                        ToolbarActions.getInstance().sharePdf(DocumentManager.getInstance().getOriginalPath());
                    }
                });
            }
        });
        titleAction.getPrintShown().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ToolbarActions.getInstance().handleToolbarClick(new ToolbarCallback() {
                    @Override
                    public void onOpen() {
                        ToolbarActions.getInstance().printDocument();
                    }

                    @Override
                    public void onClose() {
                        FillToolBarFragment.this.openSaveFormTemplates(1102);
                    }

                    @Override
                    public void cancel() {
                        ToolbarActions.getInstance().printDocument();
                    }
                });
            }
        });
        titleAction.menuShown.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ToolbarActions.getInstance().handleToolbarClick(new ToolbarCallback() {
                    @Override
                    public void onOpen() {
                        // For the menu, both onOpen and cancel finish the activity.
                        FillToolBarFragment.this.requireActivity().finish();
                    }

                    @Override
                    public void onClose() {
                        FillToolBarFragment.this.openSaveFormTemplates(1100);
                    }

                    @Override
                    public void cancel() {
                        FillToolBarFragment.this.requireActivity().finish();
                    }
                });
            }
        });
    }

    private void initPanelManager() {
        // Without an activity panelController stays null; onBackPressed and cancelPanelTask check
        // for that.
        if (getActivity() == null) {
            return;
        }
        PanelSwitchHelper.Builder controllerBuilder = new PanelSwitchHelper.Builder(getActivity(),
                getBottomView(), getBinding().toolbarContent.rootLayout);
        controllerBuilder.setPanelContainer(getBinding().toolbarContent.panelContainer);
        panelController = controllerBuilder.build();
        panelController.setListener(new PanelListener() {
            @Override
            public void onPanelDismissed() {
            }


            @Override
            public void onPanelOpened() {
            }

            @Override
            public void onPanelStateChanged(int panelId) {
                // Retints the bar icons and underlines for the panel id now shown.
                updateToolIcons(panelId);
            }

            @Override
            public void onPanelMoved(PanelView panelView, int initWidth, int initHeight) {
                int panelId = panelView.getId();
                // The panel's id decides which view model bindPanel attaches.
                bindPanel(panelView, panelId);
            }

            @Override
            public void onPanelAttached(PanelView panelView) {
                // Cleared when a panel attaches, so a later keyboard hide does not close that
                // panel.
                ToolbarState.enabled = false;
                currentPanel = panelView;
                refreshCurrentPanel();
            }

        });
    }

    private void bindProfileList() {
        // Each item edit forwards its field name and value to the profile view model's editor.
        profileBinding.profileContainer.setItemListener(
                (fieldName, fieldValue) -> profileViewModel.getProfileEditor().updateField(fieldName, fieldValue));
    }

    private void refreshCurrentPanel() {
        if (currentPanel != null) {
            // Only the sign panel refreshes, and only once bindPanel has created signViewModel for
            // it.
            if (currentPanel.getId() == R.id.panel_sign) {
                if (signViewModel != null) {
                    signViewModel.refreshImages();
                }
            } else if (currentPanel.getId() == R.id.panel_profile) {
            }
        }

    }

    /**
     * Each of the four buttons gets text_color when panelId equals its own id and the hint color
     * otherwise; passing the keyboard id highlights only the keyboard button. requireNonNull
     * throws if the fragment is detached.
     */
    private void updateToolIcons(long panelId) {
        getBinding().toolbarContent.fontButton
                .setImageDrawable(
                        DisplayUtils.tintDrawable(Objects.requireNonNull(getActivity()),
                                (Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_font))),
                                panelId == R.id.pdf_fill_float_bar_font ? R.color.text_color
                                        : R.color.text_hint_color));

        getBinding().toolbarContent.signButton
                .setImageDrawable(
                        DisplayUtils.tintDrawable(getActivity(),
                                (Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_sign))),
                                panelId == R.id.pdf_fill_float_bar_sign_iv
                                        ? R.color.text_color : R.color.text_hint_color));

        getBinding().toolbarContent.profileButton
                .setImageDrawable(
                        DisplayUtils.tintDrawable(getActivity(),
                                (Objects.requireNonNull(getActivity().
                                        getDrawable(R.drawable.pdf_fill_bar_profile))),
                                panelId == R.id.pdf_fill_float_bar_profile_iv
                                        ? R.color.text_color : R.color.text_hint_color));

        getBinding().toolbarContent.keyboardButton
                .setImageDrawable(
                        DisplayUtils.tintDrawable(getActivity(),
                                (Objects.requireNonNull(
                                        panelId == R.id.pdf_fill_float_bar_keyboard_iv
                                                ? getContext().getDrawable(R.drawable.pdf_fill_bar_keyboard)
                                                : getActivity().getDrawable(R.drawable.pdf_fill_bar_keyboard))),
                                panelId == R.id.pdf_fill_float_bar_keyboard_iv
                                        ? R.color.text_color : R.color.text_hint_color));

        updateToolVisibility(panelId);
    }


    private void bindPanel(PanelView panelView, int panelId) {
        BaseObservable observable;
        Observable.OnPropertyChangedCallback callback;
        // Sign: any change of its visibility observable closes the panel. Profile: binds its view
        // model and list, with no observable. Font: any change of its loading state opens the font
        // purchase activity. Other ids are left unbound.
        if (panelId == R.id.panel_sign) {
            PanelSignBinding panelSignBinding = (PanelSignBinding) panelView.getViewDataBinding();
            signViewModel = ViewModelProviders.of(this).get(PanelSignVM.class);
            panelSignBinding.setVm(signViewModel);
            observable = signViewModel.getPanelVisible();
            callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    panelController.switchTo(-1);
                }
            };
        } else if (panelId == R.id.panel_profile) {
            profileBinding = (PanelProfileBaseBinding) panelView.getViewDataBinding();
            profileViewModel = ViewModelProviders.of(this).get(PanelProfileVM.class);
            profileBinding.setViewModel(profileViewModel);
            bindProfileList();
            return;
        } else if (panelId == R.id.panel_font) {
            RecyclerViewBinding binding = (RecyclerViewBinding) panelView.getViewDataBinding();
            fontPanelView = new FontPanelPresenter(binding);
            observable = fontPanelView.getLoadingState();
            callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    Postcard postcard = ARouter.getInstance().build("/payPay/pay/view/common/font/FontPurchaseActivity");
                    LogisticsCenter.completion(postcard);
                    Intent intent = new Intent(FillToolBarFragment.this.getActivity(), postcard.getDestination());
                    intent.putExtras(postcard.getExtras());
                    FillToolBarFragment.this.startActivity(intent);
                }
            };
        } else {
            return;
        }
        // The callback chosen above is attached to that panel's observable on every call.
        observable.addOnPropertyChangedCallback(callback);
    }

    /**
     * At most one underline shows, the one whose id matches; -1 hides them all.
     */
    private void updateToolVisibility(long menuId) {
        getBinding().toolbarContent.fontLine.setVisibility(menuId == R.id.pdf_fill_float_bar_font
                ? View.VISIBLE : View.GONE);
        getBinding().toolbarContent.signLine.setVisibility(menuId == R.id.pdf_fill_float_bar_sign_iv
                ? View.VISIBLE : View.GONE);
        getBinding().toolbarContent.profileLine.setVisibility(menuId == R.id.pdf_fill_float_bar_profile_iv
                ? View.VISIBLE : View.GONE);
        getBinding().toolbarContent.keyboardLine
                .setVisibility(menuId == R.id.pdf_fill_float_bar_keyboard_iv ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // When the floating bar is visible, back closes the panel; otherwise it hides the title
        // through onHide(null). Either way the press is consumed.
        if (getBinding().toolbarContent.rootLayout.getVisibility() == View.VISIBLE && panelController != null) {
            panelController.switchTo(-1);
            return true;
        }
        if (titleAction != null) {
            titleAction.onHide(null);
        }
        return true;
    }

    @Override
    public void onQueued(FontFile font) {
        showDownloadDialog();
    }

    @Override
    public void onProgress(FontFile font, float percent, long totalSize) {
        if (downloadDialog != null) {
            // percent is used as a multiplier of totalSize: 0.25 of 2,000,000 bytes shows 500,000
            // over 2,000,000, each formatted by formatFileSize.
            downloadDialog.progress
                    .setText(String.format("(%s/%s)", FileUtils.formatFileSize((long) (totalSize * percent)),
                            FileUtils.formatFileSize(totalSize)));
        }
    }


    @Override
    public void onError(FontFile font, String msg) {
        // The toast appears even when the dialog was never inflated.
        if (downloadDialog != null) {
            downloadDialog.rootLayout.setVisibility(View.GONE);
        }
        ToastUtils.showShort(ShareApplication.getInstance(),
                ShareApplication.getInstance().getString(R.string.public_download_fail));
    }

    @Override
    public void onKeyboardShown(int height) {
        // Showing the keyboard enables closing on hide, shows the floating bar, recomputes its
        // bottom margin and highlights the keyboard button.
        ToolbarState.enabled = true;
        getBinding().toolbarContent.rootLayout.setVisibility(View.VISIBLE);
        initFloatBar();
        updateToolIcons(R.id.pdf_fill_float_bar_keyboard_iv);
    }

    @Override
    public void onDownloaded(FontFile font) {
    }

    @Override
    public void onUnzipped(FontFile font) {
        // The success toast is shown only when the dialog exists.
        if (downloadDialog != null) {
            downloadDialog.rootLayout.setVisibility(View.GONE);
            ToastUtils.showShort(ShareApplication.getInstance(),
                    ShareApplication.getInstance().getString(R.string.public_download_success));
        }
    }

    public void openSaveFormTemplates(int sourceNum) {
        Postcard postcard = ARouter.getInstance().build("/reader/SaveFormTemplatesActivity");
        // The route is started from the activity with sourceNum as the request code.
        postcard.navigation(this.getActivity(), sourceNum);
    }


    @Override
    public void onKeyboardHidden() {
        // Closes panels only if no panel has attached since the keyboard was last shown.
        if (ToolbarState.enabled) {
            panelController.switchTo(-1);
        }
    }

    @Override
    public void onCancel() {
        if (downloadDialog != null) {
            downloadDialog.rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
               int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Anchors are refreshed after every layout change: toolbar at 3, bottom content at 4, then
        // the floating bar anchor, which is set last.
        setAnchorView(getBinding().toolbarLayout, 3);
        setAnchorView(getBinding().pdfBottomContentBinding.pdfBottomContent, 4);
        attachFloatBarAnchor();
    }

    @Override
    public void onResume() {
        // Portrait is requested before super.onResume, then the sign panel's images are refreshed.
        Objects.requireNonNull(getActivity())
               .setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        refreshCurrentPanel();
    }
}
