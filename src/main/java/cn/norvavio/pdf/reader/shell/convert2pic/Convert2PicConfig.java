package cn.norvavio.pdf.reader.shell.convert2pic;

/**
 * Templates of the picture preview, as parallel arrays indexed by template position. They are
 * the same resources as Convert2PicResources; template 0, the plain one, makes a long picture.
 */
public class Convert2PicConfig {

    public static final int defaultModelIndex = 0;

    /**
     * The template picked last; it stays picked when the preview is opened again.
     */
    public static int selectedModel = defaultModelIndex;

    public static int getDefaultModel() {
        return defaultModelIndex;
    }

    public static int getLongPicIndex() {
        return 0;
    }

    public static int[] getModelBackgrounds() {
        return Convert2PicResources.getThumbnails();
    }

    public static int[] getHeaderImages() {
        return Convert2PicResources.getTopImages();
    }

    public static int[] getFooterBackgrounds() {
        return Convert2PicResources.getBottomImages();
    }

    public static int[] getHeaderDrawableIds() {
        return Convert2PicResources.getTopImages();
    }

    public static int[] getFooterDrawableIds() {
        return Convert2PicResources.getBottomImages();
    }

    public static int[] getBackgroundColors() {
        return Convert2PicResources.getColors();
    }

    public static int[] getPrimaryColorIds() {
        return Convert2PicResources.getColors();
    }

    public static int[] getTextColors() {
        return Convert2PicResources.getBottomTextColors();
    }

    public static int[] getSecondaryColorIds() {
        return Convert2PicResources.getBottomTextColors();
    }

    public static int[] getLinkTextIds() {
        return Convert2PicResources.getWords();
    }

    /**
     * Header images of the templates that have one, for caching ahead.
     */
    public static int[] getPrimaryTemplates() {
        return withoutEmpty(Convert2PicResources.getTopImages());
    }

    /**
     * Footer images of the templates that have one, for caching ahead.
     */
    public static int[] getExtraTemplates() {
        return withoutEmpty(Convert2PicResources.getBottomImages());
    }

    private static int[] withoutEmpty(int[] ids) {
        int count = 0;
        for (int id : ids) {
            if (id != 0) {
                count++;
            }
        }
        int[] result = new int[count];
        int i = 0;
        for (int id : ids) {
            if (id != 0) {
                result[i++] = id;
            }
        }
        return result;
    }
}
