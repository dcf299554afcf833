/*
 * Shows share targets in a dialog pinned to the bottom centre of the screen, laid out in a
 * horizontally paged grid whose page indicator follows PagingScrollHelper through the
 * onPageChanged callback. The constructor only stores the target list; setupViews sizes the
 * window, fills the adapter, wires the pager and registers the click handlers. A tap on a target
 * goes first to the registered OnItemSelectedListener, if there is one, and is then logged through
 * ShareUtils.recordRecommendation with the target's package name. The cancel view dismisses the
 * dialog, as does a touch beyond the window edges plus the touch slop, or an ACTION_OUTSIDE event.
 */
package cn.norvavio.pdf.share.action;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.binding.ShareGridBindingBase;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.ui.widgets.share.adapter.ShareAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.view.HorizontalPageLayoutManager;
import cn.norvavio.pdf.share.ui.widgets.share.view.PagingScrollHelper;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.List;

public class ShareDialog extends BaseBindingDialog<ShareGridBindingBase> implements PagingScrollHelper.OnPageChangeListener {

    /**
     * Single listener slot, null until one of the two setters is called; item clicks skip the
     * callback while it is null.
     */
    private OnItemSelectedListener listener;
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Added wholesale to the adapter in setupViews, so it must be non-null by then, since addAll
     * rejects a null collection.
     */
    private List<ShareTarget> items;

    public ShareDialog(Context context, List<ShareTarget> items) {
        super(context, R.style.ActionDialogStyle);
        this.items = items;
        // Only an Activity context triggers the entry report; any other context skips it.
        if (context instanceof Activity) {
            ShareEventReporter.getInstance().trackHomePageEntry((Activity) context, 22368);
        }
    }

    /**
     * Coordinates are relative to the window, so a point below zero or past the decor view's size
     * is outside. The scaled window touch slop widens the box on every side: with slop 16 and a
     * decor width of 720, x = 730 still counts as inside while x = 737 counts as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onPageChanged(int index) {
        binding.indicatorView.setSelectedPage(index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_layout;
    }

    @Override
    protected void setupViews() {
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));
        binding.cancelView.setTextColor(getContext().getResources().getColor(R.color.text_color));
        binding.cancelView.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));
        // Takes the shorter of the two screen sizes, so the dialog keeps one width in both
        // orientations, e.g. 1080 on a 1080x1920 screen whether held upright or sideways.
        int width = Math.min(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));
        // Without a window the sizing is skipped, but the adapter below still gets the same width.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }


        ShareAdapter adapter = new ShareAdapter(getContext());
        adapter.setItemWidth(width);
        adapter.getDataList().addAll(items);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setHorizontalScrollBarEnabled(true);
        HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(2, 4);
        binding.gridView.setLayoutManager(pageLayoutManager);
        scrollHelper.setUpRecyclerView(binding.gridView);
        scrollHelper.setOnPageChangeListener(this);
        // The page count is read in a posted task rather than at once, so it runs after the grid
        // has its adapter and layout manager and has had a chance to lay out.
        binding.gridView.post(new Runnable() {
            @Override
            public void run() {
                binding.indicatorView.setPageCount(scrollHelper.getPageCount());
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ShareTarget>() {
            @Override
            public void onItemClick(ShareTarget data, View v, int position) {
                if (listener != null) {
                    listener.onItemSelected(data);
                }
                // Logged even when no listener is set; the package name must be non-null because
                // recordRecommendation calls contains on it.
                ShareUtils.recordRecommendation(data.getPackageName());
            }

            @Override
            public void onItemLongClick(ShareTarget data, View v, int position) {

            }
        });

        binding.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Closes on a press outside the slop-widened window box or on an ACTION_OUTSIDE event; any
        // other event is left unhandled by returning false.
        final boolean shouldClose =
                ((event.getAction() == MotionEvent.ACTION_DOWN) && isTouchOutside(getContext(), event))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
        if (isShowing() && shouldClose) {
            dismiss();
            return true;
        }
        return false;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ShareTarget target);
    }

    /**
     * Same as setOnItemSelectedListener; both write the one listener field, so the later call
     * wins.
     */
    public void setOnItemClickListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }
}
