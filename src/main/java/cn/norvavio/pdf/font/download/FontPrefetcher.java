/*
 * Prefetches font details only when the default locale's language is "zh". It requests fonts with
 * scene argument 1, inspects only the first returned font and, when no complete local copy exists,
 * tells the listener on the main thread. Empty responses and errors end silently.
 */
package cn.norvavio.pdf.font.download;

import cn.norvavio.pdf.font.FontApi;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontListResponse;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import okhttp3.Call;

import java.util.Locale;

/**
 * 用于字体的预先下载
 */
public class FontPrefetcher {
    /**
     * Receives the first server font when it still needs downloading; called on the main thread.
     */
    public interface FontReadyListener {
        void onFontReady(FontFile fontFile);
    }

    /**
     * 预先获取字体信息，本地没有字体文件时通知监听者
     */
    public void prefetch(FontReadyListener listener) {
        // 仅限中国环境使用
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            // 如果语言不是中文，不需要下载字体
            return;
        }

        // 从服务器获取字体信息
        FontApi fontApi = new FontApi();
        // A new handler per call carries this call's listener through to the response.
        fontApi.fetchFontsByScene(new FontPrefetchHandler(new StringParser(), listener), 1);
    }

    class FontPrefetchHandler extends RequestCallback<FontListResponse> {
        final FontReadyListener listener;

        FontPrefetchHandler(ResponseParser parser, FontReadyListener listener) {
            super(parser);
            this.listener = listener;
        }

        @Override
        public void onResponse(FontListResponse fontListResponse) {
            if (fontListResponse == null || fontListResponse.getData() == null
                    || fontListResponse.getData().isEmpty()) {
                return;
            }
            FontFile fontFile = fontListResponse.getData().get(0);
            // checkLocalFile also sets the font's download state and deletes a size-mismatched
            // file before the listener is told.
            if (fontFile != null && FontFileUtils.checkLocalFile(fontFile) == null) {
                // 本地没有字体文件，在主线程通知监听者
                MainThreadHandler.getInstance().post(new FontPrefetchNotifier(this, fontFile));
            }
        }

        /**
         * Runnable posted to the main thread that passes the font to the outer handler's listener.
         */
        class FontPrefetchNotifier implements Runnable {
            final FontPrefetchHandler handler;
            final FontFile fontFile;

            FontPrefetchNotifier(FontPrefetchHandler fontPrefetchHandler, FontFile fontFile) {
                this.handler = fontPrefetchHandler;
                this.fontFile = fontFile;
            }

            @Override
            public void run() {
                handler.listener.onFontReady(fontFile);
            }
        }

        /**
         * Error codes are ignored, so the listener is not called.
         */
        @Override
        public void onError(Call requestError, int i) {
        }
    }
}
