/*
 * Builds and caches the row of option items shown for each annotation type, and stores each type's
 * chosen colour, stroke width and opacity as JSON in PreferenceStore. Each list is created once
 * and kept. Every later request reloads the stored config, writes a default if none can be read,
 * and then sets every item's pixel width and selected flag again from that config. Item widths
 * divide a screen width that is recomputed only when the orientation differs from the last check.
 * The adapter reads these lists and hands user choices back through saveParam, which merges one
 * field into the stored config.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget.adapter;

import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;

import app.io.PathUtils;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;

import java.util.LinkedList;
import java.util.List;

// annotation types: 1 draw, 2 highlight, 3 underline, 4 strike-through, 5 type writer
public class AnnotationItemProvider {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same cached lists.
     */
    private static AnnotationItemProvider instance = new AnnotationItemProvider();

    /**
     * Lazily built on first request and then reused, so the same list objects are returned and
     * mutated on every later call.
     */
    private List<AnnotationEvent> drawItems, lightItems, underItems, deleteItems, typeItems;
    /**
     * Pixels: display width minus the edit padding on both sides. It is only refreshed inside
     * updateWidth.
     */
    private int availableWidth;
    /**
     * Starts at -1 so the first orientation check always reports a change and availableWidth gets
     * computed.
     */
    private int lastOrientation = -1;

    /**
     * Divides the current available width by a divisor chosen by each caller, for example 1000 px
     * / 8 = 125. The width is refreshed first, in case the orientation changed.
     */
    private float calcItemWidth(float total) {
        updateWidth();
        return availableWidth / total;
    }

    @Nullable
    private synchronized AnnotationConfig loadParam(String key) {
        // Returns null both when nothing is stored and when the stored text cannot be parsed,
        // which lets callers fall back to a freshly saved default.
        AnnotationConfig param = null;
        String paramStr = PreferenceStore.getString(key, "");
        try {
            param = (AnnotationConfig) GsonHolder.fromJson(paramStr, AnnotationConfig.class);
        } catch (Exception e) {
            // an unreadable stored value is treated as missing
        }
        return param;
    }

    private List<AnnotationEvent> getUnderItems() {
        if (underItems == null) {
            underItems = new LinkedList<>();
            // Underline shares the text-markup colour array with highlight and strike-through, but
            // its default colour is index 3 instead of 0.
            addColorItems(colorArrayRes(3), underItems);
            underItems.get(3).selected = true;
        }
        AnnotationConfig param = loadParam("under_param");
        if (param == null) {
            param = createUnderParam(colorArrayRes(3));
        }
        // Overwrites the preset selection with whatever colour the stored config holds, so the
        // stored choice decides the checked item.
        applyConfig(underItems, calcItemWidth(underItems.size()), param);
        return underItems;
    }

    /**
     * Adds one colour item (event type 4) per entry of the resource array, in array order. An
     * empty array makes get(0) throw.
     */
    private void addColorItems(@ArrayRes int typeArrayRes, List<AnnotationEvent> items) {
        int[] colors = ShareApplication.getInstance().getResources().getIntArray(typeArrayRes);
        for (int c : colors) {
            items.add(new AnnotationEvent(4, c));
        }
        items.get(0).selected = true;
    }

    private synchronized void saveConfig(String key, AnnotationConfig param) {
        String paramStr = GsonHolder.toJson(param);
        PreferenceStore.putString(key, paramStr);
    }

    /**
     * Adds one line-width item (event type 5) per dash interval. Only the item equal to the first
     * interval starts selected.
     */
    private void addStrokeWidths(List<AnnotationEvent> items) {
        for (float width : AnnotationConstants.dashIntervals) {
            items.add(new AnnotationEvent(5,
                    width, width == AnnotationConstants.dashIntervals[0]));
        }
    }

    /**
     * The width is truncated to int, so 150.37 becomes 150. Colour items match on colour and width
     * items on stroke width. Other item types, such as font-size buttons and the divider, keep
     * their selected flag.
     */
    private void applyConfig(List<AnnotationEvent> items, float itemWidth, AnnotationConfig param) {
        for (AnnotationEvent item : items) {
            item.width = (int) itemWidth;

            if (4 == item.type) {
                item.selected = (param.color == item.color);
            } else if (5 == item.type) {
                item.selected = (param.strokeWidth == item.strokeWidth);
            }
        }
    }

    private List<AnnotationEvent> getDeleteItems() {
        if (deleteItems == null) {
            deleteItems = new LinkedList<>();
            addColorItems(colorArrayRes(4), deleteItems);
            deleteItems.get(2).selected = true;
        }
        AnnotationConfig param = loadParam("delete_param");
        if (param == null) {
            param = createDeleteParam(colorArrayRes(4));
        }
        applyConfig(deleteItems, calcItemWidth(deleteItems.size()), param);
        return deleteItems;
    }

    @ArrayRes
    private int colorArrayRes(int type) {
        // Types 2, 3 and 4 share one colour array. An unknown type returns 0, which is not a valid
        // resource id.
        switch (type) {
            case 1:
                return R.array.pdf_annotation_ink_color_array;
            case 2:
            case 3:
            case 4:
                return R.array.pdf_annotation_text_markup_color_array;
            case 5:
                return R.array.pdf_annotation_type_writer_color_array;
        }
        return 0;
    }

    private List<AnnotationEvent> getDrawItems() {
        if (drawItems == null) {
            drawItems = new LinkedList<>();
            addColorItems(colorArrayRes(1), drawItems);
            addStrokeWidths(drawItems);
        }
        // When isTablet is true, the divisor is a fixed 6.65: 1000 px / 6.65 = 150.37, giving 150
        // px per item. Otherwise it is one more than the item count, so the row keeps one item's
        // width spare.
        float ratio = isTablet() ? 6.65f : drawItems.size() + 1;
        float itemWidth = calcItemWidth(ratio);
        // The key must match the one in paramKey and createDrawParam exactly as written, or the
        // draw config will be read and written under different entries.
        AnnotationConfig param = loadParam("draw_param ");
        if (param == null) {
            param = createDrawParam(colorArrayRes(1));
        }
        applyConfig(drawItems, itemWidth, param);
        return drawItems;
    }

    public static AnnotationItemProvider getInstance() {
        return instance;
    }

    private String paramKey(int annotType) {
        String paramKey;
        // Type 0 maps to an empty key. Any other value outside 1 to 5 throws
        // IllegalArgumentException.
        switch (annotType) {
            case 1:
                paramKey = "draw_param ";
                break;
            case 2:
                paramKey = "light_param";
                break;
            case 3:
                paramKey = "under_param";
                break;
            case 4:
                paramKey = "delete_param";
                break;
            case 5:
                paramKey = "type_param ";
                break;
            case 0:
                paramKey = "";
                break;
            default:
                throw new IllegalArgumentException("error type : " + annotType);
        }
        return paramKey;
    }

    private AnnotationConfig createDeleteParam(@ArrayRes int typeArrayRes) {
        AnnotationConfig param;
        param = new AnnotationConfig();
        param.color = ShareApplication.getInstance().getResources()
                .getIntArray(typeArrayRes)[2];//索引2
        // Saved at once, so the next load finds this default instead of creating it again.
        saveConfig("delete_param", param);
        return param;
    }

    private List<AnnotationEvent> getLightItems() {
        if (lightItems == null) {
            lightItems = new LinkedList<>();
            addColorItems(colorArrayRes(2), lightItems);
        }
        AnnotationConfig param = loadParam("light_param");
        if (param == null) {
            param = createLightParam(colorArrayRes(2));
        }
        applyConfig(lightItems, calcItemWidth(lightItems.size()), param);
        return lightItems;
    }

    private AnnotationConfig createDrawParam(@ArrayRes int typeArrayRes) {
        AnnotationConfig param;
        param = new AnnotationConfig();
        param.color = ShareApplication.getInstance().getResources().getIntArray(typeArrayRes)[0];
        param.strokeWidth = AnnotationConstants.dashIntervals[0];
        // Only the draw default sets an opacity. The other defaults leave it at the field's
        // initial value.
        param.opacity = 30;
        saveConfig("draw_param ", param);
        return param;
    }

    private List<AnnotationEvent> getTypeItems() {
        if (typeItems == null) {
            typeItems = new LinkedList<>();
            addColorItems(colorArrayRes(5), typeItems);
            // After the colours, the row gets one divider (type 7) and two font-size buttons (type
            // 6): increase first, then decrease, since the flag here is the decrease flag.
            typeItems.add(new AnnotationEvent(7, false));
            typeItems.add(new AnnotationEvent(6, false));
            typeItems.add(new AnnotationEvent(6, true));
        }
        AnnotationConfig param = loadParam("type_param ");
        if (param == null) {
            param = createTypeParam(colorArrayRes(5));
        }
        // The divisor is one less than the item count. The padding on both sides is then spread
        // across it: with a width of 1000, a divisor of 8 and 10 px padding, 1000/8 - 20/8 =
        // 122.5, which is cut to 122.
        float ratio = typeItems.size() - 1;
        float itemWidth = calcItemWidth(ratio);
        itemWidth -= ShareApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.pdf_annotation_divide_padding) * 2 / ratio;
        applyConfig(typeItems, itemWidth, param);
        return typeItems;
    }

    private AnnotationConfig createLightParam(@ArrayRes int typeArrayRes) {
        AnnotationConfig param;
        param = new AnnotationConfig();
        param.color = ShareApplication.getInstance().getResources()
                .getIntArray(typeArrayRes)[0];//索引0
        saveConfig("light_param", param);
        return param;
    }

    private void updateWidth() {
        // Recomputes only when the orientation differs from the previous call. Within one
        // orientation, the cached width is reused even if the display size changes.
        if (isOrientationChanged()) {
            int availablePadding = ShareApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.pdf_annotation_edit_padding) * 2;
            availableWidth = DisplayUtils.getDisplayWidth(ShareApplication.getInstance()) - availablePadding;
        }
    }

    /**
     * Each branch builds the default for its type and also persists it. Unknown types get null.
     */
    private AnnotationConfig defaultParam(int annotType) {
        switch (annotType) {
            case 1:
                return createDrawParam(colorArrayRes(annotType));
            case 2:
                return createLightParam(colorArrayRes(annotType));
            case 3:
                return createUnderParam(colorArrayRes(annotType));
            case 4:
                return createDeleteParam(colorArrayRes(annotType));
            case 5:
                return createTypeParam(colorArrayRes(annotType));
            default:
                return null;
        }
    }

    /**
     * Updates lastOrientation as a side effect, so a second call without rotation returns false.
     * Only updateWidth calls it.
     */
    private boolean isOrientationChanged() {
        int currentOrientation = ShareApplication.getInstance().getResources().getConfiguration().orientation;
        boolean orientationChanged = (currentOrientation == lastOrientation);

        lastOrientation = currentOrientation;
        return !orientationChanged;
    }

    private AnnotationConfig createTypeParam(@ArrayRes int typeArrayRes) {
        AnnotationConfig param;
        param = new AnnotationConfig();
        param.color = ShareApplication.getInstance().getResources()
                .getIntArray(typeArrayRes)[0];//索引0
        saveConfig("type_param ", param);
        return param;
    }

    private boolean isTablet() {
        return DisplayUtils.isPortrait(ShareApplication.getInstance());
    }

    private AnnotationConfig createUnderParam(@ArrayRes int typeArrayRes) {
        AnnotationConfig param;
        param = new AnnotationConfig();
        param.color = ShareApplication.getInstance().getResources()
                .getIntArray(typeArrayRes)[3];//索引3
        saveConfig("under_param", param);
        return param;
    }

    /**
     * Returns the cached list itself, so the adapter's changes to selected flags land in these
     * same objects until the next call recomputes them. Unknown types return null.
     */
    public List<AnnotationEvent> getItems(int type) {
        switch (type) {
            case 1:
                return getDrawItems();
            case 2:
                return getLightItems();
            case 3:
                return getUnderItems();
            case 4:
                return getDeleteItems();
            case 5:
                return getTypeItems();
            default:
                break;
        }
        return null;
    }

    /**
     * Merges one field into the stored config, chosen by event type: 4 sets the colour, 5 the
     * stroke width and 3 the opacity. Any other event type changes nothing, but the config is
     * still rewritten. getParam may already have stored a default before this write.
     */
    public synchronized void saveParam(int annotType, AnnotationEvent event) {
        String paramKey = paramKey(annotType);
        AnnotationConfig currentParam = getParam(annotType);
        if (4 == event.type) {
            currentParam.color = event.color;
        } else if (5 == event.type) {
            currentParam.strokeWidth = event.strokeWidth;
        } else if (3 == event.type) {
            currentParam.opacity = event.opacity;
        }
        String paramStr = GsonHolder.toJson(currentParam);
        PreferenceStore.putString(paramKey, paramStr);
    }

    public synchronized AnnotationConfig getParam(int annotType) {
        AnnotationConfig param = null;
        String paramKey = paramKey(annotType);
        String paramStr = PreferenceStore.getString(paramKey, "");
        // No stored value: build, save and return the type's default.
        if (PathUtils.isBlank(paramStr)) {
            param = defaultParam(annotType);
            return param;
        }
        try {
            param = (AnnotationConfig) GsonHolder.fromJson(paramStr, AnnotationConfig.class);
            // A stored colour of -1 is treated as unset and replaced by the saved default.
            // loadParam, used by the list builders, does not make this check.
            if (param.color == -1) {
                param = defaultParam(annotType);
            }
            return param;
        } catch (Exception e) {
            param = defaultParam(annotType);
            return param;
        }
    }
}
