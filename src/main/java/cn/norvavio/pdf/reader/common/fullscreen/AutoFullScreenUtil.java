package cn.norvavio.pdf.reader.common.fullscreen;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.reader.config.ReaderSettings;

/**
 * Enters full screen after the reader has been left alone for a while. A jump pauses the countdown
 * and its end starts it again.
 */
public class AutoFullScreenUtil {

    private static final long DELAY_MS = 5000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable ENTER = new Runnable() {
        @Override
        public void run() {
            ReaderSettings.getInstance().setFullScreen(true);
        }
    };

    public static void pause() {
        HANDLER.removeCallbacks(ENTER);
    }

    public static void resume() {
        HANDLER.removeCallbacks(ENTER);
        HANDLER.postDelayed(ENTER, DELAY_MS);
    }
}
