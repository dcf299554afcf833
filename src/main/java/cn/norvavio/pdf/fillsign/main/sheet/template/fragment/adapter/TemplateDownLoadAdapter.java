/*
 * Binds each template card and runs the template's download when its preview is tapped. A tap on a
 * local template opens the PDF. Otherwise the tap starts or cancels a download, and the callbacks
 * move the item's observable status from cloud to downloading to local, or back to cloud on error.
 * Taps, opens and download results are reported as analytics events tagged with the source page.
 * The most recent Downloader is kept in one field shared by all items, and the fragment's
 * cancelDownload uses it.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.TemplateItemBinding;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateTag;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.network.http.builder.DownloadRequestBuilder;
import cn.norvavio.pdf.share.network.http.builder.FileDownloadRequestBuilder;
import cn.norvavio.pdf.share.network.http.callback.DownloadCallback;
import cn.norvavio.pdf.share.network.http.request.Downloader;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import app.io.FileUtils;
import okhttp3.Request;
import okhttp3.Call;

import java.io.File;

public class TemplateDownLoadAdapter extends BaseRecyclerAdapter<TemplateItem, TemplateItemBinding> {

    /**
     * This holds only the last download started, whichever item started it.
     */
    private Downloader downloader;

    /**
     * The source page goes into each analytics bundle and into the reader's click_form extra.
     */
    private String fromSource;

    public TemplateDownLoadAdapter(Context context, String from) {
        super(context, R.layout.template_item);
        fromSource = from;
    }

    @Override
    public void bindItem(TemplateItemBinding viewDataBinding, final TemplateItem templateItem, int position) {
        ViewGroup.LayoutParams p = viewDataBinding.previewImage.getLayoutParams();
        // Items with a screen viewpoint of 1 get a fixed 170dp preview height. Any other value
        // lets the image set its own height.
        p.height = templateItem.getScreenViewPoint() == 1 ? DisplayUtils.dpToPxInt(getContext2(), 170) : ViewGroup.LayoutParams.WRAP_CONTENT;
        GlideUtils.loadUrl(context, templateItem.getTemplatePreviewUrl(), viewDataBinding.previewImage, GlideUtils.cacheRequestOptions());
        viewDataBinding.previewImage.setOnClickListener((v) -> {
            // Any status other than LOCAL, including DOWNLOADING, goes to toggleDownload. That
            // method decides whether to start or cancel.
            if (templateItem.getCurrentStatus().get() != TemplateTag.TEMPLATE_LOCAL) {
                reportAction(templateItem, "click");
                toggleDownload(templateItem);
            } else {
                File file = new File(templateItem.getLocalPath());
                openPdf(file);
                reportAction(templateItem, "open_successful");
            }
        });
        viewDataBinding.setTemplateItem(templateItem);
    }

    // Starts the download, or cancels it when the template is already downloading.
    private void toggleDownload(final TemplateItem templateItem) {
        if (templateItem.getCurrentStatus().get() == TemplateTag.TEMPLATE_DOWNLOADING) {
            // The progress bar is reset before cancelling. Cancelling is done by the template
            // name, which is the tag the request was built with.
            templateItem.getProgressValue().set(0);
            downloader.cancel(ServiceInitializer.getInstance().getClient(), templateItem.getTemplateName());
            if (downloader != null) {
                reportStatus("cancel", templateItem.getTemplateName());
            }
        } else {
            DownloadRequestBuilder builder = ServiceInitializer.newRequestBuilder();
            // The template name becomes the request tag, so the cancel branch above can find this
            // call by name.
            builder.tag(templateItem.getTemplateName());
            // The cast assumes newRequestBuilder returns a FileDownloadRequestBuilder. Any other
            // type would throw ClassCastException here.
            FileDownloadRequestBuilder fileBuilder = (FileDownloadRequestBuilder) builder;
            fileBuilder.url(templateItem.getTemplateFileUrl());
            downloader = fileBuilder.build();
            downloader.execute(new DownloadCallback(
                    templateItem.getSuperDir(), templateItem.getTemplateName() + ".pdf") {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    templateItem.getShowProgress().set(true);
                    templateItem.getCurrentStatus().set(TemplateTag.TEMPLATE_DOWNLOADING);
                    // The local path is recorded before any bytes arrive, so onError can delete
                    // the partial file through resetTemplate.
                    templateItem.setLocalPath(templateItem.getSuperDir() + File.separator + templateItem.getTemplateName() + ".pdf");
                }

                @Override
                public void onResponse(File file) {
                    templateItem.getShowProgress().set(false);
                    // The reader is opened before the status becomes LOCAL. Later taps then open
                    // the saved file instead of downloading again.
                    openPdf(file);
                    reportAction(templateItem, "open_successful");
                    reportStatus("successful", templateItem.getTemplateFileUrl());
                    templateItem.getCurrentStatus().set(TemplateTag.TEMPLATE_LOCAL);
                }

                @Override
                public void onProgress(float progress, long total) {
                    super.onProgress(progress, total);
                    // Progress is treated as a fraction and scaled to a whole percent; for
                    // example, 0.425 gives 42.
                    templateItem.getProgressValue().set((int) (progress * 100));
                }

                @Override
                public void onError(final Call call, int errorCode) {
                    // This deletes any partial file, hides the progress bar and puts the item back
                    // in the cloud state, so the next tap downloads again.
                    resetTemplate(templateItem);
                    reportStatus("fail", templateItem.getTemplateName());
                }
            });
        }
    }

    /**
     * The category type is inferred from whether superDir contains "FormTemplates". superDir must
     * be set before any tap, because contains is called on it.
     */
    private void reportAction(TemplateItem templateItem, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("from", fromSource);
        bundle.putString("type",
                templateItem.getSuperDir().contains("FormTemplates") ? "form_common_templates" : "form_christmas_templates");
        // Only the last segment of the file URL is reported as the item, as extracted by
        // getFileName.
        bundle.putString("item", FileUtils.getFileName(templateItem.getTemplateFileUrl()));
        bundle.putString("action", action);
        StatEventReporter.getInstance().reportTemplatesEvent(bundle);
    }

    /**
     * Callers pass the template name for cancel and fail events but the file URL for success, and
     * getFileName reduces either to its last segment.
     */
    private void reportStatus(String status, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "form_templates");
        bundle.putString("item", FileUtils.getFileName(name));
        bundle.putString("status", status);
        StatEventReporter.getInstance().reportDownloadStatus(bundle);
    }

    private void resetTemplate(TemplateItem templateItem) {
        // localPath must be non-null here, because new File(null) throws NullPointerException. The
        // download callbacks only call this after onBefore has set it.
        FileUtils.delete(new File(templateItem.getLocalPath()));
        templateItem.getShowProgress().set(false);
        templateItem.getCurrentStatus().set(TemplateTag.TEMPLATE_CLOUD);
        templateItem.setLocalPath(null);
    }

    private void openPdf(final File file) {
        // The reader route opens after a 200 ms delay on the main thread. It receives the absolute
        // file path and the source page, and the SINGLE_TOP flag reuses a reader that is already
        // on top.
        MainThreadHandler.getInstance().postDelayed(() -> ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.r4_welcome_in_anim, R.anim.r4_welcome_back_anim)
                .withString("FILEPATH", file.getAbsolutePath())
                .withString("click_form", fromSource)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context), 200L);
    }

    public void cancelDownload() {
        // The field is copied to a local, so the null check and the cancel call use the same
        // Downloader.
        Downloader downloader = this.downloader;
        if (downloader != null) {
            // This cancels without a tag, unlike the name-based cancel in toggleDownload. It also
            // leaves each item's status and progress as they were.
            downloader.cancel(ServiceInitializer.getInstance().getClient());
        }
    }
}
