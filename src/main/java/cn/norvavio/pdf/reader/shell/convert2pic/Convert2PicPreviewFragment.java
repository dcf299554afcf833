/*
 * Shows a scrolling preview of document pages laid out as one picture, with a style picker
 * ("model" panel), a share-card panel and an output popup. onCreate stores the chosen page list in
 * the Convert2PicManager settings. onContentViewCreated then builds the view model before the
 * recycler, because the recycler setup reads it back through the binding. The observable
 * barVisible flag decides whether the header and footer views and the style background are
 * present, and its callback writes the flag back into the manager settings. The manager singleton
 * and the static Convert2PicConfig.selectedModel hold the state shared with other screens; the
 * manager is attached in initViewModel and detached in onLayoutDetached.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.OutputPopWindowBinding;
import cn.norvavio.pdf.reader.databinding.PdfConvertPicPreviewFragmentBinding;
import cn.norvavio.pdf.reader.databinding.PdfConvertPicRecyclerFooterBinding;
import cn.norvavio.pdf.reader.databinding.PdfConvertPicRecyclerHeaderBinding;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.reader.shell.common.ShellPopupWindow;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.Convert2PicModelAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.Convert2PicRecyclerAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.Convert2PicPreviewVM;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fullshare.zxing.QrCodeEncoder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pdf/shell/Convert2PicPreviewFragment")
public class Convert2PicPreviewFragment extends ShellFragment<PdfConvertPicPreviewFragmentBinding>
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Header and footer bindings are created in initRecycler; the barVisible callback and
     * applyModelStyle rely on them existing by the time they run.
     */
    private PdfConvertPicRecyclerHeaderBinding headerBinding;
    private PdfConvertPicRecyclerFooterBinding footerBinding;
    private Convert2PicRecyclerAdapter pageAdapter;
    private ShellPopupWindow popupWindow;
    private Context context;
    /**
     * Track whether the style and card panels are open, so show/hide calls can be repeated without
     * effect and each panel can close the other.
     */
    private boolean modelShown;
    private boolean cardShown;
    /**
     * QR image built on the first showQrCode call and reused while the fragment lives; cleared in
     * releaseResources.
     */
    private BitmapDrawable qrDrawable;
    /**
     * Kept in a field so onLayoutDetached can unregister the same instance it registered.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_pic_preview_fragment;
    }

    /**
     * The bottom bar serves as both the padded view and the navigation-bar view.
     */
    @Override
    protected View getPaddedView() {
        return binding.bottomBar;
    }

    @Override
    protected View getNavigationBarView() {
        return binding.bottomBar;
    }

    @Override
    protected void onNavigationBarHidden(boolean isNavigationBarHidden, int statusBarHeight) {
        // The status bar height is added on top of whatever bottom padding the bar already has;
        // nothing is changed when the navigation bar is shown.
        if (isNavigationBarHidden) {
            getNavigationBarView().setPadding(getNavigationBarView().getPaddingLeft(), getNavigationBarView().getPaddingTop(), getNavigationBarView().getPaddingRight(), getNavigationBarView().getPaddingBottom() + statusBarHeight);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the selection is already in the settings when
        // initRecycler reads it.
        initPageSelection();
    }

    @Override
    public void onContentViewCreated(@NonNull View rootView) {
        initViewModel();
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forced to portrait while visible; onDetach hands orientation back to the user.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // When the flag is set, only the leading pages whose summed size stays below the limit are selected.
    private void initPageSelection() {
        // Example with a limit of 1000 and page heights 400, 400, 400: sums 400 and 800 stay
        // below, so pages 0 and 1 are kept, and the third sum of 1200 stops the loop. If the first
        // page alone reaches the limit, the list stays empty.
        boolean needSelect = Convert2PicManager.getInstance().getSettings().isBarVisible();
        List<Integer> selectPages = new ArrayList<>();
        int pages = Convert2PicManager.getInstance().getPageCount();
        if (needSelect) {
            float fileSize = 0f;
            int needSize = Convert2PicManager.getInstance().getLongPicLimit();
            for (int i = 0; i < pages; i++) {
                fileSize += Convert2PicManager.getInstance().getPageHeight(i);
                if (fileSize >= needSize) {
                    break;
                }
                selectPages.add(i);
            }
        } else {
            selectPages = new ArrayList<>(pages);
            for (int i = 0; i < pages; i++) {
                selectPages.add(i);
            }
        }
        Convert2PicManager.getInstance().getSettings().setSelectedPages(selectPages);
    }

    private void initViewModel() {
        context = getContext();
        Convert2PicManager.getInstance().attach(context.getApplicationContext());
        Convert2PicPreviewVM viewModel = new Convert2PicPreviewVM(getActivity());
        binding.setViewModel(viewModel);
        // Model and card clicks toggle their own panel and first close the other one, so at most
        // one panel is open.
        viewModel.setPreviewCallback(new PopupActionListener() {

            @Override
            public void onModelClicked() {
                if (cardShown) {
                    hideCard();
                }
                if (modelShown) {
                    hideModel();
                } else {
                    showModel();
                }
            }

            @Override
            public void onCardClicked() {
                if (modelShown) {
                    hideModel();
                }
                if (cardShown) {
                    hideCard();
                } else {
                    showCard();
                }
            }

            @Override
            public void onOpenPopup() {
                OutputPopWindowBinding windowBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_output_pop_window, null, false);
                bindOutputPopup(windowBinding);
                popupWindow = new ShellPopupWindow.PopupBuilder(context)
                        .setContentView(windowBinding.getRoot())
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .build()
                        .show(binding.popupAnchor, 0, 0);
                // Both panels are closed once the popup is shown over them.
                hideModel();
                hideCard();
            }

        });
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only ObservableBoolean senders are handled; the value is mirrored into the
                // settings before the views are changed.
                if (sender instanceof ObservableBoolean) {
                    boolean enable = ((ObservableBoolean) sender).get();
                    Convert2PicManager.getInstance().getSettings().setBarVisible(enable);
                    if (enable) {
                        // The counts are checked so a header or footer already added in
                        // initRecycler is not added a second time when the flag is turned back on.
                        if (binding.previewRecycler.getHeaderViewCount() == 0) {
                            binding.previewRecycler.addHeaderView(headerBinding.getRoot());
                        }
                        if (binding.previewRecycler.getFooterViewCount() == 0) {
                            binding.previewRecycler.addFooterView(footerBinding.getRoot());
                        }
                        // With the flag on, the background follows the chosen style; with it off,
                        // the default style's colour is used and both panels are closed.
                        binding.previewRecycler.setBackgroundColor(AppResourceUtils.resolveColor(context, Convert2PicConfig.getBackgroundColors()[Convert2PicConfig.selectedModel]));
                    } else {
                        binding.previewRecycler.removeAllHeaderViews();
                        binding.previewRecycler.removeAllFooterViews();
                        int index = Convert2PicConfig.getDefaultModel();
                        binding.previewRecycler.setBackgroundColor(AppResourceUtils.resolveColor(context, Convert2PicConfig.getBackgroundColors()[index]));
                        hideCard();
                        hideModel();
                    }
                }
            }
        };
        viewModel.barVisible.addOnPropertyChangedCallback(propertyCallback);
    }

    private void initRecycler() {
        pageAdapter = new Convert2PicRecyclerAdapter(context, R.layout.pdf_convert_pic_preview_recycler_item);
        binding.previewRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.previewRecycler.setHasFixedSize(false);
        binding.previewRecycler.setNestedScrollingEnabled(false);
        binding.previewRecycler.setAdapter(pageAdapter);
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_header, null, false);
        footerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_footer, null, false);
        // Header and footer are added at start regardless of the flag; restoreCardState removes
        // them through the callback when a restored state has the flag off.
        binding.previewRecycler.addHeaderView(headerBinding.getRoot());
        binding.previewRecycler.addFooterView(footerBinding.getRoot());
        footerBinding.setViewModel(binding.getViewModel());
        binding.previewRecycler.getAdapter().notifyDataSetChanged();
        binding.previewRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideModel();
                hideCard();
                // Returning false leaves the touch unconsumed, so the list still scrolls while any
                // open panel is closed.
                return false;
            }
        });
        // loadSelectedPages returns a copy, so adding the current page below leaves the stored
        // selection empty.
        List<Integer> selectPages = loadSelectedPages();
        // Selection counts as enabled only when a stored page list exists; otherwise the current
        // page is previewed alone and the share button shows a count of 0.
        binding.getViewModel().selectionEnabled.set(!selectPages.isEmpty());
        if (selectPages.isEmpty()) {
            selectPages.add(Convert2PicManager.getInstance().getCurrentPage());
            binding.shareButton.setText(getResources().getString(R.string.pdf_convert_pic_share, 0));
        } else {
            binding.shareButton.setText(getResources().getString(R.string.pdf_convert_pic_share, selectPages.size()));
        }
        pageAdapter.addPageIndexes(selectPages);
        // initModelList must run before restoreCardState, since it reads the restored flag that
        // restoreCardState clears.
        initModelList();
        updateShareViews();
        restoreCardState();
    }

    private void updateShareViews() {
        boolean shareCard = Convert2PicManager.getInstance().getSettings().isQrCodeShown();
        String[] link = Convert2PicManager.getInstance().getSettings().getLinkText();
        // Without a restored state the QR card and link text are shown by default, whatever the
        // settings say.
        if (!Convert2PicManager.getInstance().isRestored()) {
            shareCard = true;
            link = AppResourceUtils.getStrings(context, Convert2PicConfig.getLinkTextIds());
        }
        if (shareCard) {
            showQrCode(getFooterCardView());
        }
        // A non-null stored link only triggers display; showLinkCode reloads the text from the
        // configured string ids.
        if (link != null) {
            showLinkCode(getFooterLinkView());
        }
    }

    private View getFooterLinkView() {
        return footerBinding.linkView;
    }

    private View getFooterCardView() {
        return footerBinding.qrCodeView;
    }

    private void restoreCardState() {
        // Runs once per restore: the flag is cleared, then barVisible is set from the saved value.
        // ObservableBoolean notifies only when the value changes, so the callback fires only if
        // the saved value differs from the current one.
        if (Convert2PicManager.getInstance().isRestored()) {
            boolean cardState = Convert2PicManager.getInstance().getSettings().isBarVisible();
            Convert2PicManager.getInstance().setRestored(false);
            binding.getViewModel().barVisible.set(cardState);
        }
    }

    private void initModelList() {
        Convert2PicModelAdapter modelAdapter = new Convert2PicModelAdapter(context, R.layout.pdf_convert_pic_model_recycler_item);
        binding.modelRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.modelRecycler.setAdapter(modelAdapter);
        // Each style picked in the list is applied at once through applyModelStyle.
        modelAdapter.setPageSelectListener(new ModelSelectListener() {
            @Override
            public void onModelSelected(int index) {
                applyModelStyle(index);
            }
        });
        applyModelStyle(Convert2PicConfig.selectedModel);
        // On a restored state the panel starts closed; on a fresh entry it opens so a style can be
        // picked.
        if (modelShown || Convert2PicManager.getInstance().isRestored()) {
            hideModel();
        } else {
            showModel();
        }
        modelAdapter.updateBottomBar(Convert2PicConfig.selectedModel);
    }

    private void bindOutputPopup(OutputPopWindowBinding windowBinding) {
        // The select callback is installed anew on the view model each time the popup opens; its
        // enable and disable actions go through setPreviewChecked.
        windowBinding.setViewModel(binding.getViewModel());
        binding.getViewModel().setSelectCallback(new OutputPopupListener() {

            @Override
            public void onEnabled() {
                setPreviewChecked(true);
            }

            @Override
            public void onDisabled() {
                setPreviewChecked(false);
            }

            @Override
            public void onClosed() {
                dismissPopup();
            }

        });
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setPreviewChecked(boolean checked) {
        // The old value is read from the settings before set, because the barVisible callback
        // overwrites the settings; the adapter is refreshed only when the value actually changes.
        boolean oldChecked = Convert2PicManager.getInstance().getSettings().isBarVisible();
        binding.getViewModel().barVisible.set(checked);
        if (oldChecked != checked) {
            binding.previewRecycler.getAdapter().notifyDataSetChanged();
        }
        dismissPopup();
    }

    private void applyModelStyle(int index) {
        // The index selects from parallel config arrays for header image, footer background,
        // background colour and text colour, so it must be valid for all four.
        headerBinding.headerImage.setImageResource(Convert2PicConfig.getHeaderImages()[index]);
        footerBinding.footerBackground.setBackgroundResource(Convert2PicConfig.getFooterBackgrounds()[index]);
        binding.getViewModel().backgroundColor.set(AppResourceUtils.resolveColor(context, Convert2PicConfig.getBackgroundColors()[index]));
        binding.getViewModel().textColor.set(AppResourceUtils.resolveColor(context, Convert2PicConfig.getTextColors()[index]));
        // Stored in the static config field, so the chosen style carries over to later instances
        // and to the barVisible callback.
        Convert2PicConfig.selectedModel = index;
    }

    @NonNull
    private List<Integer> loadSelectedPages() {
        // A null or empty stored list becomes a new empty list; otherwise the caller receives a
        // copy, never the settings' own list.
        List<Integer> pages = Convert2PicManager.getInstance().getSettings().getSelectedPages();
        if (pages == null || pages.isEmpty()) {
            pages = new ArrayList<>();
        } else {
            ArrayList<Integer> selected = new ArrayList<>(pages.size());
            selected.addAll(pages);
            pages = selected;
        }
        return pages;
    }

    public void showModel() {
        if (modelShown) {
            // Repeat calls are logged and ignored, leaving the tab colour and visibility
            // unchanged.
            Logger.debug("Convert2PicPreviewFragment", "showModel: has been shown");
            return;
        }
        modelShown = true;
        binding.modelPanel.setVisibility(View.VISIBLE);
        binding.modelTab.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
    }

    public void hideModel() {
        if (!modelShown) {
            Logger.debug("Convert2PicPreviewFragment", "showModel: has been closed");
            return;
        }
        modelShown = false;
        binding.modelPanel.setVisibility(View.GONE);
        binding.modelTab.setTextColor(getResources().getColor(R.color.text_color));
    }

    private void releaseResources() {
        // Drops the fragment's references and releases the manager singleton; called from
        // onDetach.
        qrDrawable = null;
        pageAdapter = null;
        popupWindow = null;
        Convert2PicManager.getInstance().release();
    }

    public void showCard() {
        if (cardShown) {
            Logger.debug("Convert2PicPreviewFragment", "Ignore showCard: has been shown");
            return;
        }
        cardShown = true;
        binding.cardPanel.setVisibility(View.VISIBLE);
        binding.cardTab.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
        // The checkbox listeners are attached the first time the card panel opens, not during
        // setup.
        bindCheckListeners();
        updateCardLayout();
    }

    private void hideCard() {
        if (!cardShown) {
            Logger.debug("Convert2PicPreviewFragment", "Ignore showCard: has been closed");
            return;
        }
        cardShown = false;
        binding.cardPanel.setVisibility(View.GONE);
        binding.cardTab.setTextColor(getResources().getColor(R.color.text_color));
        updateCardLayout();
    }

    private void bindCheckListeners() {
        binding.qrCodeCheckBox.setOnCheckedChangeListener(this);
        binding.linkCheckBox.setOnCheckedChangeListener(this);
    }

    // Reserves room below the footer for the card panel while it is shown.
    private void updateCardLayout() {
        int bottomMargin = 0;
        // A panel made visible this frame has no height yet, so it is measured against the screen
        // size with AT_MOST specs to get its height.
        int height = binding.cardPanel.getHeight();
        if (height <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(getContext()), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenHeight(getContext()), View.MeasureSpec.AT_MOST);
            binding.cardPanel.measure(widthSpec, heightSpec);
            height = binding.cardPanel.getMeasuredHeight();
        }
        View view = footerBinding.getRoot();
        ViewGroup.LayoutParams existingParams = view.getLayoutParams();
        RecyclerView.LayoutParams layoutParams;
        if (existingParams instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams) existingParams;
        } else {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        // Example: with footer bottom padding 16 and a panel height of 200, the bottom margin
        // becomes 216 while the card is shown and 0 once it is hidden. The other margins copy the
        // footer's padding.
        if (cardShown) {
            bottomMargin = height;
            layoutParams.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + bottomMargin);
            // Scrolls to one past the page count, beyond the last page item, so the footer sits
            // above the open panel.
            binding.previewRecycler.scrollToPosition(pageAdapter.getItemCount() + 1);
        } else {
            layoutParams.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomMargin);
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the QR and link checkboxes are registered, so any id other than the QR box is
        // treated as the link box.
        if (buttonView.getId() == binding.qrCodeCheckBox.getId()) {
            View view = getFooterCardView();
            if (isChecked) {
                showQrCode(view);
            } else {
                // INVISIBLE keeps the footer's space reserved, so the layout does not move when an
                // item is unchecked.
                view.setVisibility(View.INVISIBLE);
                Convert2PicManager.getInstance().getSettings().setQrCodeShown(false);
            }
        } else {
            View view = getFooterLinkView();
            if (isChecked) {
                showLinkCode(view);
            } else {
                view.setVisibility(View.INVISIBLE);
                Convert2PicManager.getInstance().getSettings().setLinkText(null);
            }
        }
    }

    private void showLinkCode(View view) {
        view.setVisibility(View.VISIBLE);
        String[] link = AppResourceUtils.getStrings(context, Convert2PicConfig.getLinkTextIds());
        Convert2PicManager.getInstance().getSettings().setLinkText(link);
    }

    private void showQrCode(View view) {
        if (qrDrawable == null) {
            int size = getResources().getDimensionPixelOffset(R.dimen.pdf_convert_pic_card_cod_size);
            // A square code of the configured size encodes the store URL; the result is cached in
            // qrDrawable.
            Bitmap qr = QrCodeEncoder.createQrCode(AppResourceUtils.getStoreUrl(context), size, size, null);
            qrDrawable = new BitmapDrawable(getResources(), qr);
        }
        view.setBackground(qrDrawable);
        view.setVisibility(View.VISIBLE);
        Convert2PicManager.getInstance().getSettings().setQrCodeShown(true);
    }

    @Override
    public void onLayoutDetached() {
        // Reverses initViewModel: removes the barVisible callback, releases sharing, and detaches
        // the manager from the application context.
        binding.getViewModel().barVisible.removeOnPropertyChangedCallback(propertyCallback);
        binding.getViewModel().releaseShare();
        Convert2PicManager.getInstance().detach(getContext().getApplicationContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the portrait lock set in onResume before the resources are released.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        releaseResources();
    }

    /**
     * Invoked by the style list with the index of the picked style.
     */
    public interface ModelSelectListener {
        void onModelSelected(int position);
    }

    /**
     * Implemented in bindOutputPopup to let the popup switch barVisible on or off and close
     * itself.
     */
    public interface OutputPopupListener {
        void onEnabled();

        void onDisabled();

        void onClosed();
    }

    /**
     * Implemented in initViewModel and handed to the view model for the tab and popup buttons.
     */
    public interface PopupActionListener {
        void onModelClicked();

        void onCardClicked();

        void onOpenPopup();
    }

    public static void show(BaseFragmentActivity activity) {
        // An existing instance is reused; a new one is built from the same route path declared on
        // the class.
        Fragment fragment = activity.findFragment(Convert2PicPreviewFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.buildRoute("/pdf/shell/Convert2PicPreviewFragment").navigation();
        }
        activity.replaceFragment(R.id.pdf_shell_content, fragment);
    }

}
