package cn.norvavio.pdf.reader.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decode options that scale an image down by powers of two until it fits the screen. The stream
 * is read for the bounds and then rewound.
 */
public class BitmapOptions {

    public static BitmapFactory.Options create(FileInputStream in, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
            in.getChannel().position(0);
        } catch (IOException e) {
            return new BitmapFactory.Options();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= dm.widthPixels
                || options.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        BitmapFactory.Options result = new BitmapFactory.Options();
        result.inSampleSize = sample;
        return result;
    }
}
