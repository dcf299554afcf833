/*
 * Builds a dialog in code that sits at the bottom of the screen: a paged grid of share targets, a
 * divider and a page indicator, with a title row that setStyle can put on top. A
 * HorizontalPageLayoutManager is given 2 and 4, and PagingScrollHelper tells the indicator which
 * page the grid settles on. The page count is read only after the grid's first layout. Tapping a
 * target sends a copy of the share intent aimed at that target's component and then dismisses the
 * dialog, and cancel and dismiss are passed on to listeners that can be set after construction.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.adapter.ShareAdapter;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;

/**
 * In-app share sheet: the apps that can receive the share intent, in pages of two rows of four.
 * Picking one sends the intent to that app.
 */
public class ShareChooserView extends Dialog {
    private final Intent shareIntent;
    /**
     * Both listeners are read when the event fires, so they can be set at any time after
     * construction.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private final LinearLayout root;
    private final KSPageIndicatorView indicator;
    private final View divider;
    /**
     * Created by the first setStyle call with a non-empty title and reused by later calls.
     */
    private TextView titleView;

    public ShareChooserView(Context context, Intent shareIntent, List<File> files, List<ShareTarget> targets,
                            int iconRes, int width, int height, DialogInterface.OnClickListener listener) {
        super(context);
        this.shareIntent = shareIntent;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RecyclerView grid = new RecyclerView(context);
        indicator = new KSPageIndicatorView(context);
        divider = new View(context);
        // Stays hidden unless setStyle supplies a divider color.
        divider.setVisibility(View.GONE);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (16 * context.getResources().getDisplayMetrics().density)));
        setContentView(root);

        // A width of zero or less means the full screen width; the same value goes to the adapter
        // and to the window.
        int dialogWidth = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
        ShareAdapter adapter = new ShareAdapter(context);
        adapter.setItemWidth(dialogWidth);
        adapter.getDataList().addAll(targets);
        grid.setLayoutManager(new HorizontalPageLayoutManager(2, 4));
        grid.setAdapter(adapter);
        final PagingScrollHelper helper = new PagingScrollHelper();
        helper.setUpRecyclerView(grid);
        helper.setOnPageChangeListener(indicator::setSelectedPage);
        // Posted so it runs after layout; before then the grid's width is 0 and getPageCount
        // returns 0.
        grid.post(() -> indicator.setPageCount(helper.getPageCount()));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ShareTarget>() {
            @Override
            public void onItemClick(ShareTarget target, View view, int position) {
                send(target);
            }

            @Override
            public void onItemLongClick(ShareTarget target, View view, int position) {
            }
        });

        // The dialog's own cancel and dismiss slots are taken by these forwarders, so outside code
        // should use setOnShareCancelListener and setOnShareDismissListener; calling
        // setOnCancelListener or setOnDismissListener directly would replace them.
        setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        });
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });

        Window window = getWindow();
        if (window != null) {
            // Transparent so that only the root layout's background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // A height of zero or less lets the window wrap its content.
            window.setLayout(dialogWidth, height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Look of the sheet: background drawable, selected-dot color, divider color and title; zero or
     * null values keep the defaults.
     */
    public void setStyle(int backgroundRes, int themeColor, int dividerColor, CharSequence title) {
        if (backgroundRes != 0) {
            root.setBackgroundResource(backgroundRes);
        }
        if (themeColor != 0) {
            indicator.setSelectedColor(themeColor);
        }
        if (dividerColor != 0) {
            divider.setBackgroundColor(dividerColor);
            divider.setVisibility(View.VISIBLE);
        }
        if (title != null && title.length() > 0) {
            // The window was created without a title feature, so the text is also shown in a
            // TextView of its own.
            setTitle(title);
            if (titleView == null) {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                // Index 0 puts the title above the grid.
                root.addView(titleView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            titleView.setText(title);
        }
    }

    public Intent getShareIntent() {
        return shareIntent;
    }

    public void setOnShareCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnShareDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void send(ShareTarget target) {
        // Works on a copy so that the intent returned by getShareIntent is never aimed at one app.
        Intent intent = new Intent(shareIntent);
        // If either name is missing, the copy is sent as it is and the system resolves it.
        if (target.getPackageName() != null && target.getClassName() != null) {
            intent.setClassName(target.getPackageName(), target.getClassName());
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The target went away since the list was built.
        }
        // Runs whether or not the activity could be started.
        dismiss();
    }
}
