/*
 * Stamps a bundled asset image onto the document with two clickable link regions, unless page 1
 * already carries links to both URIs. The asset is decoded from the app's assets. ImageStamper is
 * then built with the image and two stacked rectangles, one per URI. execute reports success if
 * the links were already present or the stamp was applied.
 */
package cn.norvavio.pdf.viewer.save.stamp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.action.PdfAction;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.viewer.stamp.ImageStamper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StampImageTask implements PromoItem {

    private final String assetPath;
    private final String firstText;
    private final String secondText;

    public StampImageTask(String assetPath,String firstText, String secondText) {
        this.assetPath = assetPath;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    private boolean stampImage() {
        Bitmap image = null;
        InputStream inputStream = null;
        try {
            // The stream is closed in the finally block on every path. A read error is printed and
            // leaves image null.
            inputStream = ShareApplication.getInstance().getAssets().open(assetPath);
            image = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing or undecodable asset makes the task fail without stamping.
        if (image == null) return false;
        ImageStamper.Builder builder = new ImageStamper.Builder();
        builder.setImage(image);
        builder.addLink(new RectF(43, 509, 553, 418), firstText);
        builder.addLink(new RectF(43, 418, 553, 340), secondText);
        ImageStamper stamper = builder.build();
        return stamper.apply();
    }

    private boolean hasBothLinks() {
        // If page 1 is not in the cache, the links count as absent and the image is stamped.
        PDFPage page = PageCache.getInstance().getPage(1);
        if (page == null) return false;
        List<String> list = new ArrayList<>();
        list.add(firstText);
        list.add(secondText);
        for (PDFAnnotation annotation : page.getAnnotations()) {
            PdfAction action;
            if (annotation.getType() != PDFAnnotation.AnnotationType.Link) continue;
            action = annotation.getLinkAction();
            if (action == null || action.getType() == PdfAction.ActionType.GoTo) continue;
            String uri = action.getUri();
            // Each matching URI is removed once, and the loop stops early when both have been
            // found. If both texts are equal, a single matching link is enough, because remove
            // only deletes one entry.
            if (!TextUtils.isEmpty(uri) && list.remove(uri) && list.size() == 0) break;
        }
        return list.size() == 0;
    }

    @Override
    public boolean execute() {
        // Fails only when the links are absent and the stamp could not be applied.
        if (!hasBothLinks()) {
            if (stampImage()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
