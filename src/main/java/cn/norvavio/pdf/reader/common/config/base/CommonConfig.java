package cn.norvavio.pdf.reader.common.config.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader options that do not depend on the document, such as whether the fill tips are hidden.
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    private SharedPreferences prefs;

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pdf_reader_common", Context.MODE_PRIVATE);
    }

    /**
     * False until the user has closed the tips once.
     */
    public boolean isTipsDisabled() {
        return prefs != null && prefs.getBoolean("tips_disabled", false);
    }

    public void setTipsDisabled(boolean disabled) {
        if (prefs != null) {
            prefs.edit().putBoolean("tips_disabled", disabled).apply();
        }
    }
}
