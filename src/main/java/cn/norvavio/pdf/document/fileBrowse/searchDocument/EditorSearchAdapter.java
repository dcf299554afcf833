/*
 * Search results for editor tools. Tapping a PDF opens it for the tool named by mode, or starts a
 * paid conversion in "Convert" mode. In that case the PDF is kept in selectedFile, and a
 * confirmation dialog yields a token that FeaturePaymentChecker checks. onAllowed then runs
 * convertFile with the token as the method, while onPayRequired opens the subscription screen,
 * whose result must be fed back through onSubscribeResult. Image, Word and Excel files skip the
 * payment check and convert with a method derived from their extension.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.io.FileUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BatchSelectBaseBinding;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.dialog.PayConfirmDialog;
import cn.norvavio.pdf.document.tooldocument.ReaderNavigator;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.utils.FeaturePaymentChecker;
import cn.norvavio.pdf.pay.view.editor.utils.PaymentResultListener;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

public class EditorSearchAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewCallback, PaymentResultListener {

    private final SearchViewModel viewModel;
    /**
     * Must be non-null, since it is compared with "Convert", ignoring case, on every tap and
     * payment callback.
     */
    private final String mode;
    /**
     * These three fields carry one conversion across the dialog callback, the payment check and
     * any subscription round trip. Each new PDF tap overwrites them.
     */
    private Dialog pendingDialog;
    private String pendingToken;
    private DocumentEntity selectedFile;

    public EditorSearchAdapter(@NonNull FragmentActivity activity, SearchViewModel model, String mode) {
        super(activity, false);
        viewModel = model;
        this.mode = mode;
    }

    private void openFile(DocumentEntity entity) {
        if (entity == null) {
            ToastUtils.showShort(activity, "File not exists");
            return;
        }
        // The extension is taken from the entity name, not from its path.
        String type = FileNameUtil.getExtension(entity.getName());

        if (FileTypeUtil.isPdf(type)) {
            selectedFile = entity;
            // The token is stored before asking the checker because onAllowed reads pendingToken
            // when access is granted.
            pendingDialog = PayConfirmDialog.show(activity, selectedFile.getPath(), token -> {
                pendingToken = token;
                FeaturePaymentChecker.getInstance().handleFeatureAccess(token, this);
            });
            if (pendingDialog != null) {
                pendingDialog.show();
            }
            return;
        }

        // Files that are neither PDF nor one of these types are ignored without any feedback.
        if (FileTypeUtil.isImage(type) || FileTypeUtil.isWord(type) || FileTypeUtil.isExcel(type)) {
            String convertMethod = FileTypeUtil.getConvertMethod(type);
            convertFile(entity, convertMethod);
            return;
        }
    }

    private void convertFile(DocumentEntity entity, String convertMethod) {
        String filePath = entity.getPath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // When isWithinSizeLimit returns true, the large-file toast is shown and no conversion
        // starts.
        boolean isLargeFile = FileUtils.isWithinSizeLimit(new File(filePath));
        if (isLargeFile) {
            ToastUtils.showShort(activity, R.string.pdf_pdf_member_privilege_content_large_file_conversion);
            return;
        }

        DocumentEntity fileEntity = entity;
        ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                .withString("convert_method_key", convertMethod)
                .withString("convert_file_key", fileEntity.getPath())
                .navigation();
        // The confirmation dialog, when one exists, is closed only after navigation to the
        // conversion status screen has been requested.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        ShareEventReporter.getInstance().trackConvertType(convertMethod);
    }

    @Override
    public void showEmptyView(View rootView) {
        if (!TextUtils.isEmpty(viewModel.keyword.get())) {
            ((ImageView) rootView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) rootView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) rootView.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) rootView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_search_all_pdf);
        }
    }

    @Override
    protected void bindPdfFileItem(DocumentViewHolder holder, BatchSelectBaseBinding binding, @Nullable DocumentEntity item, List<Object> payloads) {
        super.bindPdfFileItem(holder, binding, item, payloads);
        binding.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Items with a missing or empty path are ignored.
                if (item == null || TextUtils.isEmpty(item.getPath())) {
                    return;
                }
                selectedFile = item;

                if (mode.equalsIgnoreCase("Convert")) {
                    openFile(item);
                } else {
                    // Outside Convert mode the file opens directly, with mode passed as the tool
                    // type.
                    ReaderNavigator.getInstance().openByType(mode, activity, new File(item.getPath()));
                }
            }
        });

    }

    /**
     * Takes the result of the subscription screen opened in onPayRequired with request code 10086,
     * and passes it to the checker with this adapter as listener.
     */
    public void onSubscribeResult(int resultCode, int message) {
        FeaturePaymentChecker.getInstance().onPayResult(resultCode, message, this);
    }

    @Override
    public void onAllowed() {
        if (selectedFile == null) {
            return;
        }
        // Conversion needs both a stored token and Convert mode; the token is used as the convert
        // method.
        if (!TextUtils.isEmpty(pendingToken) && mode.equalsIgnoreCase("Convert")) {
            convertFile(selectedFile, pendingToken);
        }
    }

    @Override
    public void onPayRequired() {
        // The subscription screen gets "converter" in Convert mode and "Fill&Sign" otherwise.
        String scene = mode.equalsIgnoreCase("Convert") ? "converter" : "Fill&Sign";
        EditorSubscribeActivity.startForResult(activity, 10086, scene);
    }

    @Override
    public void onPayError() {

    }
}
