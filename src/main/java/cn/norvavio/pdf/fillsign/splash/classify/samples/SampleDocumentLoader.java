/*
 * Copies two bundled sample PDFs from assets into the app files directory. For each copy that
 * exists, it stores a thumbnail decoded from a drawable and adds the file to recent reading
 * history.
 */
package cn.norvavio.pdf.fillsign.splash.classify.samples;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.io.FileUtils;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.reader.shell.toolbar.ThumbnailCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SampleDocumentLoader {

    public void installSamples(Context context) {
        try {
            InputStream original = context.getAssets().open("Quick Start Guide.pdf");
            final File dir = FileUtils.getFilesDirectory(context);
            File file = new File(dir, "Quick Start Guide.pdf");
            FileUtils.copyStreamToFile(file, original);

            original = context.getAssets().open("Sample Form.pdf");
            final File sampleFile = new File(dir, "Sample Form.pdf");
            FileUtils.copyStreamToFile(sampleFile, original);

            // Registration runs only after both copies, so an IOException on either asset skips
            // registering both files, even when the first one was already written.
            if (file.exists()) {
                String path = file.getAbsolutePath();
                ThumbnailCache.getInstance().saveThumbnail(path, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_instruction));

                // The absolute path's hashCode serves as the history id, so the same path always
                // yields the same id.
                RecentReadingHistory.addRecent(path.hashCode(), "Quick Start Guide.pdf", path);
            }

            if (sampleFile.exists()) {
                String path = sampleFile.getAbsolutePath();
                ThumbnailCache.getInstance().saveThumbnail(path, BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_file));

                RecentReadingHistory.addRecent(path.hashCode(), "Sample Form.pdf", path);
            }
        } catch (IOException e) {
            // ignore
        }
    }
}
