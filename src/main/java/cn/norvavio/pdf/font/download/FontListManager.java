/*
 * Holds the font list for the current account in memory and in a disk cache, keyed by account
 * email or "-1". refresh either asks the server or serves the memory list, falling back to disk
 * and then to the server. The manager is its own RequestCallback, so the server answer arrives in
 * onResponse. There the cached entries are merged into the server list, files on disk are checked,
 * the cached list is replaced and, when signed in, purchase flags are refreshed per package before
 * listeners are told on the main thread.
 */
package cn.norvavio.pdf.font.download;

import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.font.FontApi;
import cn.norvavio.pdf.font.FontListCacheTask;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontListResponse;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import okhttp3.Request;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FontListManager extends RequestCallback<FontListResponse> {
    private static final FontListManager instance = new FontListManager();
    /**
     * Access-ordered map from user key to list; a plain LinkedHashMap never evicts, so lists for
     * earlier accounts stay.
     */
    private final LinkedHashMap<String, List<FontFile>> fontListCache = new LinkedHashMap<>(1, 0.75f, true);
    private final FontApi fontController;
    /**
     * Set in onBefore and cleared by each outcome callback; while it is set, requestList sends
     * nothing.
     */
    private boolean loading;
    private List<FontListListener> listeners = new ArrayList<>();
    private AtomicInteger pendingRequests = new AtomicInteger();

    private FontListManager() {
        super(new StringParser());
        this.fontController = new FontApi();
    }

    private List<FontFile> getOrCreateList(String fontListKey) {
        List<FontFile> list;
        if (fontListCache.get(fontListKey) != null) {
            list = fontListCache.get(fontListKey);
        } else {
            // Copy-on-write, so a listener iterating a list it got from onListUpdated sees a
            // snapshot while clear and addAll replace the contents.
            list = new CopyOnWriteArrayList<FontFile>();
            fontListCache.put(fontListKey, list);
        }
        return list;
    }

    /**
     * Uses the same directory, name and version that reloadFromDisk loads from, so the next disk
     * load reads what is handed to trimToSize.
     */
    private synchronized void persistList(ArrayList<FontFile> fontFiles) {
        FontListCacheTask.FontListCacheTaskBuilder builder = new FontListCacheTask.FontListCacheTaskBuilder();
        builder.setDirectory(AppEnvironment.getInstance().getPaths().getDirectory());
        builder.setName(getUserKey());
        builder.setCacheVersion(Integer.MAX_VALUE);
        final FontListCacheTask cacheTask = builder.build();
        cacheTask.trimToSize(fontFiles);
    }

    /**
     * sFiles is the server list and dFiles the cached one; both change in place, and matching uses
     * FontFile equals. Example: server [A,B,C] and cache [B,D] leave dFiles as [D] and commons as
     * [B], and sFiles ends as [B,A,C] holding the cached B object. An empty cache leaves the
     * server list as it is.
     */
    private synchronized void mergeLists(List<FontFile> sFiles, List<FontFile> dFiles) {
        if (dFiles.isEmpty()) return;

        ArrayList<FontFile> commons = new ArrayList<>(dFiles);
        dFiles.removeAll(sFiles);  // 只剩下仅在本地存在的文件
        commons.removeAll(dFiles);
        sFiles.removeAll(commons);

        // 把两边都有的文件以本地对象置顶
        sFiles.addAll(0, commons);
    }

    public static FontListManager getInstance() {
        return instance;
    }

    private void notifyError(final String errMsg) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontListListener listener : listeners) {
                    listener.onError(errMsg);
                }
            }
        });
    }

    private String getUserKey() {
        // An empty email maps to the shared "-1" key.
        String fontListKey = CloudPrefs.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(fontListKey)) {
            fontListKey = "-1";
        }
        return fontListKey;
    }

    /**
     * Clears the memory list, refills it from disk, notifies only when the disk had entries, and
     * always asks the server afterwards.
     */
    private void reloadFromDisk() {
        final String fontListKey = getUserKey();
        final List<FontFile> userFiles = getOrCreateList(fontListKey);
        userFiles.clear();

        FontListCacheTask.FontListCacheTaskBuilder builder = new FontListCacheTask.FontListCacheTaskBuilder();
        builder.setDirectory(AppEnvironment.getInstance().getPaths().getDirectory());
        builder.setName(fontListKey);
        builder.setCacheVersion(Integer.MAX_VALUE);

        final FontListCacheTask cacheTask = builder.build();
        userFiles.addAll(cacheTask.load());
        if (!userFiles.isEmpty()) {
            notifyListChanged();
        }
        requestList();
    }

    /**
     * A non-empty memory list is shown without a server request; otherwise reloadFromDisk also
     * fetches from the server.
     */
    private void loadCached() {
        final String fontListKey = getUserKey();
        final List<FontFile> userFiles = this.fontListCache.get(fontListKey);
        if (userFiles == null || userFiles.isEmpty()) {
            reloadFromDisk();
        } else {
            notifyListChanged();
        }
    }

    private void requestList() {
        if (loading) {
            AppLog.debug("FontListManager", "Loading font list from server...");
            return;
        }
        this.fontController.fetchFontPackages(this);
    }

    private void notifyListChanged() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the runnable runs, so listeners get the current key's list
                // as it stands then, which may be null.
                final List<FontFile> fontFiles = fontListCache.get(getUserKey());
                for (FontListListener listener : listeners) {
                    listener.onListUpdated(fontFiles);
                }
            }
        });
    }

    /**
     * 刷新支付状态
     */
    public synchronized void refreshPayState() {
        // 重新加载套餐权限
        Map<String, List<FontFile>> groups = FontFileUtils.groupByPackage(fontListCache.get(getUserKey()));
        // Each package group gets one permit check. A font is only ever switched to bought, never
        // back, so a font in two packages is bought if either package authorizes it. onError only
        // logs without decrementing, and with no paid groups the counter starts at zero; in
        // neither case does this pass notify.
        final String email = CloudPrefs.getInstance().getAccountEmail();
        pendingRequests.set(groups.size());
        for (final String packageId : groups.keySet()) {
            fontController.postRequest(email, packageId, new MemberUtils.PermitCheckCallback() {
                @Override
                public void onResult(final long permitCount, final boolean authorized) {
                    final List<FontFile> groupList = groups.get(packageId);
                    if (groupList == null) return;
                    for (FontFile fontFile : groupList) {
                        if (!fontFile.isBuy()) {
                            fontFile.setBuy(authorized);
                        }
                    }
                    if (pendingRequests.decrementAndGet() == 0) {
                        notifyListChanged();
                    }
                }

                @Override
                public void onError(Call requestError, int i) {
                    AppLog.debug("FontListManager", "load font pay state error : errorCode = " + i + " packageId = " + packageId);
                }
            });
        }
    }

    @Override
    public void onResponse(FontListResponse response) {
        loading = false;
        final List<FontFile> userFiles = getOrCreateList(getUserKey());

        if (response.getCode() == 200 && response.getData() != null) {
            // Cached objects that match the server answer move to its front before the disk checks
            // set their download state.
            mergeLists(response.getData(), userFiles);
            // 检查已下载的字体文件是否完整
            FontFileUtils.checkLocalFiles(response.getData());

            // The cached list object stays the same and only its contents are replaced, so
            // references held by listeners keep seeing the new list.
            userFiles.clear();
            userFiles.addAll(response.getData());

            if (!TextUtils.isEmpty(CloudPrefs.getInstance().getAccountEmail())) {
                refreshPayState();
            } else {
                notifyListChanged();
            }
        } else {
            notifyError("response code = " + response.getCode());
        }
    }

    @Override
    public void onError(Call requestError, int errorCode) {
        loading = false;
        AppLog.debug("FontListManager", "onError : " + errorCode);
        notifyError(String.valueOf(errorCode));
    }

    @Override
    public void onFailure(Call requestError, Exception e) {
        loading = false;
        AppLog.debug("FontListManager", "onFailure : " + e.getMessage());
        notifyError(e.getMessage());
    }

    public void addListener(FontListListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the listener and writes its edited list back into the cache, persisting it when
     * non-empty.
     */
    public void removeListenerAndUpdate(FontListListener listener, List<FontFile> files) {
        listeners.remove(listener);
        updateList(files);
    }

    @Override
    public void onBefore(Request requestStart) {
        loading = true;
    }

    public void refresh(boolean reload) {
        if (reload) {
            requestList();
        } else {
            loadCached();
        }
    }

    public void updateList(List<FontFile> files) {
        // Memory is replaced only when a list exists for the current key, but a non-empty list is
        // persisted either way.
        final List<FontFile> userFiles = fontListCache.get(getUserKey());
        if (userFiles != null) {
            userFiles.clear();
            userFiles.addAll(files);
        }
        if (!files.isEmpty()) {
            // persist
            persistList(new ArrayList<>(files));
        }
    }

    public interface FontListListener {
        void onListUpdated(List<FontFile> fontList);

        void onError(String error);
    }
}
