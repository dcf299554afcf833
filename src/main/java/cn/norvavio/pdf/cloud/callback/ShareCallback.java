/*
 * Receives the share result, the failure text and the loading cues that CloudShareTask delivers on
 * the main thread.
 */
package cn.norvavio.pdf.cloud.callback;

import cn.norvavio.pdf.cloud.entity.ShareInfo;

public interface ShareCallback {

    void onShared(ShareInfo result);

    void onShareFailed(String message);

    void pollProgress();

    void hideLoading();

}
