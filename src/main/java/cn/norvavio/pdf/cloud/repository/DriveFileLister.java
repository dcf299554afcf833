package cn.norvavio.pdf.cloud.repository;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveFileLister {

    /**
     * A single thread, so listing requests run one at a time, in submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Task<FileList> listFiles(Drive drive, String folderId) {

        // Escape the id so it cannot break out of the quoted query term.
        String escapedId = String.valueOf(folderId).replace("\\", "\\\\").replace("'", "\\'");

        return Tasks.call(executor, () -> {
            // A null folderId becomes the text "null" in the query. An id a'b is sent as 'a\'b' in
            // parents.
            return drive.files().list()
                    .setFields("*")
                    .setQ("'" + escapedId + "' in parents")
                    .execute();
        });

    }
}
