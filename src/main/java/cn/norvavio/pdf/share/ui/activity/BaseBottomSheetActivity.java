/*
 * Presents a subclass's content as a bottom sheet inside bottom_sheet_layout. BottomSheetBehavior
 * drives the design_bottom_sheet frame, an optional floating layout in floating_bottom_sheet moves
 * down with the sheet as it is dragged toward hidden, and a tap on touch_outside dismisses.
 * onCreate builds the sheet and then the floating layout, pads the sheet's bottom by the floating
 * height, collapses the sheet after its first layout and sets the width for the orientation.
 * Subclasses supply content through getContentLayoutRes and contentLayout, and tune peek height,
 * floating view and hiding through the protected hooks. Dismissal hides the sheet and finishes 400
 * ms later, and the finished flag silences sheet callbacks once finish has run.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseBottomSheetActivity extends BaseFragmentActivity {

    /**
     * Null until setupBottomSheet runs in onCreate; getBottomSheetState, refreshPeekHeight and
     * setStateAndMaybeClose assume it is set.
     */
    public BottomSheetBehavior<FrameLayout> behavior;

    private FrameLayout floatingLayout;
    /**
     * Set by finish, so slide and state callbacks that arrive during the exit are dropped.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    private BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(@NonNull View view, float delta) {
            if (finished.get()) {
                return;
            }

            if (null != floatingLayout && floatingLayout.getVisibility() == View.VISIBLE && allowDragToTranslate()) {
                // Below the collapsed position the slide offset runs from 0 down to -1 at hidden,
                // so the floating layout moves down by that share of the peek height: an offset of
                // -0.5 with a peek of 1280 gives 640. At or above collapsed it stays in place.
                if (delta < 0) {
                    floatingLayout.setTranslationY(Math.abs(delta) * getPeekHeight());
                } else {
                    floatingLayout.setTranslationY(0);
                }
            }

            BaseBottomSheetActivity.this.onSlide(view, delta);
        }

        @Override
        public void onStateChanged(@NonNull View view, int state) {

            if (finished.get()) {
                return;
            }

            // Reaching hidden, by drag or by code, ends in dismiss, which then finishes at once
            // because the state is already hidden; canHideOnBack returning false skips this.
            if (state == BottomSheetBehavior.STATE_HIDDEN && canHideOnBack()) {
                dismiss(false);
            }

            BaseBottomSheetActivity.this.onStateChanged(view, state);
        }
    };

    /**
     * Recomputed on every call from the current orientation, so after a rotation later callers get
     * the new value.
     */
    private int getPeekHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getLandscapePeekHeight();
        } else {
            return getPortraitPeekHeight();
        }
    }

    private void updatePeekHeight() {
        // Auto peek height leaves the sheet's layout height alone; otherwise the frame is forced
        // to the peek height.
        if (!isAutoPeekHeight()) {
            FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = getPeekHeight();
            bottomSheet.setLayoutParams(params);
        }
    }

    private void setupFloatingLayout(FrameLayout target) {

        int layoutResId = getFloatingLayoutRes();
        View view = getFloatingView();

        // Integer.MIN_VALUE marks no layout; with neither a layout nor a view the frame is hidden
        // and onContentReady is not called.
        if (layoutResId == Integer.MIN_VALUE && view == null) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
            // A layout resource takes precedence and replaces any view from getFloatingView.
            if (layoutResId != Integer.MIN_VALUE) {
                view = View.inflate(this, layoutResId, null);
            }


            // Zero specs mean UNSPECIFIED in both directions, giving the view's natural size.
            view.measure(0, 0);

            // The floating view must be strictly shorter than the peek height: a 1280 view against
            // a 1280 peek throws.
            if (getPeekHeight() - view.getMeasuredHeight() <= 0) {
                throw new IllegalArgumentException("The bottom floating layout height greater than peek height");
            }

            // Keeps the view's own layout params when it has them; otherwise it fills the frame.
            if (view.getLayoutParams() != null) {
                target.addView(view);
            } else {
                target.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }

            // Receives the floating view, not the sheet content.
            onContentReady(view);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupBottomSheet(final FrameLayout target) {
        View view = View.inflate(this, getContentLayoutRes(), null);
        view.setBackground(view.getContext().getResources().getDrawable(getBackgroundRes()));
        target.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // contentLayout runs once the view is attached to the sheet frame, before the behavior is
        // configured.
        contentLayout(view);


        behavior = BottomSheetBehavior.from(target);
        behavior.setBottomSheetCallback(callback);
        // The sheet can always be hidden by dragging; isHideable only decides whether hiding from
        // expanded skips the collapsed state.
        behavior.setHideable(true);
        behavior.setPeekHeight(getPeekHeight());
        behavior.setSkipCollapsed(isHideable());

        // consumes touches so they don't reach the touch-outside view
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        // Exposes a dismiss action to accessibility services and routes it to the same animated
        // dismissal that back uses.
        ViewCompat.setAccessibilityDelegate(target, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                info.setDismissable(true);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    dismiss(false);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        target.setOnTouchListener(touchListener);

        // Same forced height as updatePeekHeight, applied at setup.
        if (!isAutoPeekHeight()) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = getPeekHeight();
            target.setLayoutParams(params);
        }
    }

    /**
     * Returning false keeps a hidden sheet from triggering dismiss in the state callback.
     */
    protected boolean canHideOnBack() {
        return true;
    }

    /**
     * Returning false leaves the floating layout fixed while the sheet is dragged.
     */
    protected boolean allowDragToTranslate() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    protected int getBottomSheetState() {
        return behavior.getState();
    }

    /**
     * Layout of the sheet's content; by default the one getLayoutId names.
     */
    protected
    @LayoutRes
    int getContentLayoutRes() {
        return getLayoutId();
    }

    protected
    @LayoutRes
    int getLayoutId() {
        // The default throws, so a subclass must override getLayoutId or getContentLayoutRes.
        throw new IllegalStateException(getClass().getName() + " names no content layout");
    }

    protected
    @LayoutRes
    int getFloatingLayoutRes() {
        // Integer.MIN_VALUE is the value setupFloatingLayout reads as no floating layout.
        return Integer.MIN_VALUE;
    }

    protected View getFloatingView() {
        return null;
    }

    protected int getLandscapePeekHeight() {
        // Display height minus status bar, e.g. 1080 - 72 = 1008.
        return getResources().getDisplayMetrics().heightPixels - DisplayUtils.getStatusBarHeightRes(this);
    }

    /**
     * Returning null keeps the default outside listener, which dismisses.
     */
    protected SafeClickListener createTouchOutsideListener() {
        return null;
    }

    protected int getPortraitPeekHeight() {
        // Divides before multiplying, so the remainder is dropped first: 1920 gives 1280, and 1000
        // gives 333 * 2 = 666.
        return getResources().getDisplayMetrics().heightPixels / 3 * 2;
    }


    protected boolean isHideable() {
        return false;
    }

    protected
    @DrawableRes
    int getBackgroundRes() {
        return R.drawable.reader_share_dialog_default_bg;
    }

    /**
     * Rebuilds the floating view for the current orientation; it can throw the same height check
     * as at setup and needs onCreate to have run.
     */
    protected final void refreshPeekHeight() {
        behavior.setPeekHeight(getPeekHeight());
        floatingLayout.removeAllViews();
        setupFloatingLayout(floatingLayout);
        updatePeekHeight();
    }

    protected void onContentReady(View contentView) {
    }

    protected void onSlide(@NonNull View view, float delta) {
    }

    protected void onStateChanged(@NonNull View bottomSheet, int state) {
    }

    /**
     * True keeps the sheet's own layout height; false forces it to the peek height at setup and in
     * refreshPeekHeight.
     */
    protected boolean isAutoPeekHeight() {
        return true;
    }

    /**
     * With dismiss true, dismiss(false) follows the state change.
     */
    protected void setStateAndMaybeClose(int state, boolean dismiss) {
        behavior.setState(state);
        if (dismiss) {
            dismiss(false);
        }
    }

    protected void updateWidth(Configuration configuration) {
        int width;
        // Full width in portrait or multi-window; landscape uses half, e.g. 1920 >> 1 = 960.
        if (DisplayUtils.isInMultiWindowMode(this) || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            width = getResources().getDisplayMetrics().widthPixels;
        } else {
            width = getResources().getDisplayMetrics().widthPixels >> 1;
        }

        if (width > 0) {
            FrameLayout target = findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams temp = target.getLayoutParams();
            // The params are changed in place; called from onCreate this happens before the first
            // layout, which then uses the width. floatingLayout must already be set.
            temp.width = width;
            if (floatingLayout.getVisibility() == View.VISIBLE) {
                floatingLayout.getLayoutParams().width = width;
            }
        }
    }

    protected void dismiss(boolean fromTouchOutside) {
        // Does nothing while behavior is still null.
        if (behavior != null) {
            // An already hidden sheet finishes at once. Otherwise the sheet animates to hidden;
            // when canHideOnBack holds, the state callback finishes first and the delayed task
            // sees isFinishing and does nothing.
            if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                finish();
            } else {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }, 400);
            }
        }
    }

    protected abstract void contentLayout(View contentView);

    @Override
    public void finish() {
        // The flag is set before super.finish so callbacks triggered by the exit are ignored.
        finished.set(true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the animated dismissal rather than finishing straight away.
        dismiss(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_layout);
        floatingLayout = findViewById(R.id.floating_bottom_sheet);
        final FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        setupBottomSheet(bottomSheet);
        setupFloatingLayout(floatingLayout);
        if (floatingLayout.getVisibility() == View.VISIBLE) {
            // Remeasured with unspecified specs so the sheet's bottom padding equals the floating
            // layout's natural height and its content is not hidden under it.
            floatingLayout.measure(0, 0);
            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), bottomSheet.getPaddingTop(),
                    bottomSheet.getPaddingRight(), floatingLayout.getMeasuredHeight());
        }

        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the sheet is collapsed after the first layout
                // only, not on later ones.
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        updateWidth(getResources().getConfiguration());

        // A subclass may supply its own outside-tap listener; the default dismisses like back.
        SafeClickListener tSafeClickListener = createTouchOutsideListener();
        if (null == tSafeClickListener) {
            tSafeClickListener = new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    dismiss(false);
                }
            };
        }
        findViewById(R.id.touch_outside).setOnClickListener(tSafeClickListener);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }
}
