package cn.norvavio.pdf.share.util;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Text a key event types.
 */
public class KeyEventUtils {

    /** The characters of the event: its text for multiple-key events, else its unicode char. */
    public static String keyEventToString(KeyEvent event) {
        if (event == null) {
            return "";
        }
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && event.getCharacters() != null) {
            return event.getCharacters();
        }
        int unicode = event.getUnicodeChar();
        if (unicode == 0 || (unicode & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            return "";
        }
        return String.valueOf(Character.toChars(unicode));
    }
}
