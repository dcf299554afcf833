package cn.norvavio.pdf.share.external;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.error.DiskFullException;
import app.io.AppLog;
import app.io.FileUtils;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.preference.KeyValueStore;
import cn.norvavio.pdf.share.util.VolumePathsUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ExternalStorageHelper {
    /**
     * Created lazily by initPrefs and shared by every static method, so each method that reads or
     * writes it calls initPrefs first; it holds the keys "sp_base" (tree Uri string) and "sp_root"
     * (tree display name).
     */
    private static KeyValueStore prefs;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Uri createDocument(String pathName, String newFileMimeType) {
        // The parent folder's document Uri is needed because DocumentsContract.createDocument
        // creates a child inside an existing document.
        Uri parentUri;
        File file = new File(pathName);
        String filePath = toDocumentPath(ShareApplication.getInstance(), file.getParent());
        // An empty result means no grant is stored or the path does not contain the stored root
        // name, so nothing can be created.
        if (filePath.isEmpty()) {
            return null;
        } else {
            parentUri = Uri.parse(filePath);
        }

        // An existing file is deleted through the provider before the new document is made; if
        // that deletion fails it is only logged and creation still goes ahead.
        if (file.exists()) {
            try {
                filePath = toDocumentPath(ShareApplication.getInstance(), file.getAbsolutePath());
                DocumentsContract.deleteDocument(ShareApplication.getInstance().getContentResolver(), Uri.parse(filePath));
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
        }

        // The parent is checked on the plain file system, so a folder the provider knows about but
        // java.io.File cannot see still returns null.
        if (file.getParentFile() == null || !file.getParentFile().exists()) {
            return null;
        }

        Uri document;
        try {
            document = DocumentsContract.createDocument(ShareApplication.getInstance().getContentResolver(),
                    parentUri, newFileMimeType, file.getName());
        } catch (FileNotFoundException e) {
            document = null;
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Returns the tree document only when the Uri's authority belongs to an installed documents
     * provider and the file's absolute path ends with the tree's display name; any other case or
     * any thrown error gives null.
     */
    private static DocumentFile findDocumentFile(Context context, Uri uri, File file) {
        if (uri == null || context == null || file == null) {
            return null;
        }
        try {
            boolean authority = isDocumentsProvider(context, uri.getAuthority());
            if (!authority) {
                return null;
            }
            DocumentFile dFile = DocumentFile.fromTreeUri(context, uri);
            if (dFile != null) {
                if (!file.getAbsolutePath().endsWith(dFile.getName())) {
                    return null;
                }
                return dFile;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * The XOR skips entries whose directory flag differs from the one requested, and the first
     * entry with the same name is returned, so a file and a folder that share a name are told
     * apart.
     */
    private static DocumentFile findChild(DocumentFile parent, String targetName, boolean isDirectory) {
        DocumentFile[] dFiles;
        if (parent == null || TextUtils.isEmpty(targetName))
            return null;
        dFiles = parent.listFiles();
        if (dFiles == null || dFiles.length <= 0)
            return null;
        for (DocumentFile dFile : dFiles) {
            if (isDirectory ^ dFile.isDirectory())
                continue;
            if (targetName.equals(dFile.getName())) {
                return dFile;
            }
        }
        return null;
    }

    /**
     * Every matching root sets the same values, so more than one match changes nothing; with no
     * match the StorageInfo keeps the values it was built with.
     */
    public static StorageInfo getStorageInfo(File file) {
        List<String> roots = AppEnvironment.getInstance().getExternalStoragePaths();
        StorageInfo storageInfo = new StorageInfo();

        if (roots != null && file != null) {
            for (String path : roots) {
                if (file.getAbsolutePath().startsWith(path)) {
                    storageInfo.external = true;
                    // The path points to an "external" folder inside the app's own files
                    // directory, which ensureDirectory creates when it is missing.
                    storageInfo.path = FileUtils.getFilesDirectory(ShareApplication.getInstance()).getAbsolutePath()
                            + File.separator + "external" + File.separator;
                    ensureDirectory(storageInfo.path);
                }
            }
        }
        return storageInfo;
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = new KeyValueStore(context);
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void saveStoragePaths(Context context, String basePath, String rootUri) {
        initPrefs(context);
        prefs.put("sp_root", rootUri);
        prefs.put("sp_base", basePath);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * mkdirs returns false when the folder already exists, and the result is not checked.
     */
    private static void ensureDirectory(String directoryPath) {
        File dir = new File(directoryPath);
        dir.mkdirs();
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Only the first reported storage root is tested; when the list is empty the Uri is treated as
     * writable.
     */
    public static boolean canWriteUri(Context context, Uri rootUri) {
        List<String> storageRoots = AppEnvironment.getInstance().getExternalStoragePaths();
        if (!storageRoots.isEmpty()) {
            return canWriteUriInRoot(context, rootUri, storageRoots.get(0));
        } else {
            return true;
        }
    }

    /**
     * The API level is checked before anything else, so on API levels below 21 this returns false
     * without looking at the Uri.
     */
    private static boolean canWriteUriInRoot(Context context, Uri uri, String path) {
        boolean canWriteUri = false;
        if (!isLollipopOrLater()) {
            return false;
        }
        File root = getStorageRootFor(context, path);
        if (context == null || root == null) {
            return false;
        }
        try {
            DocumentFile dFile = findDocumentFile(context, uri, root);
            if (dFile == null) {

                return false;
            }

            canWriteUri = canWriteDocument(context, dFile, root);

            return canWriteUri;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return canWriteUri;
    }

    /**
     * Tests real write access by creating a temporary probe inside the tree, writing four bytes to
     * it and checking that the file-system view of the probe matches the provider's view.
     */
    private static boolean canWriteDocument(Context context, DocumentFile rootDir, File rootForm) {
        File testFile = new File(rootForm, ".check.permission.writing.file.moffice.tmp");
        DocumentFile test = findChild(rootDir, ".check.permission.writing.file.moffice.tmp", false);
        // A probe left over from an earlier run is deleted first; if it cannot be deleted, the
        // folder is reported as not writable.
        if (test != null && test.exists()) {
            if (!test.delete()) {
                return false;
            }
        }

        test = rootDir.createFile("", ".check.permission.writing.file.moffice.tmp");
        if (test == null) {
            return false;
        }

        // The provider may give the new document a name other than the one requested, so the File
        // to compare is rebuilt from the name the document actually received.
        testFile = new File(rootForm, test.getName());
        if (!matchesDocument(testFile, test)) {
            return false;
        }

        OutputStream outputStream = null;

        try {
            outputStream = context.getContentResolver().openOutputStream(test.getUri());
            outputStream.write("test".getBytes("utf-8"));
            outputStream.flush();

            return matchesDocument(testFile, test);
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = e.getMessage();
            if (msg == null) {
                return false;
            }
            // a full volume still means the write itself was permitted
            if (msg.contains("No space")) {
                return true;
            }
            return false;
        } finally {
            closeQuietly(outputStream);
            // The finally block closes the stream and then deletes the probe on every path,
            // including the true result for a full disk.
            test.delete();
        }
    }

    /**
     * Unlike canWriteUri, the tree used here comes from the stored "sp_base" value and not from a
     * caller's Uri.
     */
    public static boolean canWritePath(Context context, String path) {
        if (!isLollipopOrLater()) {
            return false;
        }
        File root = getStorageRootFor(context, path);
        if (context == null || root == null) {
            return false;
        }
        try {
            DocumentFile dFile = findDocumentFileForPath(context, path);
            if (dFile == null) {
                return false;
            }
            return canWriteDocument(context, dFile, root);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * @param uri  目标
     */
    public static boolean copyFileToUri(Uri uri, File file) {
        if (uri == null) {
            AppLog.debug("FileSaveImpl ", "finally: ");
            AppLog.debug("FileSaveImpl ", "finally end : ");
            return false;
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            // The output stream is opened before the source file is checked, so the target Uri is
            // opened even when the copy then returns false.
            outputStream = ShareApplication.getInstance().getContentResolver().openOutputStream(uri);
            if (outputStream == null || file == null) {
                return false;
            }
            if (!file.exists()) {
                return false;
            }

            inputStream = new FileInputStream(file);

            byte[] buf = new byte[8192];
            int i = 0;
            long begin = System.currentTimeMillis();
            AppLog.debug("FileSaveImpl", "while: begin");
            while ((i = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, i);
            }
            outputStream.flush();
            AppLog.debug("FileSaveImpl", "while: end " + (System.currentTimeMillis() - begin));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (DiskFullException.isNoSpaceLeftException(e)) {
                throw new DiskFullException();
            }
            e.printStackTrace();
            return false;
        } finally {
            AppLog.debug("FileSaveImpl ", "finally: ");
            // The output is closed before the input; if closing the output throws, the input close
            // inside the same try is skipped.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppLog.debug("FileSaveImpl ", "finally end : ");
        }
    }


    /**
     * Both sides must agree on name, on being a file and on existing; when both are missing the
     * result is false, so a probe that exists nowhere never counts as a match.
     */
    private static boolean matchesDocument(File file, DocumentFile doc) {
        if (file == null || doc == null) {
            return false;
        }
        if (!file.exists() && !doc.exists()) {
            return false;
        }
        return file.getName().equals(doc.getName()) && file.isFile() == doc.isFile()
                && file.exists() == doc.exists();
    }

    /**
     * Only grants from the external storage documents authority are used, and the first one found
     * is returned after its values are saved. Example: a tree named "SD" stores its Uri under
     * "sp_base" and "SD" under "sp_root".
     */
    public static Uri findPersistedUri(Context context) {
        Uri tree;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UriPermission> uriList = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission item : uriList) {
                if (!"com.android.externalstorage.documents".equals(item.getUri().getAuthority())) {
                    continue;
                }
                tree = item.getUri();
                DocumentFile document = DocumentFile.fromTreeUri(context, tree);

                if (document.getName() != null) {
                    saveStoragePaths(context, document.getUri().toString(), document.getName());
                }

                return tree;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Refreshes the stored grant on every call and then builds the document Uri. Example: with
     * root name "SD" and path "/storage/SD/Docs/a b.pdf", indexOf gives 9 and the cut starts at
     * 12, leaving "Docs/a b.pdf". This encodes to "Docs%2Fa+b.pdf" and becomes "Docs%2Fa%20b.pdf"
     * after the replace, and is then appended to the base.
     */
    public static String toDocumentPath(Context context, String filePath) {

        initPrefs(context);

        findPersistedUri(context);

        String baseUri = (String) prefs.get("sp_base", "");
        String rootName = (String) prefs.get("sp_root", "");
        try {
            if (baseUri.isEmpty() || rootName.isEmpty()) {
                return "";
            } else {
                // indexOf finds the first place the root name appears anywhere in the path, not
                // only as a whole path segment.
                int rootIndex = filePath.indexOf(rootName);
                if (-1 == rootIndex) {
                    return "";
                }
                // The +1 skips the separator after the root name, and the length is capped so a
                // path that ends at the root name gives an empty relative part.
                int length = rootIndex + rootName.length() + 1;
                if (length > filePath.length()) {
                    length = filePath.length();
                }
                String relativePath = filePath.substring(length);

                String encoded = URLEncoder.encode(relativePath, "utf-8");
                // URLEncoder encodes spaces as "+", but a Uri path needs "%20", so every plus sign
                // is replaced after encoding.
                String encodedPath = encoded.replaceAll("\\+", "%20");
                return baseUri + encodedPath;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return baseUri;
    }

    public static String toDocumentPath(String filePath) {
        return toDocumentPath(ShareApplication.getInstance(), filePath);
    }

    public static boolean isInExternalRoot(File file) {
        List<String> roots = AppEnvironment.getInstance().getExternalStoragePaths();
        if (roots != null && file != null) {
            // A SecurityException thrown while reading the roots is reported as the file not being
            // on external storage.
            try {
                Iterator<String> iterator = roots.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    if (file.getAbsolutePath().startsWith(path)) {
                        return true;
                    }
                }
                return false;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Uri createDocumentForPath(String filePath) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String name = new File(filePath).getName();
        // When the name has no dot, lastIndexOf returns -1, so the whole lower-cased name is used
        // as the extension; an unknown extension gives a null MIME type, which is passed on as it
        // is.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return createDocument(filePath, mimeType);
    }


    private static DocumentFile findDocumentFileForPath(Context context, String path) {
        try {
            File root = getStorageRootFor(context, path);
            if (root == null) {
                return null;
            }
            initPrefs(context);
            // The stored "sp_base" value is used as the tree Uri; before any grant has been saved
            // it is an empty string, not null.
            String uriString = (String) prefs.get("sp_base", "");
            if (uriString == null) {
                return null;
            }
            Uri rootUri = Uri.parse(uriString);
            return findDocumentFile(context, rootUri, root);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * When several volume roots are prefixes of the path, the shortest one wins. Example: with
     * "/storage" and "/storage/SD", the path "/storage/SD/x" gives "/storage", because the longer
     * candidate is skipped.
     */
    private static File getStorageRootFor(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File root = null;
        ArrayList<String> rootList = VolumePathsUtil.getVolumePaths(context);
        if (rootList == null || rootList.isEmpty()) {
            return null;
        }

        for (String rootPath : rootList) {
            if (path.startsWith(rootPath)) {
                if (root != null && root.getAbsolutePath().length() <= rootPath.length()) {
                    continue;
                }
                root = new File(rootPath);
            }
        }
        return root;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isDocumentsProvider(Context context, String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        Intent intent = new Intent(DocumentsContract.PROVIDER_INTERFACE);
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (authority.equals(info.providerInfo.authority)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExternalFile(File file) {
        return isInExternalRoot(file);
    }

    /** The document Uri a path on external storage is written through. */
    public static Uri getExternalFile(String filePath) {
        return createDocumentForPath(filePath);
    }

    /**
     * Delegates to copyFileToUri, so the same false results and the DiskFullException apply.
     */
    public static boolean copyToExternal(Uri uri, File file) {
        return copyFileToUri(uri, file);
    }
}
