/*
 * Lists every child of a Google Drive folder as one FileList, running the paged Drive query on a
 * shared single-thread executor and returning a Play Services Task. Pages are fetched until no
 * next-page token is left, and all their files are merged into the first page's object.
 */
package cn.norvavio.pdf.cloud.repository;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveFileLister {

    /**
     * One shared worker thread, so listings from all callers run one after another.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Example of the escaping: an id a'b becomes a\'b, and a\b becomes a\\b. Backslashes are
     * doubled first; otherwise the backslash added before a quote would be doubled as well.
     */
    public static Task<FileList> listFiles(Drive drive, String folderId) {

        // Escape the id so it cannot break out of the quoted query term.
        String escapedId = String.valueOf(folderId).replace("\\", "\\\\").replace("'", "\\'");

        return Tasks.call(executor, () -> {
            FileList result = null;
            List<File> all = new ArrayList<>();
            String pageToken = null;
            // A null token on the first pass requests the first page.
            do {
                FileList page = drive.files().list()
                        .setFields("*")
                        .setQ("'" + escapedId + "' in parents")
                        .setPageToken(pageToken)
                        .execute();
                // The first page is kept as the returned object; later pages only add files.
                if (result == null) {
                    result = page;
                }
                if (page.getFiles() != null) {
                    all.addAll(page.getFiles());
                }
                pageToken = page.getNextPageToken();
            } while (pageToken != null);
            // Clearing the token tells callers that the list is already complete.
            result.setFiles(all);
            result.setNextPageToken(null);
            return result;
        });

    }
}
