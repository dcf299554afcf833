/*
 * Supplies reader theme colors and read-mode backgrounds to UI code. refresh() reads five colors
 * from the current theme style into a static SparseIntArray keyed by styleable index, then
 * notifies registered listeners, which can read colors back through getCachedColor().
 * Integer.MIN_VALUE marks a color that is missing, and the text helpers skip it. The touch and
 * share-dialog drawables are chosen from the render view's background mode, which is reached
 * through ReaderViewsManager. onRelease() clears listeners and cache and drops the singleton, so
 * the next getInstance() builds a new one.
 */
package cn.norvavio.pdf.viewer.holder;

import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.ArrayList;
import java.util.List;

public final class ThemeManager extends BaseComponent {

    private final String tag = ThemeManager.class.getSimpleName();
    private List<ThemeListener> listeners;
    private static ThemeManager instance;

    /**
     * The cache is static, so it outlives instances. It is emptied only by loadThemeAttributes()
     * and onRelease().
     */
    private static SparseIntArray styleCache = new SparseIntArray();

    private ThemeManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Returns Integer.MIN_VALUE when the key was never loaded, for example before the first
     * refresh() or after onRelease().
     */
    public static int getCachedColor(int key) {
        return styleCache.get(key, Integer.MIN_VALUE);
    }

    /**
     * Each color is checked separately. With iconColor MIN_VALUE and a real textColor, only the
     * text color changes and the compound drawables keep their tint.
     */
    public static void applyTextStyle(int iconColor, int textColor, TextView... textViews) {
        for (TextView textView : textViews) {
            if (iconColor != Integer.MIN_VALUE) {
                DisplayUtils.tintCompoundDrawables(textView, iconColor);
            }
            if (textColor != Integer.MIN_VALUE) {
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Unlike the text helpers, this and applyImageTint apply the color as given, with no MIN_VALUE
     * check, so callers pass a resolved color.
     */
    public static void applyBackgroundColor(int backgroundColor, View... views) {
        for (View view : views) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    public static void applyImageTint(int tintColor, ImageView... views) {
        for (ImageView view : views) {
            DisplayUtils.tintImage(view, tintColor);
        }
    }

    public static void applyTextTint(int tintColor, TextView... views) {
        for (TextView view : views) {
            if (tintColor != Integer.MIN_VALUE) {
                DisplayUtils.tintCompoundDrawables(view, tintColor);
            }
        }
    }


    /**
     * With no reader it logs and returns, leaving the cache untouched. Otherwise it clears the
     * cache before reading, so stale colors from a previous theme never survive. A missing
     * attribute is stored as MIN_VALUE through getColor's default, and if an exception occurs
     * partway, only the entries stored before it remain.
     */
    private void loadThemeAttributes() {
        if (reader == null) {
            AppLog.error(tag, "activity is null");
            return;
        }

        try {
            styleCache.clear();
            int themeId = DataStates.getInstance().getReaderManager().getThemeStyle();
            TypedArray ta = reader.obtainStyledAttributes(themeId, R.styleable.reader);
            int color = ta.getColor(R.styleable.reader_window_background_color, Integer.MIN_VALUE);
            styleCache.put(R.styleable.reader_window_background_color, color);
            color = ta.getColor(R.styleable.reader_window_line_color, Integer.MIN_VALUE);
            styleCache.put(R.styleable.reader_window_line_color, color);
            color = ta.getColor(R.styleable.reader_window_icon_color, Integer.MIN_VALUE);
            styleCache.put(R.styleable.reader_window_icon_color, color);
            color = ta.getColor(R.styleable.reader_window_text_color, Integer.MIN_VALUE);
            styleCache.put(R.styleable.reader_window_text_color, color);
            color = ta.getColor(R.styleable.reader_window_lager_line_color, Integer.MIN_VALUE);
            styleCache.put(R.styleable.reader_window_lager_line_color, color);

            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ThemeManager getInstance() {

        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unknown or white modes fall to the default rectangle drawable.
     */
    @DrawableRes
    public static int getTouchBackground() {
        switch (getReadBGMode()) {
            case ColorMode.BG_MODE_GREEN:
                return R.drawable.reader_theme_green_touch;
            case ColorMode.BG_MODE_YELLOW:
                return R.drawable.reader_theme_yellow_touch;
            case ColorMode.BG_MODE_NIGHT:
                return R.drawable.reader_theme_night_touch;
            case ColorMode.BG_MODE_GRAY:
                return R.drawable.reader_theme_gray_touch;
            default:
                return R.drawable.touch_bg_rectangle;
        }
    }

    /**
     * Falls back to the white mode when no render view can be reached. Calling getViews() here may
     * itself build the view set through createViews(), or log a warning when the manager has no
     * reader.
     */
    private static int getReadBGMode() {
        if(ReaderViewsManager.getInstance() != null && ReaderViewsManager.getInstance().getViews() != null && ReaderViewsManager.getInstance().getViews().getRenderView() != null) {
            return ReaderViewsManager.getInstance().getViews().getRenderView().getReadBGMode();
        }
        return ColorMode.BG_MODE_WHITE;
    }

    @DrawableRes
    public static int getShareDialogBackground() {
        switch (getReadBGMode()) {
            case ColorMode.BG_MODE_GREEN:
                return R.drawable.reader_share_dialog_green_bg;
            case ColorMode.BG_MODE_YELLOW:
                return R.drawable.reader_share_dialog_yellow_bg;
            case ColorMode.BG_MODE_NIGHT:
                return R.drawable.reader_share_dialog_night_bg;
            case ColorMode.BG_MODE_GRAY:
                return R.drawable.reader_share_dialog_gray_bg;
            default:
                return R.drawable.reader_share_dialog_default_bg;
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is notified once per refresh.
     */
    public void addListener(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Nulling instance lets getInstance() create a new manager with an empty listener list.
     */
    @Override
    protected void onRelease() {
        AppLog.debug(tag, "disposeInternal");
        listeners.clear();
        styleCache.clear();
        instance = null;
    }

    /**
     * Listeners run after the cache is reloaded, in registration order, so they see the new
     * colors. A listener must not add or remove listeners during onThemeChanged, because the
     * ArrayList iterator would throw ConcurrentModificationException.
     */
    public void refresh() {
        loadThemeAttributes();
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }
    }

    public interface ThemeListener {
        void onThemeChanged();
    }
}
