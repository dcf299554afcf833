/*
 * Keeps one process-wide table of default colors for annotation kinds. classify sorts a
 * PDFAnnotation into a local kind, the private constructor fills colorMap from the application's
 * color resources, and setColor overrides single entries. onRelease empties the maps and drops the
 * singleton, so the next getInstance rebuilds the defaults from resources.
 */
package cn.norvavio.pdf.viewer.datacenter;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.HashMap;

public class AnnotationColors extends BaseComponent {

    private static AnnotationColors sInstance;

    /**
     * These kinds are finer than PDFAnnotation's types: lines are split by their arrowheads and
     * stamps by their name.
     */
    public enum AnnotationType {
        Square,
        Circle,
        ArrowLine,
        Line,
        Check,
        Cross,
        Underline,
        Highlight,
        StrikeOut,
    }

    private HashMap<AnnotationType, Integer> colorMap = new HashMap<AnnotationType, Integer>();
    private HashMap<AnnotationType, Float> widthMap = new HashMap<AnnotationType, Float>();


    /**
     * Returns null for anything not matched, including other annotation types, lines with other
     * arrow pairs, and stamps with other names. For example, arrows ["None","OpenArrow"] give
     * ArrowLine, but ["OpenArrow","None"] fall through to null.
     */
    public static AnnotationType classify(PDFAnnotation annotation) {
        if (annotation.getType() == PDFAnnotation.AnnotationType.Square) {
            return AnnotationType.Square;
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Circle) {
            return AnnotationType.Circle;
        } else if (annotation.getType() == PDFAnnotation.AnnotationType.Line) {
            String[] arrowTypes = annotation.getArrowType();
            // Calling equals on the constant gives false, not an exception, when an arrow entry is
            // null. The array must still have at least two entries.
            if ("None".equals(arrowTypes[0])
                    && "None".equals(arrowTypes[1])) {
                return AnnotationType.Line;
            }
            if ("None".equals(arrowTypes[0])
                    && "OpenArrow".equals(arrowTypes[1])) {
                return AnnotationType.ArrowLine;
            }
        } else if (annotation.getType() == PDFAnnotation.AnnotationType.Stamp) {
            String stampName = annotation.getStampName();
            // A null stamp name fails both tests and leads to a null result.
            if ("Check".equals(stampName)) {
                return AnnotationType.Check;
            }
            if ("Cross".equals(stampName)) {
                return AnnotationType.Cross;
            }
        } else if (annotation.getType() == PDFAnnotation.AnnotationType.Underline) {
            return AnnotationType.Underline;
        } else if (annotation.getType() == PDFAnnotation.AnnotationType.Highlight) {
            return AnnotationType.Highlight;
        } else if (annotation.getType() == PDFAnnotation.AnnotationType.StrikeOut){
            return AnnotationType.StrikeOut;
        }
        return null;
    }

    public static int getRedColor() {
        // The color is resolved from the application resources on every call, so ShareApplication
        // must already be running.
        return ShareApplication.getInstance().getResources().getColor(R.color.phone_pdf_ink_color_red);
    }

    public static int getGreenColor() {
        return ShareApplication.getInstance().getResources().getColor(R.color.phone_pdf_ink_color_green);
    }

    public static int getBlueColor() {
        return ShareApplication.getInstance().getResources().getColor(R.color.phone_pdf_ink_color_blue);
    }

    public static int getYellowColor() {
        return ShareApplication.getInstance().getResources().getColor(R.color.pdf_annotation_color_yellow_light);
    }

    /**
     * Shapes, lines, cross and strike-out default to red, check to green, underline to blue and
     * highlight to a light yellow.
     */
    private AnnotationColors() {
        colorMap.put(AnnotationType.Square, getRedColor());
        colorMap.put(AnnotationType.Circle, getRedColor());
        colorMap.put(AnnotationType.ArrowLine, getRedColor());
        colorMap.put(AnnotationType.Line, getRedColor());
        colorMap.put(AnnotationType.Check, getGreenColor());
        colorMap.put(AnnotationType.Cross, getRedColor());
        colorMap.put(AnnotationType.Underline, getBlueColor());
        colorMap.put(AnnotationType.Highlight, getYellowColor());
        colorMap.put(AnnotationType.StrikeOut, getRedColor());
    }

    /**
     * Synchronized so that threads calling it at the same time share one instance.
     */
    public static synchronized AnnotationColors getInstance() {
        if (null == sInstance) {
            sInstance = new AnnotationColors();
        }
        return sInstance;
    }

    /**
     * A null type is ignored, so a null result from classify can be passed straight in.
     */
    public void setColor(AnnotationType type, int color) {
        if (type == null) {
            return;
        }
        colorMap.put(type, color);
    }

    @Override
    protected void onRelease() {
        if (colorMap != null) {
            colorMap.clear();
            colorMap = null;
        }
        if (widthMap != null) {
            widthMap.clear();
            widthMap = null;
        }
        // After release, the next getInstance builds a new table, and overrides made with setColor
        // are gone.
        sInstance = null;
    }
}
