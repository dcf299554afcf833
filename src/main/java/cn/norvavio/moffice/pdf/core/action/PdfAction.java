/*
 * Models a document link action that either jumps to a destination inside the document or opens a
 * URI. The static factories goTo and uri build it: each sets the type and the one matching payload
 * field, and leaves the other field null. ActionType maps the two kinds to the integer codes 1 and
 * 2 and back.
 */
package cn.norvavio.moffice.pdf.core.action;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

public class PdfAction {

    private ActionType type;
    private PDFDestination destination;
    private String uri;

    public static PdfAction goTo(PDFDestination destination) {
        PdfAction action = new PdfAction();
        action.type = ActionType.GoTo;
        action.destination = destination;
        return action;
    }

    public static PdfAction uri(String uri) {
        PdfAction action = new PdfAction();
        action.type = ActionType.URI;
        action.uri = uri;
        return action;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public ActionType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String toString() {
        switch (type) {
            case GoTo:
                return "goto " + destination.toString();
            case URI:
                return "uri " + uri;
            default:
                return "Unknown";
        }
    }

    public static enum ActionType {
        GoTo(1), URI(2);

        private int native_int;

        private ActionType(int nativeInt) {
            this.native_int = nativeInt;
        }

        public static final int toInt(ActionType type) {
            return type.native_int;
        }

        public static final ActionType toType(int val) {
            switch (val) {
                case 1:
                    return GoTo;
                case 2:
                    return URI;
            }
            // Any code other than 1 or 2 yields null rather than an exception, so callers must
            // check the result.
            return null;
        }
    }

}
