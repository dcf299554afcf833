package cn.norvavio.pdf.reader.shell.convert2pic.engine;

import android.graphics.Bitmap;

import app.io.AppLog;
import cn.norvavio.pdf.share.imageloader.loader.BitmapLoader;
import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

public class ThumbnailLoader extends BitmapLoader {

    @Override
    protected Bitmap onLoadImage(BitmapRequest request) {
        String imageUri = request.imageUri;
        int result = parseIndex(imageUri);
        if (result < 0) {
            AppLog.error("PdfPvThumbnailLoader", "onLoadImage result.imageUri = " + request.imageUri);
            return null;
        }

        // The tag set by loadPageImage or loadFixedThumbnail decides which render path runs.
        Object object = request.getView().getTag(-1);
        if (object == null || !(object instanceof Integer)) {
            return Convert2PicManager.getInstance().getThumbnailBitmap(result, request.getWidth(),
                    request.getHeight());
        }
        int type = (int) object;
        if (type == -2) {
            return Convert2PicManager.getInstance().getThumbnailBitmap(result,
                    request.getWidth(), request.getHeight());
        } else if (type == -4) {
            return Convert2PicManager.getInstance().getPageBitmap(result,
                    request.getWidth(), request.getHeight());
        }
        return Convert2PicManager.getInstance().getThumbnailBitmap(result,
                request.getWidth(), request.getHeight());
    }

    /**
     * A URI ending in "#3" yields 3, and one without '#' yields -1. A non-numeric tail throws
     * NumberFormatException from Integer.valueOf.
     */
    private int parseIndex(String imageUri) {
        String[] strings = imageUri.split("#");
        if (strings.length > 1) {
            return Integer.valueOf(strings[strings.length - 1]);
        }
        return -1;
    }
}
