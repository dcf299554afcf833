/*
 * Signature item that carries a ready-made bitmap and a signer name. The position rectangle,
 * rotation angle and representation go to SignItem; getBitmap and getLabel return the stored
 * bitmap and name.
 */
package cn.norvavio.pdf.reader.signature;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

public class BitmapSignature extends SignItem {
    private String signerName;
    private Bitmap bitmap;

    public BitmapSignature(String user,
                           RectF posF,
                           float angle,
                           Bitmap bitmap,
                           SignRepresentation representation) {
        super(posF, angle, representation);
        this.signerName = user;
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getLabel() {
        return signerName;
    }

}
