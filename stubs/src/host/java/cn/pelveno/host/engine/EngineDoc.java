package cn.pelveno.host.engine;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: one open document. The file is
 * read into memory (so saving over it is safe); a document that needs a password stays locked
 * until the right one is given. Pages and annotations keep one handle each for their lifetime.
 */
final class EngineDoc {
    // Result codes the Java side (PDFDocument) expects from open and reopen.
    static final int OK = 0;
    static final int ERROR_FORMAT = -2;
    static final int ERROR_PASSWORD = -3;
    static final int ERROR_FILE = -4;

    final long id;
    PDDocument pd;
    private byte[] data;
    String path;
    String password = "";
    boolean locked;
    private boolean closed;

    final Map<COSDictionary, EnginePage> pages = new IdentityHashMap<>();
    final Map<COSDictionary, EngineAnnot> annots = new IdentityHashMap<>();
    final Map<COSDictionary, Long> outlineIds = new IdentityHashMap<>();
    final EngineForms forms = new EngineForms(this);

    private EngineDoc() {
        id = Engine.register(this);
    }

    static EngineDoc createNew() {
        EngineDoc doc = new EngineDoc();
        doc.pd = new PDDocument();
        return doc;
    }

    /**
     * Opens path. Returns the document, or null with the result code in code[0]; a locked
     * document comes back with code -3.
     */
    static EngineDoc open(String path, int[] code) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            code[0] = ERROR_FILE;
            return null;
        }
        EngineDoc doc = new EngineDoc();
        doc.path = path;
        doc.data = bytes;
        try {
            doc.pd = Loader.loadPDF(bytes);
            code[0] = OK;
        } catch (InvalidPasswordException e) {
            doc.locked = true;
            code[0] = ERROR_PASSWORD;
        } catch (IOException | RuntimeException e) {
            Engine.release(doc.id);
            code[0] = ERROR_FORMAT;
            return null;
        }
        return doc;
    }

    int unlock(String pw) {
        if (!locked) {
            return OK;
        }
        try {
            pd = Loader.loadPDF(data, pw == null ? "" : pw);
            password = pw == null ? "" : pw;
            locked = false;
            return OK;
        } catch (InvalidPasswordException e) {
            return ERROR_PASSWORD;
        } catch (IOException | RuntimeException e) {
            return ERROR_FORMAT;
        }
    }

    /**
     * Loads the document again from path (e.g. the copy just saved). Page and annotation handles
     * stay valid: each is bound to the page or annotation at the same place in the new file.
     */
    int reopen(String newPath) {
        byte[] bytes;
        PDDocument fresh;
        try {
            bytes = Files.readAllBytes(new File(newPath).toPath());
            fresh = Loader.loadPDF(bytes, password);
        } catch (IOException | RuntimeException e) {
            return ERROR_FORMAT;
        }
        forms.reset();
        List<EnginePage> oldPages = new ArrayList<>(pages.values());
        List<EngineAnnot> oldAnnots = new ArrayList<>(annots.values());
        int[] pageIndex = new int[oldPages.size()];
        for (int i = 0; i < pageIndex.length; i++) {
            pageIndex[i] = oldPages.get(i).index();
        }
        int[][] annotPlace = new int[oldAnnots.size()][];
        for (int i = 0; i < annotPlace.length; i++) {
            annotPlace[i] = oldAnnots.get(i).place();
        }
        PDDocument old = pd;
        pd = fresh;
        data = bytes;
        path = newPath;
        pages.clear();
        annots.clear();
        outlineIds.clear();
        for (int i = 0; i < pageIndex.length; i++) {
            EnginePage p = oldPages.get(i);
            if (pageIndex[i] >= 0 && pageIndex[i] < pd.getNumberOfPages()) {
                p.rebind(pd.getPage(pageIndex[i]));
                pages.put(p.page.getCOSObject(), p);
            } else {
                p.rebind(null);
            }
        }
        for (int i = 0; i < annotPlace.length; i++) {
            EngineAnnot a = oldAnnots.get(i);
            int[] place = annotPlace[i];
            a.rebind(null, null);
            if (place != null && place[0] < pd.getNumberOfPages()) {
                try {
                    PDPage page = pd.getPage(place[0]);
                    List<PDAnnotation> list = page.getAnnotations();
                    if (place[1] < list.size()) {
                        PDAnnotation pa = list.get(place[1]);
                        a.rebind(pageFor(page), pa);
                        annots.put(pa.getCOSObject(), a);
                    }
                } catch (IOException ignore) {
                    // left unbound, so invalid
                }
            }
        }
        closeQuietly(old);
        return OK;
    }

    /**
     * Writes the document with its pending edits to path. A protected document stays protected
     * with the same permissions and the password it was opened with (kept as owner password when
     * it was the owner's; else the owner password becomes a random one, as the old cannot be
     * known).
     */
    void save(String target) throws IOException {
        forms.flush();
        if (pd.isEncrypted() && !pd.isAllSecurityToBeRemoved()) {
            PDEncryption enc = pd.getEncryption();
            boolean owner = pd.getCurrentAccessPermission().isOwnerPermission();
            String user = opensWith("") ? "" : password;
            StandardProtectionPolicy policy = new StandardProtectionPolicy(
                    owner ? password : UUID.randomUUID().toString(), user,
                    new AccessPermission(enc.getPermissions()));
            policy.setEncryptionKeyLength(enc.getLength() > 0 ? enc.getLength() : 128);
            pd.protect(policy);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pd.save(out);
        File file = new File(target);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
    }

    /** Whether the file as read opens with the given password. */
    private boolean opensWith(String pw) {
        if (data == null) {
            return false;
        }
        try (PDDocument d = Loader.loadPDF(data, pw)) {
            return d != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    boolean isOpen() {
        return !closed;
    }

    boolean isUsable() {
        return !closed && !locked && pd != null;
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        forms.reset();
        for (EnginePage p : pages.values()) {
            p.rebind(null);
            Engine.release(p.id);
        }
        for (EngineAnnot a : annots.values()) {
            a.rebind(null, null);
            Engine.release(a.id);
        }
        pages.clear();
        annots.clear();
        closeQuietly(pd);
        pd = null;
        Engine.release(id);
    }

    private static void closeQuietly(PDDocument d) {
        if (d != null) {
            try {
                d.close();
            } catch (IOException ignore) {
                // nothing to keep
            }
        }
    }

    int pageCount() {
        return isUsable() ? pd.getNumberOfPages() : 0;
    }

    EnginePage pageAt(int index) {
        if (!isUsable() || index < 0 || index >= pd.getNumberOfPages()) {
            return null;
        }
        return pageFor(pd.getPage(index));
    }

    EnginePage pageFor(PDPage page) {
        EnginePage p = pages.get(page.getCOSObject());
        if (p == null) {
            p = new EnginePage(this, page);
            pages.put(page.getCOSObject(), p);
        }
        return p;
    }

    /** Inserts a new page of the given size before index (clamped); returns its index. */
    int insertPage(int index, float width, float height) {
        PDPage page = new PDPage(new PDRectangle(width, height));
        int count = pd.getNumberOfPages();
        if (index >= count) {
            pd.addPage(page);
            return count;
        }
        int at = Math.max(0, index);
        pd.getPages().insertBefore(page, pd.getPage(at));
        return at;
    }

    EngineAnnot annotFor(EnginePage page, PDAnnotation a) {
        EngineAnnot e = annots.get(a.getCOSObject());
        if (e == null) {
            e = new EngineAnnot(page, a);
            annots.put(a.getCOSObject(), e);
        }
        return e;
    }

    void forgetAnnot(EngineAnnot a) {
        annots.remove(a.dict());
        a.rebind(null, null);
    }

    boolean isOwner() {
        if (!isUsable()) {
            return false;
        }
        return !pd.isEncrypted() || pd.getCurrentAccessPermission().isOwnerPermission();
    }

    /** The document's permission bits (PDF /P); all bits for a document without encryption. */
    int permissions() {
        if (!pd.isEncrypted()) {
            return -1;
        }
        AccessPermission ap = pd.getCurrentAccessPermission();
        return ap.isOwnerPermission() ? -1 : ap.getPermissionBytes();
    }

    PDAcroForm acroForm(boolean create) {
        PDAcroForm form = pd.getDocumentCatalog().getAcroForm();
        if (form == null && create) {
            form = new PDAcroForm(pd);
            form.setDefaultAppearance("/Helv 0 Tf 0 g");
            pd.getDocumentCatalog().setAcroForm(form);
        }
        return form;
    }

    /** The terminal field a widget belongs to, or null. */
    PDTerminalField fieldOf(PDAnnotationWidget widget) {
        PDAcroForm form = acroForm(false);
        if (form == null) {
            return null;
        }
        COSDictionary w = widget.getCOSObject();
        for (PDField f : form.getFieldTree()) {
            if (f instanceof PDTerminalField) {
                for (PDAnnotationWidget candidate : ((PDTerminalField) f).getWidgets()) {
                    if (candidate.getCOSObject() == w) {
                        return (PDTerminalField) f;
                    }
                }
            }
        }
        return null;
    }

    /** The terminal fields in the form's order, for tabbing between them. */
    List<PDTerminalField> terminalFields() {
        List<PDTerminalField> list = new ArrayList<>();
        PDAcroForm form = acroForm(false);
        if (form != null) {
            for (PDField f : form.getFieldTree()) {
                if (f instanceof PDTerminalField) {
                    list.add((PDTerminalField) f);
                }
            }
        }
        return list;
    }
}
