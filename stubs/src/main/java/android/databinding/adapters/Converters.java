/*
 * Stand-in for the Android data binding adapters (com.android.databinding:adapters), which no
 * registry serves: Converters, the color-to-drawable conversion.
 */
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    /** A color int given where a Drawable is expected becomes a ColorDrawable of that color. */
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
