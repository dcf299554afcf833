/*
 * Java side of one native PDF document, created by createNew or open and holding its handle until
 * dispose closes it. The same handle is given to the PDFEditor and PDFFormEditor built in the
 * constructor, so both act on this document. closeDocument releases the editor before the native
 * close and then zeroes the handle, which makes isOpen false and turns page count, page loading
 * and page creation into empty results. Edits are tracked by markModified, markSaved and
 * markClean, and signature lists are kept per page in signLists until syncSignsToPages writes them
 * to cached pages.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.debug.DebugChecks;
import app.error.AppException;
import app.error.FinalAppException;
import app.error.InvalidFormatException;
import app.error.PasswordRequiredException;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.annot.AnnotationObservers;
import cn.norvavio.moffice.pdf.core.exception.PdfException;
import cn.norvavio.moffice.pdf.core.handle.NativeHandleFactory;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.shared.resource.SharedResourceManager;
import cn.norvavio.moffice.pdf.core.sign.SignList;
import cn.norvavio.moffice.pdf.core.tools.PDFDocinfo;

import java.io.File;
import java.io.IOException;

public class PDFDocument extends AnnotationObservers {
    /**
     * DEFAULT_PAGE_SIZE is read only by fillDefaultPageSize; insertDefaultPage passes its own
     * literal width and height, so the two must be changed together.
     */
    private static final RectF DEFAULT_PAGE_SIZE = new RectF(0, 0, 612, 792);

    // 文档名
    private String               name;
    // 是否需要密码
    private boolean              needsPassword;
    // 文档是否被修改过
    private boolean              dirty;

    // 最近一次被修改的时间戳
    private long                 modifiedTime;
    // 最近一次被保存的时间戳
    private long                 savedTime;
    /**
     * Zero means closed: closeDocument sets it to 0, and isOpen, isValid and isOwner test it
     * before reaching native code.
     */
    private long                 nativeHandle;

    // 编辑功能的封装
    private PDFEditor            editor;

    // 表单编辑功能封装
    private PDFFormEditor        formEditor;

    /**
     * Holds at most one listener: setListener refuses a second one until dispose sets this back to
     * null, and markModified calls it on every change.
     */
    private DocumentListener     listener;

    // 记录新建页的索引：key为新建顺序（0-n），value为页索引，之后在其前面插入页时会随之后移
    private SparseIntArray       pageIndexMap;

    /**
     * Created lazily by getTextSelector; closeDocument releases its text page only if it exists.
     */
    private PdfTextSelector      textSelector;

    private volatile PDFDocinfo  docInfo = null;

    // 签名列表，每页一个
    private SparseArray<SignList> signLists;

    /**
     * Closed and cleared by closeDescriptor before the native document is closed.
     */
    private ParcelFileDescriptor descriptor;

    // 新建注释的作者
    private String author;

    // 正在输入文字的页
    private int editingPage;

    /**
     * The factories pass a handle that native code has already filled, and the debug check flags a
     * zero handle. Both editors are built on this same document handle, so PDFEditor registers
     * with it right away.
     */
    private PDFDocument(long nativePdfDoc) {
        signLists = new SparseArray<>();
        pageIndexMap = new SparseIntArray();
        DebugChecks.checkNotNullNamed("nativePdfDoc is NULL", nativePdfDoc != 0);
        nativeHandle = nativePdfDoc;
        editor = new PDFEditor(nativeHandle);
        formEditor = new PDFFormEditor(nativeHandle);
    }

    /**
     * Any non-zero result from the native call is logged and thrown as AppException, so a returned
     * document always holds a handle.
     */
    public static PDFDocument createNew() {
        NativeHandle nativePdfDoc = NativeHandleFactory.create();
        int errorCode = native_newPDF(nativePdfDoc);
        if (0 == errorCode) {
            // 创建成功
            return new PDFDocument(nativePdfDoc.value());
        } else {
            AppLog.warn("PDFDocument", "JNI_newPDF, Unknown Error: " + errorCode);
            throw new AppException("Unknown Error: " + errorCode);
        }
    }

    public static PDFDocument open(String piUrl) {
        NativeHandle nativePdfDoc = NativeHandleFactory.create();
        int errorCode = native_openPDF(piUrl, nativePdfDoc);
        // Each native result maps to one outcome: -6 throws PasswordRequiredException, -5
        // FinalAppException, -4 PdfException, -2 InvalidFormatException, 0 returns a ready
        // document, and any other value throws AppException.
        if (-6 == errorCode) {
            throw new PasswordRequiredException();
        } else if (-5 == errorCode) {
            throw new FinalAppException();
        } else if (-4 == errorCode) {
            throw new PdfException();
        } else if (-3 == errorCode) {
            // Unlike -6, this code still yields a document, flagged by needsPassword so the caller
            // can finish opening it with reopenWithPassword.
            PDFDocument doc = new PDFDocument(nativePdfDoc.value());
            doc.needsPassword = true;
            return doc;
        } else if (-2 == errorCode) {
            throw new InvalidFormatException();
        } else if (0 == errorCode) {
            // 成功了 
            return new PDFDocument(nativePdfDoc.value());
        } else {
            AppLog.warn("PDFDocument", "JNI_openPDF, Unknown Error: " + errorCode);
            throw new AppException("Unknown Error: " + errorCode);
        }
    }

    /**
     * 在指定索引位置新建页，索引被限制在0到总页数之间。
     * @param pageNoNeedCreate
     * @param width
     * @param height
     * @return 新建的页，失败时为null
     */
    private PDFPage createPageAt(int pageNoNeedCreate, double width, double height) {
        if (!isOpen()) {
            return null;
        }
        // Clamping example: with 5 pages, insertAt 7 gives index 5 (an append) and insertAt -2
        // gives index 0.
        int count = getPageCount();
        int pageIndex = pageNoNeedCreate;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (pageIndex > count) {
            pageIndex = count;
        }
        NativeHandle nativePage = NativeHandleFactory.create();
        int realCreatedPageNo = native_newPage(nativeHandle, nativePage, pageIndex, width, height);
        // The native call returns the index it actually used, or a negative value on failure; the
        // bookkeeping below uses that value, not the requested one.
        if (realCreatedPageNo >= 0) {
            // 在内部文档的坐标记录表的维护
            int size = pageIndexMap.size();
            // Every earlier-created page at or after the new index moves down one. Example: map
            // {0:2, 1:5} with a new page at 3 becomes {0:2, 1:6}, and the put below then adds
            // {2:3}.
            for (int i = 0; i < size; i++) {
                int mappedPageNo = pageIndexMap.valueAt(i);
                if (mappedPageNo >= realCreatedPageNo) {
                    // put on an existing key only replaces its value, so size and iteration order
                    // stay fixed during the loop.
                    pageIndexMap.put(pageIndexMap.keyAt(i), mappedPageNo + 1);
                }
            }
            // 记录新建页的索引
            pageIndexMap.put(pageIndexMap.size(), realCreatedPageNo);
            // The change is marked and listeners are notified before the page object is returned.
            markModified();
            return PDFPage.obtain(this, nativePage.value(), realCreatedPageNo);
        } else {
            //创建页失败
            return null;
        }
    }

    /**
     * Takes a 0-based index and returns null, rather than throwing, on any non-zero native result.
     */
    private PDFPage loadPage(int pageNoRequired) {
        NativeHandle nativePage = NativeHandleFactory.create();
        int errorCode = native_getPage(nativeHandle, pageNoRequired, nativePage);
        if (0 == errorCode) {
            return PDFPage.obtain(this, nativePage.value(), pageNoRequired);
        } else {
            return null;
        }
    }

    //////////////////////////////////
    //页创建相关
    //////////////////////////////////

    /**
     * 在指定索引位置插入一个新页
     * 插入页最多不能超过页数，最少不能少于0。
     */
    public PDFPage insertPage(int insertAt, double width, double height) {
        return createPageAt(insertAt, width, height);
    }
    /**
     * 在文档末尾追加一个新页
     */
    public PDFPage appendPage(double width, double height) {
        // Passing the page count appends, because createPageAt accepts an index equal to the
        // count.
        return createPageAt(getPageCount(), width, height);
    }

    public PDFPage insertDefaultPage(int pageIndex) {
        return insertPage(pageIndex,612, 792);
    }

    /**
     * 填充默认页面大小
     */
    public void fillDefaultPageSize(RectF rvtSize) {
        // Copies field by field into the caller's rect, so DEFAULT_PAGE_SIZE itself is never
        // handed out or changed.
        rvtSize.left = DEFAULT_PAGE_SIZE.left;
        rvtSize.top = DEFAULT_PAGE_SIZE.top;
        rvtSize.right = DEFAULT_PAGE_SIZE.right;
        rvtSize.bottom = DEFAULT_PAGE_SIZE.bottom;
    }

    public void setListener(DocumentListener listener) {
        // The check throws even when the same listener is set again.
        if (this.listener != null) {
            throw new IllegalArgumentException("不允许在多处监听，可以通过在DocumentMgr监听");
        }
        this.listener = listener;
    }

    public boolean reopenWithPassword(String password) {
        if (!isOpen()) {
            return false;
        }
        // -3 returns false and leaves the document open for another attempt; -2 and every other
        // non-zero code close the document before throwing, so the object cannot be used
        // afterwards.
        int error = native_reopenInPassword(nativeHandle, password);
        if (-3 == error) {
            return false;
        } else if (-2 == error) {
            AppLog.warn("PDFDocument", "JNI_OpenPDF, FileFormat Error: " + error);
            closeDocument();
            throw new InvalidFormatException();
        } else if (0 != error) {
            closeDocument();
            throw new AppException("Unknown Error: " + error);
        } else {
            return true;
        }
    }

    public void dispose() {
        // Pending docInfo is failed and sign lists are dropped before the native close. Clearing
        // listener afterwards lets setListener accept a new one, and signLists stays null from
        // here on, which hasSigns tolerates.
        synchronized (this) {
            if (docInfo != null) {
                docInfo.fail();
                docInfo = null;
            }
            if (signLists != null) {
                signLists.clear();
                signLists = null;
            }
            AppLog.debug("PDFDocument", "PDFDocument dispose start");
            closeDocument();
            AppLog.debug("PDFDocument", "PDFDocument dispose success");
            listener = null;
            clear();
        }
    }

    public synchronized boolean reopen(String path) {
        File file = new File(path);
        // A missing file returns false without touching the open document, whereas a native
        // failure closes it.
        if (!file.exists()) {
            return false;
        }
        if (native_reopen(nativeHandle, path) != 0) {
            closeDocument();
            return false;
        }
        return true;
    }

    /**
     * True until an author for new annotations has been set.
     */
    public boolean isAuthorRequired() {
        return author == null;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAnnotationAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PDFFormEditor getFormEditor() {
        return formEditor;
    }

    /**
     * 获取pageNo指定的页面
     *
     * @param pageNo 页码（从1开始）
     * @return page null or 实体
     */
    public PDFPage getPage(int pageNo) {
        DebugChecks.setVerbose(pageNo >= 1);
        DebugChecks.setVerbose(pageNo <= getPageCount());

        if (!isOpen()) {
            return null;
        }
        // Native里面是以0为基准的
        int pageIndex = pageNo - 1;
        return loadPage(pageIndex);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Creates and stores a list for pageNo on first use, so later findSignList calls for the same
     * key see it; the lock keeps two threads from creating separate lists for one page.
     */
    public synchronized SignList getSignList(int pageNo) {
        SignList signList = findSignList(pageNo);
        if (signList == null) {
            signList = new SignList(this, pageNo);
            signLists.put(pageNo, signList);
        }

        return signList;
    }

    public String getUserPassword() {
        return native_getUserPassword(nativeHandle);
    }

    /**
     * Lookup only: returns null for a page that never went through getSignList, and creates
     * nothing.
     */
    public SignList findSignList(int pageNo) {
        return signLists.get(pageNo);
    }

    /**
     * Returns null instead of throwing when the native root lookup fails; the outline keeps a
     * reference to this document.
     */
    public PDFOutline getOutline() {
        NativeHandle nativePdfOutline = NativeHandleFactory.create();
        int errorCode = native_getOutlineRoot(nativeHandle, nativePdfOutline);
        if (0 == errorCode) {
            return new PDFOutline(nativePdfOutline.value(), this);
        } else {
            return null;
        }
    }

    public int getPageCount() {
        if (!isOpen()) {
            return 0;
        }
        // A closed document reports 0 pages, so loops over pages do nothing after closeDocument.
        return native_getPageCount(nativeHandle);
    }

    public boolean hasPermission(int bit) {
        // Owners pass every check; others need every bit in the mask. Example: permissions 12
        // (binary 1100) pass mask 4 but fail mask 6 (binary 0110), since 12 & 6 = 4.
        return isOwner() || ((getPermissions() & bit) == bit);
    }

    public int getPermissions() {
        // An invalid document reports no permissions, so for a non-owner any non-zero mask fails.
        if (!isValid()) {
            return 0;
        }
        return native_getPermissions(nativeHandle);
    }

    /**
     * Remembers the page whose free-text annotation is being typed into.
     */
    public void setEditingPage(int pageNo) {
        this.editingPage = pageNo;
    }

    /**
     * True when the document withholds the print right from this user; the owner has every right.
     */
    public boolean isProtected() {
        return !hasPermission(4);
    }

    /**
     * The document's information dictionary, read from the engine on each call.
     */
    public PDFDocinfo getMetadata() {
        return new PDFDocinfo(nativeHandle);
    }

    /**
     * The engine resources (fonts) shared by all documents.
     */
    public SharedResourceManager getResourceManager() {
        return SharedResourceManager.getInstance();
    }

    public SparseArray<SignList> getSignLists() {
        return signLists;
    }

    public PDFEditor getEditor() {
        return editor;
    }

    /**
     * markSaved resets modifiedTime to 0, so this stays false until the next markModified stamps a
     * newer time.
     */
    public boolean hasUnsavedChanges() {
        return modifiedTime > savedTime;
    }

    /**
     * 是否需要密码打开
     */
    public boolean needsPassword() {
        return needsPassword;
    }

    /**
     * Kept apart from hasUnsavedChanges: markSaved leaves dirty set, and only markClean clears it.
     */
    public boolean isDirty() {
        return dirty;
    }

    public boolean isOwner() {
        return isValid() && native_isOwner(nativeHandle);
    }

    public boolean isScanner() {
        // Only a native result of exactly 1 counts as true; there is no open check here, unlike
        // isValid.
        return native_isScanner(nativeHandle) == 1;
    }

    public final boolean isValid() {
        // isOpen is tested first so native_isValid is never called with a zero handle.
        return isOpen() && native_isValid(nativeHandle);
    }

    /**
     * Creates the selector lazily under the document lock; it lives until closeDocument releases
     * its text page.
     */
    public synchronized final PdfTextSelector getTextSelector() {
        if (textSelector == null) {
            textSelector = new PdfTextSelector();
        }
        return textSelector;
    }

    private void closeDescriptor() {
        if (descriptor != null) {
            try {
                // Close errors are printed and ignored, and the field is cleared either way, so a
                // second call does nothing.
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            descriptor = null;
        }
    }

    /**
     * 关闭文档并释放本地资源。
     */
    private synchronized void closeDocument() {
        // Returns at once when the handle is already zero, so repeated closes from dispose, reopen
        // and reopenWithPassword do nothing.
        if (!isOpen()) {
            return;
        }
        closeDescriptor();
        if (textSelector != null) {
            textSelector.releaseTextPage();
        }
        // editor.release unregisters this handle before native_closePDF frees it, then
        // editor.dispose runs the editor's handle-free native cleanup.
        if (editor != null) {
            editor.release();
            editor.dispose();
        }
        AppLog.debug("PDFDocument", "Close document ... ");
        native_closePDF(nativeHandle);
        // Zeroing the handle is what makes isOpen false for every later call.
        nativeHandle = 0;
    }

    public void markSaved() {
        // Zeroing modifiedTime, rather than copying the save time, keeps it below savedTime until
        // the next edit.
        modifiedTime = 0;
        savedTime = System.currentTimeMillis();
    }

    public void markClean() {
        markSaved();
        dirty = false;
    }

    public void markModified() {
        // dirty and the timestamp are updated before notifying, so the listener reads the new
        // state.
        dirty = true;

        modifiedTime = System.currentTimeMillis();
        if (null != listener) {
            listener.onDocumentChanged();
        }
    }

    private boolean isOpen() {
        return 0 != nativeHandle;
    }

    public boolean hasSigns() {
        // signLists is null after dispose; this check returns false in that case instead of
        // failing.
        if (signLists != null) {
            int count = signLists.size();
            for (int i = 0; i < count; i++) {
                SignList list = signLists.valueAt(i);
                if (list.getSigns().size() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public void syncSignsToPages() {
        int count = signLists.size();
        for (int i = 0; i < count; i++) {
            SignList list = signLists.valueAt(i);
            // Keys are shifted by one before the PageCache lookup, so key 0 fetches page number 1.
            // Pages not in the cache are skipped, and their lists stay unwritten.
            PDFPage page = PageCache.getInstance().getPage(signLists.keyAt(i) + 1);
            if (page != null) {
                list.writeToPage(page);
            }
        }
    }

    private native int native_closePDF(long docHandle);

    private native int native_reopen(long docHandle, String path);

    private native int native_reopenInPassword(long docHandle, String password);

    private native String native_getUserPassword(long docHandle);

    private native boolean native_isValid(long docHandle);

    private native boolean native_isOwner(long docHandle);

    private native int native_getPermissions(long docHandle);

    private native int native_getPageCount(long docHandle);

    private native int native_isScanner(long docHandle);

    private native int native_getOutlineRoot(long docHandle, NativeHandle nativePdfOutline);

    private static native int native_newPDF(NativeHandle nativePdfDoc);

    private static native int native_openPDF(String piUrl, NativeHandle nativePdfDoc);

    private native int native_getPage(long docHandle, int pageIndex, NativeHandle nativePage);

    private native int native_newPage(long docHandle, NativeHandle nativePage, int pageIndex, double pageWidth, double pageHeight);

    /**
     * Called from markModified after each change.
     */
    public interface DocumentListener {
        void onDocumentChanged();
    }
}
