/*
 * Result codes for model download and check outcomes. Each constant carries a numeric string code,
 * grouped into success, network, server, download, local parse and internal ranges.
 */
package app.download;

import android.support.annotation.NonNull;

/**
 * 模型包下载检测结果状态
 */
public enum DownloadState {

    /*******************成功码**********************/
    STATE_DEFAULT("0"), // 默认值
    STATE_DOWNLOAD_SUCCESS("100"), // 模型下载并解压成功
    /**
     * ModelDownloader.download uses this as its starting value and switches to
     * STATE_DOWNLOAD_START once the temp file exists.
     */
    STATE_DOWNLOAD_PENDING("101"),
    STATE_DOWNLOAD_START("102"),
    STATE_MODEL_EXIST("103"), // 模型已经存在
    /******************网络错误码*********************/
    NET_STATE_ERROR("444"), // 网络请求异常
    /******************服务错误码*********************/
    STATE_MODEL_LIST_FAILED("1001"), // 获取模型配置列表失败
    STATE_SER_API_ERR("1002"), // 服务端api接口访问异常
    STATE_SER_IO_ERR("1003"), // 服务端请求网络错误
    STATE_SER_CDN_ERR("1004"),// 服务端配置的CDN无法访问
    /*****************下载错误码**********************/
    STATE_CDN_DOWNLOAD_ERR("1005"), // CDN文件下载失败
    /*****************本地解析错误码**********************/
    STATE_LOCAL_UNZIP_ERR("1006"), // 模型包unzip操作失败
    STATE_LOCAL_TARGET_CREATE_FAILED("1007"), // 本地临时下载zip文件创建失败
    STATE_LOCAL_TARGET_UNZIPPED_FAILED("1008"), // 模型包解压缩失败
    STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR("1011"), // 临时下载文件已存在，同一个模型正在被下载
    /***************网络错误码******************/
    STATE_CDN_IO_ERR("1009"),
    STATE_CDN_API_ERR("1010"),
    /****************本地内部错误码*****************/
    STATE_THREAD_EXCEPTION("2000"), // 线程异常
    STATE_ANALYSE_FAILED("2001"), // 模型配置列表解析错误
    STATE_LOCAL_INIT_FAILED("2002"), // 模型初始化失败
    ;

    private final String message;

    DownloadState(String message) {
        this.message = message;
    }

    /**
     * Matches on the code string, not the constant name, because toString returns the code. For
     * example, "1006" gives STATE_LOCAL_UNZIP_ERR, while an unknown or null string falls back to
     * STATE_DEFAULT.
     */
    public static DownloadState fromString(String string) {
        for (DownloadState state : values()) {
            if (state.toString().equals(string)) {
                return state;
            }
        }

        return STATE_DEFAULT;
    }

    /**
     * Final and returns the code, so name() is the only way to get the constant's identifier.
     */
    @NonNull
    @Override
    public final String toString() {
        return message;
    }
}
