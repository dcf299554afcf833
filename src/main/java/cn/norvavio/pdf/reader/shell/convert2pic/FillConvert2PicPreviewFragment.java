/*
 * Builds a preview screen where the chosen PDF pages are shown as a picture list in a
 * RecyclerView, with a styled header and footer, a template picker panel and a bottom card of
 * QR-code and file-list switches. onCreate computes the page selection in the shared
 * Convert2PicManager config before any view exists. initView then creates the view model and its
 * callbacks before building the list, because the list setup reads that view model. Every user
 * choice is written back into the singleton config: visible mode, template index, QR shown, text
 * lines and page list. onRelease unhooks the mode callback and restarts the manager, and onDetach
 * disposes it.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.FillConvert2PicPreviewBinding;
import cn.norvavio.pdf.reader.databinding.Convert2PicPreviewBinding;
import cn.norvavio.pdf.reader.databinding.HeaderImageBinding;
import cn.norvavio.pdf.reader.databinding.PdfFillConvertPicOutputPopWindowBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.FillConvert2PicModelAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.FillConvert2PicRecyclerAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.export.picture.LongPicGenerator;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.shell.ShellFragment;
import cn.norvavio.pdf.reader.shell.common.ShellPopupWindow;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fullshare.zxing.QrCodeEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * for fill
 */
@Route(path = "/fill/pdf/shell/FillConvert2PicPreviewFragment")
public class FillConvert2PicPreviewFragment extends ShellFragment<FillConvert2PicPreviewBinding> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Built on the first showQrCard call and reused on later toggles; clearReferences drops it.
     */
    private BitmapDrawable qrDrawable;
    private FillConvert2PicRecyclerAdapter previewAdapter;

    /**
     * Header and footer are inflated in initRecyclerView, so applyModelStyle, refreshFooterMargin
     * and the mode callback can only run after that.
     */
    private HeaderImageBinding headerBinding;
    private Convert2PicPreviewBinding footerBinding;

    private ShellPopupWindow popupWindow;

    /**
     * Kept as a field so onRelease can remove the same instance from isVisible.
     */
    private Observable.OnPropertyChangedCallback modeChangedCallback;

    /**
     * These flags guard the show/hide pairs, so a repeated show or hide only logs and returns
     * without touching views again.
     */
    private boolean cardShown;
    private boolean modelShown;
    /**
     * Set in initViewModel; it is null until initView runs.
     */
    private Context context;

    /**
     * 刷新底部卡片的view 高度.
     */
    private void refreshFooterMargin() {
        // A card that has just been made visible may not be laid out yet and reports height 0, so
        // it is measured against AT_MOST screen bounds to get a usable height.
        int cardHeight = binding.bottomCardLayout.getHeight();
        if (cardHeight <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(getContext()), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(getContext()), View.MeasureSpec.AT_MOST);
            binding.bottomCardLayout.measure(widthSpec, heightSpec);
            cardHeight = binding.bottomCardLayout.getMeasuredHeight();
        }
        View footerView = footerBinding.getRoot();
        ViewGroup.MarginLayoutParams params;
        ViewGroup.LayoutParams originParams = footerView.getLayoutParams();
        // Reuse the footer's RecyclerView params when it has them. Otherwise build new ones:
        // match-parent width and wrap-content height.
        if (originParams instanceof RecyclerView.LayoutParams) {
            params = ((RecyclerView.LayoutParams) originParams);
        } else {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // While the card is open, the footer's bottom margin is its bottom padding plus the card
        // height: padding 16 and card 300 give 316. The footer can then scroll clear of the card.
        // The scroll target is the adapter count plus one, the slot after the header and every
        // page item.
        if (cardShown) {
            params.setMargins(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), footerView.getPaddingBottom() + cardHeight);
            binding.modelList.scrollToItem(previewAdapter.getItemCount() + 1);
        } else {
            params.setMargins(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), 0);
        }
        footerView.setLayoutParams(params);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collapses the bottom card, restores its tab text colour and sets the footer margin back to
     * 0.
     */
    private void hideCard() {
        if (!cardShown) {
            AppLog.error("FillConvert2PicPreviewFragment", "Ignore showCard: has been closed");
            return;
        }
        cardShown = false;
        // 卡片隐藏
        binding.bottomCardLayout.setVisibility(View.GONE);
        // textview
        binding.modeTextFirst.setTextColor(getResources().getColor(R.color.text_color));
        refreshFooterMargin();
    }

    /**
     * Called from onDetach; besides dropping held objects, it disposes the shared manager
     * singleton.
     */
    private void clearReferences() {
        qrDrawable = null;
        previewAdapter = null;
        popupWindow = null;
        Convert2PicManager.getInstance().dispose();
    }

    /**
     * Returns a fresh list, never null, so initRecyclerView can append the current page without
     * changing the list stored in the config.
     */
    private List<Integer> getSelectedPages() {
        List<Integer> select = Convert2PicManager.getInstance().getConfig().getPageIndexList();
        if (select == null || select.isEmpty()) {
            return new ArrayList<>();
        }
        List<Integer> result = new ArrayList<>(select.size());
        result.addAll(select);
        return result;
    }

    /**
     * The QR image and the file-list container both live in the footer, so they scroll with the
     * pages.
     */
    private View getQrCodeView() {
        return footerBinding.primaryImage;
    }

    private View getFileListView() {
        return footerBinding.container;
    }

    /**
     * With no saved record (first use), the QR card and file list are both turned on, whatever the
     * config holds. With a record, any non-null text lines array shows the full file list.
     */
    private void restoreCardOptions() {
        boolean imageChecked = Convert2PicManager.getInstance().getConfig().isQrCodeShown();
        String[] typeChecked = Convert2PicManager.getInstance().getConfig().getTextLines();
        if (!Convert2PicManager.getInstance().hasRecord()) {
            //首次
            imageChecked = true;
            typeChecked = AppResourceUtils.getStrings(context, Convert2PicResources.getWords());
        }
        // Turning the QR on here also marks it shown in the config and builds the bitmap if
        // needed.
        if (imageChecked) {
            showQrCard(getQrCodeView());
        }
        // showFileListView replaces the text lines with the full word list, whichever lines were
        // saved.
        if (typeChecked != null) {
            showFileListView(getFileListView());
        }
    }

    /**
     * In visible mode, pages are taken while the running sum of page ratios stays below the max
     * height from LongPicGenerator. With ratios of 1.4 each and a max of 4, the totals are 1.4,
     * 2.8 and 4.2, so only pages 0 and 1 are kept. Otherwise every page is taken. The list
     * replaces the config's page list, which getSelectedPages reads later.
     */
    private void initPageList() {
        boolean shareOpen = Convert2PicManager.getInstance().getConfig().isVisible();
        List<Integer> pageList = new ArrayList<>();
        int pageCount = Convert2PicManager.getInstance().getPageCount();
        if (shareOpen) {
            // 只取累计高度未达到上限的页面
            float total = 0;
            int maxHeight = LongPicGenerator.computeMaxHeight();
            for (int i = 0; i < pageCount; i++) {
                total += Convert2PicManager.getInstance().getPageRatio(i);  // 0-based index; the engine counts pages from 1
                if (total >= maxHeight) {
                    break;
                }
                pageList.add(i);
            }
        } else {
            pageList = new ArrayList<>(pageCount);
            //全部页面
            for (int i = 0; i < pageCount; i++) {
                pageList.add(i);
            }
        }
        Convert2PicManager.getInstance().getConfig().setPageIndexList(pageList);
    }

    /**
     * 模板选择列表
     */
    private void initModelSwitcher() {
        // Picking a template in the horizontal list restyles the header, footer and colours
        // through applyModelStyle.
        FillConvert2PicModelAdapter modelAdapter = new FillConvert2PicModelAdapter(context,
                R.layout.pdf_fill_convert_pic_model_recycler_item);
        binding.modelRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        binding.modelRecycler.setAdapter(modelAdapter);
        modelAdapter.setPageSelectListener(new ModelSelectListener() {
            @Override
            public void onModelSelected(int index) {
                applyModelStyle(index);
            }
        });
        // The stored highlightIndex is applied first, so a reopened screen keeps the last
        // template.
        applyModelStyle(Convert2PicResources.highlightIndex);
        // The picker opens by itself only on first use, when there is no record and it is not
        // already open.
        if (modelShown || Convert2PicManager.getInstance().hasRecord()) {
            hideModelView();
        } else {
            showModel();
        }
        modelAdapter.applyTheme(Convert2PicResources.highlightIndex);
    }

    /**
     * 输出的弹框
     */
    private void bindOutputPopup(PdfFillConvertPicOutputPopWindowBinding popBinding) {
        // The view model's listener is replaced each time the output popup opens. The QR callbacks
        // switch visible mode through setModelMode, which also closes the popup.
        popBinding.setVm(binding.getViewModel());
        binding.getViewModel().setListener(new PopupCallback() {
            @Override
            public void onDismissRequested() {
                dismissPopup();
            }

            @Override
            public void onQrEnabled() {
                setModelMode(true);
            }

            @Override
            public void onQrDisabled() {
                setModelMode(false);
            }
        });
    }

    /**
     * Consumes the record flag by setting it false, so the next hasRecord check reports first use.
     * Setting isVisible fires modeChangedCallback only if the value actually changes.
     */
    private void syncModeFromRecord() {
        if (Convert2PicManager.getInstance().hasRecord()) {
            boolean visible = Convert2PicManager.getInstance().getConfig().isVisible();
            Convert2PicManager.getInstance().setHasRecord(false);
            binding.getViewModel().isVisible.set(visible);
        }
    }

    /**
     * Shows the container and stores every word string as the text lines.
     */
    private void showFileListView(View view) {
        view.setVisibility(View.VISIBLE);
        String[] allDocs = AppResourceUtils.getStrings(context, Convert2PicResources.getWords());
        Convert2PicManager.getInstance().getConfig().setTextLines(allDocs);
    }

    /**
     * The manager is initialised with the application context before the view model is built. The
     * callbacks below read context, which is set here.
     */
    private void initViewModel() {
        context = getContext();
        final Context appContext = context.getApplicationContext();
        Convert2PicManager.getInstance().init(appContext);
        FillConvert2PicPreviewVM mVM = new FillConvert2PicPreviewVM(getActivity());
        binding.setViewModel(mVM);
        mVM.setCallback(new PreviewActionListener() {

            @Override
            public void onModelClicked() {
                // The card closes before the picker toggles, so both panels are never open
                // together.
                if (cardShown) {
                    hideCard();
                }
                if (modelShown) {
                    hideModelView();
                } else {
                    showModel();
                }
            }

            /**
             * 输出
             */
            @Override
            public void onOutputRequested() {
                // A fresh full-screen popup is inflated on each request and anchored to the bottom
                // bar. It is stored in popupWindow so dismissPopup can close it. Both panels close
                // behind it.
                PdfFillConvertPicOutputPopWindowBinding popupBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.pdf_fill_convert_pic_output_pop_window, null, false);
                bindOutputPopup(popupBinding);
                ShellPopupWindow.PopupBuilder builder = new ShellPopupWindow.PopupBuilder(
                        context);
                builder.setContentView(popupBinding.getRoot());
                builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ShellPopupWindow menuPop = builder.build();
                menuPop.show(binding.bottomBar, 0, 0);
                popupWindow = menuPop;
                hideModelView();
                hideCard();
            }

            @Override
            public void onCardClicked() {
                // 1. model 模式
                if (modelShown) {
                    hideModelView();
                }
                // 2. card 隐藏下面的卡片
                if (cardShown) {
                    hideCard();
                    return;
                }
                showCard();
            }
        });
        // Mirrors the flag into the config. On true, the header and footer are added only when
        // absent, to avoid duplicates, and the background uses the highlighted template colour. On
        // false, both are removed, the background takes the default colour, and both panels close.
        modeChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (observable instanceof ObservableBoolean) {
                    ObservableBoolean observableBoolean = (ObservableBoolean) observable;
                    boolean visible = observableBoolean.get();
                    Convert2PicManager.getInstance().getConfig().setVisible(visible);
                    if (visible) {
                        if (binding.modelList.getHeaderViewCount() == 0) {
                            binding.modelList.addHeaderView(headerBinding.getRoot());
                        }
                        if (binding.modelList.getFooterViewCount() == 0) {
                            binding.modelList.addFooterView(footerBinding.getRoot());
                        }
                        int defaultIndex = Convert2PicResources.highlightIndex;
                        binding.modelList.setBackgroundColor(AppResourceUtils.resolveColor(context,
                                Convert2PicResources.getColors()[defaultIndex]));
                    } else {
                        binding.modelList.removeAllHeaderViews();
                        binding.modelList.removeAllFooterViews();
                        int defaultIndex = Convert2PicResources.getDefaultIndex();
                        binding.modelList.setBackgroundColor(AppResourceUtils.resolveColor(context,
                                Convert2PicResources.getColors()[defaultIndex]));
                        hideCard();
                        hideModelView();
                    }
                }
            }
        };
        mVM.isVisible.addOnPropertyChangedCallback(modeChangedCallback);
    }

    /**
     * Implemented in initViewModel and handed to the view model as its callback.
     */
    public interface PreviewActionListener {
        void onModelClicked();

        void onOutputRequested();

        void onCardClicked();
    }

    // 产生二维码卡片.
    private void showQrCard(View view) {
        // The code is square, with its side taken from a dimension resource, and encodes the store
        // URL.
        if (qrDrawable == null) {
            int size = getResources().getDimensionPixelOffset(R.dimen.pdf_convert_pic_card_cod_size);
            String content = AppResourceUtils.getStoreUrl(context);
            Bitmap bitmap = QrCodeEncoder.createQrCode(content, size, size, null);
            qrDrawable = new BitmapDrawable(getResources(), bitmap);
        }
        view.setBackground(qrDrawable);
        view.setVisibility(View.VISIBLE);
        Convert2PicManager.getInstance().getConfig().setQrCodeShown(true);
    }

    /**
     * The old mode is read from the config before set() because set() fires modeChangedCallback,
     * which writes the new value into the config. Read afterwards, it would always equal show.
     */
    private void setModelMode(boolean show) {
        //            同步属性.
        boolean stringChanged = Convert2PicManager.getInstance().getConfig().isVisible();

        binding.getViewModel().isVisible.set(show);

        // The list refreshes only on a real mode change.
        if (stringChanged != show) { //属性值改变才会发生.
            //模式改变的时候, 刷新列表
            binding.modelList.getAdapter().notifyDataSetChanged();
        }
        dismissPopup();
    }

    public interface PopupCallback {
        void onDismissRequested();

        void onQrEnabled();

        void onQrDisabled();
    }

    /**
     * Builds the page list with its header and footer, then seeds pages, the template picker, the
     * card options and the mode, in that order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        previewAdapter = new FillConvert2PicRecyclerAdapter(
                context, R.layout.pdf_fill_convert_pic_preview_recycler_item);
        binding.modelList.setLayoutManager(new LinearLayoutManager(context));
        binding.modelList.setHasFixedSize(false);
        // With nested scrolling off, this list does not pass scroll to a parent.
        binding.modelList.setNestedScrollingEnabled(false);//不要惯性滚动.
        binding.modelList.setAdapter(previewAdapter);

        // recyclerview头部数据: header
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_fill_convert_pic_recycler_header, null, false);
        // lv footer
        footerBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.pdf_fill_convert_pic_recycler_footer, null, false);
        binding.modelList.addHeaderView(headerBinding.getRoot());
        binding.modelList.addFooterView(footerBinding.getRoot());
        // The footer's bindings read the same view model as the screen, so colour changes reach
        // it.
        footerBinding.setViewModel(binding.getViewModel());
        binding.modelList.getAdapter().notifyDataSetChanged();
        // Any touch on the list closes both panels. Returning false lets the list still scroll.
        binding.modelList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸关闭额外的弹框
                hideModelView();
                hideCard();
                return false;
            }
        });
        // An empty selection falls back to showing only the current page, and isSelected is false.
        List<Integer> pages = getSelectedPages();
        // 无页面是所有页面模式.
        binding.getViewModel().isSelected.set(!pages.isEmpty());
        // 这里更新正确的个数就ok了.
        if (pages.isEmpty()) {
            pages.add(Convert2PicManager.getInstance().getCurrentPageIndex());
            // In the fallback, pages holds just the current page, so the tip shows 1 - 1 = 0.
            binding.cardTip.setText(getResources().getString(R.string.pdf_convert_pic_share, (pages.size() - 1)));
        } else {
            binding.cardTip.setText(getResources().getString(R.string.pdf_convert_pic_share, pages.size()));
        }
        previewAdapter.addPageIndexes(pages);
        // These steps rely on order: the first two read hasRecord, and syncModeFromRecord then
        // clears it.
        initModelSwitcher();
        restoreCardOptions();
        syncModeFromRecord();
    }

    /**
     * One index picks entries from four parallel resource arrays, so it must be valid for each of
     * them. It is stored in highlightIndex, which the mode callback and initModelSwitcher read
     * later.
     */
    private void applyModelStyle(int index) {
        headerBinding.ivHeader.setImageResource(Convert2PicResources.getTopImages()[index]);
        footerBinding.secondaryImage.setBackgroundResource(Convert2PicResources.getBottomImages()[index]);
        // 注意, 这里颜色都要观察.
        binding.getViewModel().backgroundColor.set(AppResourceUtils.resolveColor(context,
                Convert2PicResources.getColors()[index]));
        binding.getViewModel().textColor.set(AppResourceUtils.resolveColor(context,
                Convert2PicResources.getBottomTextColors()[index]));
        Convert2PicResources.highlightIndex = index;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_convert_pic_preview_fragment;
    }

    /**
     * Called on every showCard; each call replaces the previous listener, so handlers do not
     * stack.
     */
    private void bindCheckListeners() {
        binding.qrCodeSwitch.setOnCheckedChangeListener(this);
        binding.cardWordSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The root layout serves as both top and bottom view.
     */
    @Override
    protected View getTopView() {
        return binding.rootLayout;
    }

    @Override
    protected View getBottomView() {
        return binding.rootLayout;
    }

    @Override
    public boolean onBackPressed() {
        // Back finishes the whole host activity and reports the event as handled.
        Objects.requireNonNull(getActivity()).finish();
        return true;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The view model must exist first, since initRecyclerView binds the footer to it.
        initViewModel();
        initRecyclerView();
    }

    @Override
    protected void onBottomOffsetChanged(boolean isOpen, int height) {
        // The bottom padding is the original padding, plus height while the bottom area is open.
        padTopViewBottom(isOpen ? height : 0);

    }

    @Override
    public void onRelease() {
        // The callback is removed before the manager restarts, so it cannot fire into this
        // fragment afterward.
        binding.getViewModel().isVisible.removeOnPropertyChangedCallback(modeChangedCallback);
        binding.getViewModel().releaseShareController();
        Convert2PicManager.getInstance().restart(getContext().getApplicationContext());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any other switch routes to the file-list branch; only the two switches in
        // bindCheckListeners register this listener.
        if (buttonView.getId() == binding.qrCodeSwitch.getId()) {
            //二维码
            View qr = getQrCodeView();
            if (isChecked) {
                showQrCard(qr);
            } else {
                // INVISIBLE keeps the QR's space in the footer layout.
                qr.setVisibility(View.INVISIBLE);
                Convert2PicManager.getInstance().getConfig().setQrCodeShown(false);
            }
        } else {
            // 设置文件类型
            View cardFile = getFileListView();
            if (isChecked) {
                showFileListView(cardFile);
            } else {
                cardFile.setVisibility(View.INVISIBLE);
                // Null text lines means no file types; restoreCardOptions then leaves the list
                // hidden.
                Convert2PicManager.getInstance().getConfig().setTextLines(null);
            }
        }
    }

    /**
     * Collapses the template panel and restores its tab text colour.
     */
    public void hideModelView() {
        if (!modelShown) {
            AppLog.error("FillConvert2PicPreviewFragment", "showModel: has been closed");
            return;
        }
        modelShown = false;
        // 隐藏卡片的上部选择列表view
        binding.modelLayout.setVisibility(View.GONE);
        // text
        binding.modeTextSecond.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Opens the bottom card, highlights its tab, attaches the switch listeners and grows the
     * footer margin.
     */
    public void showCard() {
        if (cardShown) {
            AppLog.error("FillConvert2PicPreviewFragment", "Ignore showCard: has been shown");
            return;
        }
        cardShown = true;

        binding.bottomCardLayout.setVisibility(View.VISIBLE);
        // text color
        binding.modeTextFirst.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
        // 设置listener:
        bindCheckListeners();
        refreshFooterMargin();
    }

    /**
     * Opens the template panel and highlights its tab.
     */
    public void showModel() {
        if (modelShown) {
            AppLog.error("FillConvert2PicPreviewFragment", "showModel: has been shown");
            return;
        }
        modelShown = true;

        // 弹出选择列表.
        binding.modelLayout.setVisibility(View.VISIBLE);
        // text
        binding.modeTextSecond.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page list is computed before initView, so getSelectedPages sees it when the list is
        // built.
        initPageList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands orientation back to the user setting after onResume forced portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        clearReferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 转竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Implemented in initModelSwitcher and given to the template adapter.
     */
    public interface ModelSelectListener {
        void onModelSelected(int index);
    }
}
