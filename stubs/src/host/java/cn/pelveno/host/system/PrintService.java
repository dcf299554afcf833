package cn.pelveno.host.system;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the system print service under Robolectric (a shadow of PrintManager, registered in
 * robolectric.properties): takes the job the app hands to PrintManager and runs its adapter the
 * way the print spooler does (layout, then write into a file), keeping the job's name and output.
 */
@Implements(PrintManager.class)
public class PrintService {

    public static String jobName;
    public static byte[] printed;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
        jobName = printJobName;
        File out = File.createTempFile("print", ".pdf");
        adapter.onStart();
        adapter.onLayout(null, attributes, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() { }, new Bundle());
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() { });
        }
        adapter.onFinish();
        printed = Files.readAllBytes(out.toPath());
        return null;
    }
}
