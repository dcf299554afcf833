package cn.pelveno.host.engine;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the outline (bookmark) tree and
 * the destinations that outline entries and links point to.
 */
final class EngineOutline {
    private EngineOutline() {
    }

    /** One outline node; the root is the document outline itself. */
    static final class Node {
        final EngineDoc doc;
        final PDOutlineNode node;

        Node(EngineDoc doc, PDOutlineNode node) {
            this.doc = doc;
            this.node = node;
        }
    }

    /**
     * A resolved destination: 0-based page index, fit type as the Java side reads it (0 XYZ,
     * 1 Fit, 2 FitH, 3 FitV, 4 FitR, 5 FitB, 6 FitBH, 7 FitBV) and the fit's values in the page's
     * display space (top-left origin).
     */
    static final class Dest {
        final int pageIndex;
        final int fitType;
        final float[] coords;

        Dest(int pageIndex, int fitType, float[] coords) {
            this.pageIndex = pageIndex;
            this.fitType = fitType;
            this.coords = coords;
        }
    }

    static long rootOf(EngineDoc doc) {
        PDDocumentOutline outline = doc.pd.getDocumentCatalog().getDocumentOutline();
        return outline == null ? 0 : idOf(doc, outline);
    }

    static long idOf(EngineDoc doc, PDOutlineNode node) {
        if (node == null) {
            return 0;
        }
        COSDictionary dict = node.getCOSObject();
        Long id = doc.outlineIds.get(dict);
        if (id == null || Engine.get(id, Node.class) == null) {
            id = Engine.register(new Node(doc, node));
            doc.outlineIds.put(dict, id);
        }
        return id;
    }

    static Node node(long id) {
        Node n = Engine.get(id, Node.class);
        return n != null && n.doc.isUsable() ? n : null;
    }

    static String title(Node n) {
        return n.node instanceof PDOutlineItem ? ((PDOutlineItem) n.node).getTitle() : null;
    }

    static long firstChild(Node n) {
        return idOf(n.doc, n.node.getFirstChild());
    }

    static long next(Node n) {
        return n.node instanceof PDOutlineItem ? idOf(n.doc, ((PDOutlineItem) n.node).getNextSibling()) : 0;
    }

    static long destination(Node n) throws IOException {
        if (!(n.node instanceof PDOutlineItem)) {
            return 0;
        }
        PDOutlineItem item = (PDOutlineItem) n.node;
        PDDestination d = item.getDestination();
        if (d == null && item.getAction() instanceof PDActionGoTo) {
            d = ((PDActionGoTo) item.getAction()).getDestination();
        }
        Dest dest = resolve(n.doc, d);
        return dest == null ? 0 : Engine.register(dest);
    }

    static String uriOf(PDAnnotationLink link) {
        PDAction action = link.getAction();
        return action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
    }

    static Dest destOf(EngineDoc doc, PDAnnotationLink link) throws IOException {
        PDDestination d = link.getDestination();
        if (d == null && link.getAction() instanceof PDActionGoTo) {
            d = ((PDActionGoTo) link.getAction()).getDestination();
        }
        return resolve(doc, d);
    }

    static Dest resolve(EngineDoc doc, PDDestination d) throws IOException {
        if (d instanceof PDNamedDestination) {
            d = doc.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) d);
        }
        if (!(d instanceof PDPageDestination)) {
            return null;
        }
        PDPageDestination pd = (PDPageDestination) d;
        int index = pd.retrievePageNumber();
        if (index < 0 || index >= doc.pd.getNumberOfPages()) {
            return null;
        }
        PDPage page = doc.pd.getPage(index);
        AffineTransform t = doc.pageFor(page).toDisplay();
        float[] c = new float[4];
        int fit;
        if (pd instanceof PDPageXYZDestination) {
            PDPageXYZDestination x = (PDPageXYZDestination) pd;
            Point2D p = map(t, x.getLeft(), x.getTop());
            c[0] = x.getLeft() < 0 ? 0 : (float) p.getX();
            c[1] = x.getTop() < 0 ? 0 : (float) p.getY();
            c[2] = Math.max(0f, x.getZoom());
            fit = 0;
        } else if (pd instanceof PDPageFitWidthDestination) {
            PDPageFitWidthDestination w = (PDPageFitWidthDestination) pd;
            c[0] = w.getTop() < 0 ? 0 : (float) map(t, 0, w.getTop()).getY();
            fit = w.fitBoundingBox() ? 6 : 2;
        } else if (pd instanceof PDPageFitHeightDestination) {
            PDPageFitHeightDestination h = (PDPageFitHeightDestination) pd;
            c[0] = h.getLeft() < 0 ? 0 : (float) map(t, h.getLeft(), 0).getX();
            fit = h.fitBoundingBox() ? 7 : 3;
        } else if (pd instanceof PDPageFitRectangleDestination) {
            PDPageFitRectangleDestination r = (PDPageFitRectangleDestination) pd;
            Point2D a = map(t, r.getLeft(), r.getTop());
            Point2D b = map(t, r.getRight(), r.getBottom());
            c[0] = (float) Math.min(a.getX(), b.getX());
            c[1] = (float) Math.min(a.getY(), b.getY());
            c[2] = (float) Math.max(a.getX(), b.getX());
            c[3] = (float) Math.max(a.getY(), b.getY());
            fit = 4;
        } else if (pd instanceof PDPageFitDestination) {
            fit = ((PDPageFitDestination) pd).fitBoundingBox() ? 5 : 1;
        } else {
            fit = 1;
        }
        return new Dest(index, fit, c);
    }

    private static Point2D map(AffineTransform t, float x, float y) {
        return t.transform(new Point2D.Float(x, y), null);
    }
}
