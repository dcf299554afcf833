package app.classifier;

import android.content.Context;

/**
 * Builds the processor for each model type. Types that have no processor in this build get the
 * DefaultProcessor, which answers null.
 */
public final class ClassifierFactory {

    /**
     * Model types. toString() gives the model's name, which is also the name of its directory
     * under the model root and its name in the model list.
     */
    public enum ModelType {
        DEFAULT("default"),
        SCAN_DETECT("rect_detection"),
        DOC_CLASSIFY("doc_classify"),
        TITLE_CLASSIFY("title_classify"),
        LABEL_CLASSIFY("label_classify"),
        IMAGE_CLASSIFY("image_classify"),
        NOVEL_CLASSIFY("novel_classify"),
        VOLTUNTEER_CLASSIFY("volunteer_classify"),
        UNION_CLASSIFY("union_classify"),
        UNION_LABEL("union_label"),
        DEWARP("dewarp"),
        PROMETHEUS_ANALYSE("prometheus_analyse");

        private final String modelName;

        ModelType(String modelName) {
            this.modelName = modelName;
        }

        @Override
        public String toString() {
            return modelName;
        }
    }

    /**
     * Top-level document labels that have a finer classifier of their own.
     */
    public enum ModelId {
        NOVEL("novel", ModelType.NOVEL_CLASSIFY);

        private final String label;
        private final ModelType type;

        ModelId(String label, ModelType type) {
            this.label = label;
            this.type = type;
        }

        /**
         * The id whose label equals the given one, ignoring case; null when there is none.
         */
        public static ModelId fromString(String label) {
            for (ModelId id : values()) {
                if (id.label.equalsIgnoreCase(label)) {
                    return id;
                }
            }
            return null;
        }
    }

    private ClassifierFactory() {
    }

    /**
     * A new processor for the type. The caller's target type picks T.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TextClassifier> T create(Context context, ModelType type) {
        TextClassifier classifier;
        switch (type) {
            case SCAN_DETECT:
                classifier = new RectDetectionProcessor(context);
                break;
            case DOC_CLASSIFY:
                classifier = new DocClassifier(context);
                break;
            case TITLE_CLASSIFY:
                classifier = new TitleClassifier(context);
                break;
            case LABEL_CLASSIFY:
                classifier = new LabelClassifier(context);
                break;
            case IMAGE_CLASSIFY:
                classifier = new DocImageClassifier(context);
                break;
            case NOVEL_CLASSIFY:
                classifier = new NovelTextClassifier(context);
                break;
            case UNION_CLASSIFY:
                classifier = new UnionClassifier(context);
                break;
            case UNION_LABEL:
                classifier = new UnionLabelClassifier(context);
                break;
            case DEWARP:
                classifier = new DewarpProcessor(context);
                break;
            default:
                classifier = new DefaultProcessor(context);
                break;
        }
        return (T) classifier;
    }

    /**
     * The finer classifier of a top-level label.
     */
    public static TextClassifier<String, String> createClassifier(Context context, ModelId id) {
        return create(context, id.type);
    }
}
