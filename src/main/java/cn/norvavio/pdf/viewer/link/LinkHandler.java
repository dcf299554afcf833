/*
 * Opens hyperlink targets from the document: web links through a chooser of viewer apps, mailto
 * links through MailUtils with the subject taken from the link. The handler is a lazily created
 * singleton cleared on release.
 */
package cn.norvavio.pdf.viewer.link;

import android.content.Intent;
import android.net.Uri;

import cn.norvavio.pdf.share.util.MailUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

public class LinkHandler extends BaseComponent {

    private static LinkHandler instance = null;

    @Override
    protected void onRelease() {
        instance = null;
    }

    public static synchronized LinkHandler getInstance() {
        if (instance == null) {
            instance = new LinkHandler();
        }
        return instance;
    }

    public boolean openLink(String s) {
        if (s.startsWith("http") || s.startsWith("www.")) {
            if (s.startsWith("www.")) {
                s = "http://" + s;
            }
            Uri u = Uri.parse(s);
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            reader.startActivity(Intent.createChooser(i, reader.getText(
                    R.string.pdf_hyperlink_link_to)));
            return true;
        }
        if (s.startsWith("mailto:")) {
            // The subject is everything after the 9-character ?subject= marker, so
            // mailto:x?subject=Hi gives Hi; the full link is still passed as the Uri.
            int ind = s.indexOf("?subject=");
            if (ind == -1) {
                MailUtils.sendMail(reader, Uri.parse(s), "");
            } else {
                // text after "?subject="
                MailUtils.sendMail(reader, Uri.parse(s), s.substring(ind + 9));
            }
            return true;
        }
        // Other schemes are not handled and return false.
        return false;
    }
}
