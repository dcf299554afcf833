/*
 * Links template items to PDF copies stored in one folder per category under the app's root path.
 * bindLocalFiles sets that folder, lists its PDFs once, then passes each template to
 * matchLocalFile. matchLocalFile sets the template's status and, when a copy of the same size
 * exists, its local path.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm.cache;

import app.io.FileUtils;
import app.io.PathUtils;

import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateFileCache {
    private File cacheDir;
    private List<File> cachedFiles;

    /**
     * Empty when the folder is missing or not a directory; the suffix check ignores case, so
     * "a.PDF" counts.
     */
    private List<File> listPdfFiles() {
        List<File> cachedFiles = new ArrayList<>();
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            for (File file : cacheDir.listFiles()) {
                if (file.getName().toLowerCase().endsWith(".pdf")) {
                    cachedFiles.add(file);
                }
            }
        }
        return cachedFiles;
    }

    // A local copy only counts when its size matches; stale copies are deleted.
    private void matchLocalFile(TemplateItem template) {
        if (cachedFiles.isEmpty()) {
            template.getCurrentStatus().set(1);
        }
        for (File local : cachedFiles) {
            String fName = PathUtils.removeExtensionFromName(local.getName());
            // Names compare without extension or case, so "Lease.pdf" matches "LEASE"; templates
            // with no match keep their status.
            if (fName.toLowerCase().equals(template.getTemplateName().toLowerCase())) {
                if (local.length() == template.getTemplateFileSize()) {
                    template.getCurrentStatus().set(3);
                    template.setLocalPath(local.getAbsolutePath());
                } else {
                    FileUtils.deleteDirectory(local);
                    template.getCurrentStatus().set(1);
                }
            }
        }
    }

    public void bindLocalFiles(String category, List<TemplateItem> templates) {
        // "Common form" maps to FormTemplates and any other category to templateType/<category>;
        // the root is joined without a separator.
        String catDir = category.equals("Common form") ? "FormTemplates" : "templateType" + File.separator + category;
        cacheDir = new File(AppEnvironment.getInstance().getPaths().getRootPath() + catDir);
        cachedFiles = listPdfFiles();
        for (TemplateItem template : templates) {
            template.setSuperDir(cacheDir.getAbsolutePath());
            matchLocalFile(template);
        }
    }
}
