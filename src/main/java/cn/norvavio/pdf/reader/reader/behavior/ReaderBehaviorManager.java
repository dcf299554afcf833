package cn.norvavio.pdf.reader.reader.behavior;

import android.app.Activity;
import android.view.WindowManager;

import cn.norvavio.pdf.reader.config.ReaderSettings;

/**
 * Applies the stored reading behaviour to the reader window, such as its own screen brightness.
 */
public class ReaderBehaviorManager {

    private static final ReaderBehaviorManager INSTANCE = new ReaderBehaviorManager();

    public static ReaderBehaviorManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        int brightness = ReaderSettings.getInstance().getReadSettings().getStoredBrightness();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A negative brightness lets the system decide.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(255, brightness) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
