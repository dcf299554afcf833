/*
 * Extends ShareCallback with a no-argument refresh() operation that callers can trigger.
 */
package cn.norvavio.pdf.document.refresh;

import cn.norvavio.pdf.cloud.callback.ShareCallback;

public interface Refreshable extends ShareCallback {
    void refresh();
}
