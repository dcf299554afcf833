package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the text of one page, as the
 * engine's text page holds it: characters in reading order (a space between words, a line feed at
 * each line end) with a page-space box each, for selection, copying and search.
 */
final class EngineText {
    final String chars;
    // left, bottom, right, top per character, page space
    private final float[] boxes;
    private final int[] lines;

    private EngineText(String chars, float[] boxes, int[] lines) {
        this.chars = chars;
        this.boxes = boxes;
        this.lines = lines;
    }

    static EngineText extract(EnginePage page) throws IOException {
        Collector c = new Collector(page.crop());
        c.setSortByPosition(true);
        int n = page.index() + 1;
        c.setStartPage(n);
        c.setEndPage(n);
        c.writeText(page.doc.pd, new StringWriter());
        float[] boxes = new float[c.boxes.size() * 4];
        int[] lines = new int[c.boxes.size()];
        for (int i = 0; i < c.boxes.size(); i++) {
            System.arraycopy(c.boxes.get(i), 0, boxes, i * 4, 4);
            lines[i] = c.lineOf.get(i);
        }
        return new EngineText(c.text.toString(), boxes, lines);
    }

    int count() {
        return chars.length();
    }

    float left(int i) {
        return boxes[i * 4];
    }

    float bottom(int i) {
        return boxes[i * 4 + 1];
    }

    float right(int i) {
        return boxes[i * 4 + 2];
    }

    float top(int i) {
        return boxes[i * 4 + 3];
    }

    private boolean hasArea(int i) {
        return right(i) > left(i) && top(i) > bottom(i);
    }

    /**
     * The character at the point, else the nearest one within errX across and errY up or down;
     * -1 when there is none.
     */
    int charAt(float x, float y, float errX, float errY) {
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < count(); i++) {
            if (!hasArea(i) || Character.isWhitespace(chars.charAt(i))) {
                continue;
            }
            float dx = x < left(i) ? left(i) - x : (x > right(i) ? x - right(i) : 0);
            float dy = y < bottom(i) ? bottom(i) - y : (y > top(i) ? y - top(i) : 0);
            if (dx == 0 && dy == 0) {
                return i;
            }
            if (dx <= errX && dy <= errY) {
                double d = dx * dx + dy * dy;
                if (d < bestDist) {
                    bestDist = d;
                    best = i;
                }
            }
        }
        return best;
    }

    /** First and last index of the characters whose centre lies in the rectangle. */
    int[] rangeIn(float l, float t, float r, float b) {
        float x0 = Math.min(l, r);
        float x1 = Math.max(l, r);
        float y0 = Math.min(t, b);
        float y1 = Math.max(t, b);
        int first = -1;
        int last = -1;
        for (int i = 0; i < count(); i++) {
            if (!hasArea(i)) {
                continue;
            }
            float cx = (left(i) + right(i)) / 2;
            float cy = (bottom(i) + top(i)) / 2;
            if (cx >= x0 && cx <= x1 && cy >= y0 && cy <= y1) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }

    /** Text of the inclusive range [a, b], in either order. */
    String text(int a, int b) {
        int s = Math.max(0, Math.min(a, b));
        int e = Math.min(count() - 1, Math.max(a, b));
        return s > e ? "" : chars.substring(s, e + 1);
    }

    /** One page-space rectangle per line for the inclusive range [a, b], in either order. */
    List<RectF> rects(int a, int b) {
        List<RectF> out = new ArrayList<>();
        int s = Math.max(0, Math.min(a, b));
        int e = Math.min(count() - 1, Math.max(a, b));
        RectF cur = null;
        int curLine = -1;
        for (int i = s; i <= e; i++) {
            if (!hasArea(i) && chars.charAt(i) == '\n') {
                continue;
            }
            if (cur == null || lines[i] != curLine) {
                cur = new RectF(left(i), bottom(i), right(i), top(i));
                curLine = lines[i];
                out.add(cur);
            } else {
                cur.union(left(i), bottom(i), right(i), top(i));
            }
        }
        return out;
    }

    /**
     * Start and end (inclusive) of every match of what. flags: 1 match case, 2 whole words (the
     * engine's search flags).
     */
    List<int[]> find(String what, int flags) {
        List<int[]> hits = new ArrayList<>();
        if (what == null) {
            return hits;
        }
        String query = what.replaceAll("\\s+", " ").trim();
        if (query.isEmpty()) {
            return hits;
        }
        boolean matchCase = (flags & 1) != 0;
        boolean wholeWord = (flags & 2) != 0;
        String hay = chars.replace('\n', ' ').replace('\r', ' ');
        if (!matchCase) {
            hay = hay.toLowerCase(Locale.ROOT);
            query = query.toLowerCase(Locale.ROOT);
        }
        int from = 0;
        while (true) {
            int at = hay.indexOf(query, from);
            if (at < 0) {
                break;
            }
            int end = at + query.length() - 1;
            boolean ok = !wholeWord || ((at == 0 || !Character.isLetterOrDigit(hay.charAt(at - 1)))
                    && (end + 1 >= hay.length() || !Character.isLetterOrDigit(hay.charAt(end + 1))));
            if (ok) {
                hits.add(new int[]{at, end});
            }
            from = at + 1;
        }
        return hits;
    }

    /** Collects characters with their boxes while PDFBox orders the page's text. */
    private static final class Collector extends PDFTextStripper {
        final StringBuilder text = new StringBuilder();
        final List<float[]> boxes = new ArrayList<>();
        final List<Integer> lineOf = new ArrayList<>();
        private final float offX;
        private final float offY;
        private int line;

        Collector(PDRectangle crop) throws IOException {
            offX = crop.getLowerLeftX();
            offY = crop.getLowerLeftY();
        }

        @Override
        protected void writeString(String s, List<TextPosition> positions) {
            for (TextPosition p : positions) {
                String u = p.getUnicode();
                if (u == null || u.isEmpty()) {
                    continue;
                }
                float[] box = boxOf(p);
                int n = u.length();
                float w = (box[2] - box[0]) / n;
                for (int k = 0; k < n; k++) {
                    add(u.charAt(k), new float[]{box[0] + w * k, box[1], box[0] + w * (k + 1), box[3]});
                }
            }
        }

        @Override
        protected void writeWordSeparator() {
            add(' ', lastEdge());
        }

        @Override
        protected void writeLineSeparator() {
            add('\n', lastEdge());
            line++;
        }

        private float[] lastEdge() {
            if (boxes.isEmpty()) {
                return new float[4];
            }
            float[] b = boxes.get(boxes.size() - 1);
            return new float[]{b[2], b[1], b[2], b[3]};
        }

        private void add(char c, float[] box) {
            text.append(c);
            boxes.add(box);
            lineOf.add(line);
        }

        /** Page-space bounds of a glyph: advance along the baseline, 0.22 em below to 0.78 above. */
        private float[] boxOf(TextPosition p) {
            Matrix m = p.getTextMatrix();
            float a = m.getScaleX();
            float b = m.getShearY();
            float c = m.getShearX();
            float d = m.getScaleY();
            float ox = m.getTranslateX() + offX;
            float oy = m.getTranslateY() + offY;
            double len = Math.hypot(a, b);
            float ex = len == 0 ? 1 : (float) (a / len);
            float ey = len == 0 ? 0 : (float) (b / len);
            float w = p.getWidthDirAdj();
            float[] xs = new float[4];
            float[] ys = new float[4];
            float[][] k = {{0, -0.22f}, {1, -0.22f}, {0, 0.78f}, {1, 0.78f}};
            for (int i = 0; i < 4; i++) {
                xs[i] = ox + ex * w * k[i][0] + c * k[i][1];
                ys[i] = oy + ey * w * k[i][0] + d * k[i][1];
            }
            return new float[]{EnginePage.min(xs), EnginePage.min(ys), EnginePage.max(xs), EnginePage.max(ys)};
        }
    }
}
