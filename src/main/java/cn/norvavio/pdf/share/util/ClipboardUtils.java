/*
 * Reads the first text item of the primary clip.
 */
package cn.norvavio.pdf.share.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    /**
     * Returns "" when the clip has no description, is not plain text, or its first item has no
     * text. Returns null when it is plain text but has no usable item. Otherwise returns the item
     * text as a String.
     */
    public static String getClipboardText(Context context) {
        String clipboardContent = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        ClipDescription clipDescription = cm.getPrimaryClipDescription();
        if (clipDescription != null
                && cm.getPrimaryClipDescription().hasMimeType("text/plain")) {
            /* 从数据集中获取（粘贴）第一条文本数据 */
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.getText();
                    if (text == null) {
                        return clipboardContent;
                    }
                    return text.toString();
                }
            }
            clipboardContent = null;
        }

        return clipboardContent;
    }
}
