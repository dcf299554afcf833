/*
 * Lists the pictures held by the shared PictureListManager in a two-column grid and turns them
 * into a PDF. A bottom sheet adds pictures from the camera or the gallery, and tapping a picture
 * opens PreviewPageFragment on a list copied into PreviewModelCache under TAG. While resumed, the
 * adapter listens to the manager and an observer toggles the empty view and the save button.
 * Saving asks for a file name and then runs the export in the static importTask, which is
 * cancelled on pause, before a new export, or through isHeaderOverlay. On success the new PDF is
 * opened and the activity finishes.
 */
package cn.norvavio.pdf.picture.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.io.AppLog;
import app.io.FileUtils;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.crop.PdfExporter;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.databinding.SavePictureBinding;
import cn.norvavio.pdf.picture.databinding.TitleBinding;
import cn.norvavio.pdf.picture.ui.SavePictureAdatper;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Route(path = "/picture/SavePictureFragment")
public class SavePictureFragment extends BaseScannerFragment<SavePictureBinding> implements View.OnClickListener {
    /**
     * Also serves as the PreviewModelCache key and the "preview_model" argument passed to the
     * preview.
     */
    public static final String TAG = SavePictureFragment.class.getSimpleName();
    /**
     * These ids are set on the bottom-sheet rows and compared with v.getId() in onClick, in the
     * same chain of checks as the R.id values.
     */
    private static int CAMERA_OPTION_ID = 1;
    private static int GALLERY_OPTION_ID = 2;

    /**
     * Static, so a single export is tracked across instances; it is cleared on cancel and when its
     * own task completes.
     */
    private static AsyncTask importTask = null;
    private BottomSheetDialog bottomSheetDialog;
    private List<PictureInfo> pictures = new ArrayList<>();
    private SavePictureAdatper adapter;
    /**
     * Built once in the static block below; the list order is the row order in the sheet, camera
     * first, then gallery.
     */
    private static ArrayList<OptionItem> optionItems = new ArrayList<>();

    static {
        optionItems.add(new OptionItem(R.drawable.pdf_picture_camera_blue, R.string.pdf_picture_camera_text, CAMERA_OPTION_ID));
        optionItems.add(new OptionItem(R.drawable.pdf_picture_gallery_blue, R.string.pdf_picture_gallery_text, GALLERY_OPTION_ID));
    }

    /**
     * Any full data change re-evaluates the empty state and the save button.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };

    /**
     * Cancelling also hides the loading dialog. For a task that was still running, onCancelled
     * later deletes the partial file and hides it again.
     */
    private void cancelImportTask() {
        if (importTask != null) {
            importTask.cancel(true);
            importTask = null;
            hideLoading();
        }
    }

    /**
     * On grant it opens CameraFragment, tagged with this fragment's name. On denial or cancel it
     * only closes the sheet if it is showing.
     */
    private void openCamera() {
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                Bundle bundle = new Bundle();
                bundle.putString("fragment_tag", SavePictureFragment.class.getSimpleName());

                StatEventReporter.getInstance().reportNewFormEvent(36, null);

                navigateTo(CameraFragment.class, "/picture/CameraFragment", bundle);
            }

            @Override
            public void onDenied() {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds one row per option. Each icon is given its intrinsic bounds because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void buildBottomSheet() {
        Context context = getContext();
        Resources res = context.getResources();
        bottomSheetDialog = new BottomSheetDialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.pdf_picture_save_picture_bottom_sheet_dialog_layout, null, false);

        for (OptionItem item : optionItems) {
            TitleBinding binding = DataBindingUtil.inflate(inflater, R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, layout, false);
            binding.titleText.setText(res.getString(item.textRes));
            Drawable drawable = res.getDrawable(item.iconRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.titleText.setCompoundDrawables(drawable, null, null, null);
            // The row's id becomes the option id, which onClick uses to dispatch the tap.
            binding.getRoot().setId(item.id);
            binding.getRoot().setOnClickListener(this);
            layout.addView(binding.getRoot());
        }
        bottomSheetDialog.setContentView(layout);
    }

    private void initViews() {
        getBinding().backButton.setOnClickListener(this);
        getBinding().addPictureButton.setOnClickListener(this);

        buildBottomSheet();

        RecyclerView recyclerView = getBinding().recyclerView;
        // The adapter is given the same list object taken from the manager in onCreate. Taps open
        // the preview at that position, and long taps are ignored.
        adapter = new SavePictureAdatper((BaseActivity) getActivity());
        adapter.setPictures(pictures);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<PictureInfo>() {
            @Override
            public void onItemClick(PictureInfo model, View v, int position) {
                openPreview(position);
            }

            @Override
            public void onItemLongClick(PictureInfo model, View v, int position) {

            }
        });
    }


    /**
     * With 0 items the empty view is shown, the grid is hidden, and the save button is made
     * unclickable and dimmed to 0.6 alpha. Any item restores all three.
     */
    private void updateEmptyState() {
        boolean hasItems = adapter.getItemCount() > 0;

        getBinding().emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        getBinding().recyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);

        getBinding().saveButton.setClickable(hasItems);
        getBinding().saveButton.setAlpha(hasItems ? 1f : 0.6f);
    }

    /**
     * Despite its name, it cancels any tracked export and then starts a new one on the thread
     * pool, which writes every picture in the manager into a PDF at path. The loading dialog is
     * shown before the work starts.
     */
    private void logError(String path) {
        cancelImportTask();
        importTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                showLoading(false);
            }

            @Override
            protected Integer doInBackground(Void... params) {
                AppLog.error(TAG, "doInBackground");
                List<PictureInfo> pictures = PictureListManager.getInstance().getPictures();
                // A task cancelled before converting returns 0 and writes nothing.
                return isCancelled() ? 0 : PdfExporter.convertToPdf(getContext(), path, pictures);
            }

            @Override
            protected void onPostExecute(Integer result) {
                AppLog.error(TAG, "onPostExecute code : " + result);
                if (isCancelled()) {
                    return;
                }
                // importTask is cleared only if it still refers to this task, so a newer export
                // started meanwhile stays tracked.
                if (importTask == this) {
                    importTask = null;
                }
                Activity activity = getActivity();
                // The activity may be gone by the time the export ends. Nothing is hidden or
                // opened then.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                hideLoading();
                // Only a positive result opens the new PDF and closes this screen. Otherwise the
                // screen just stays.
                if (result > 0) {
                    RecentReadingHistory.openBookByPath(true, path, activity);
                    activity.finish();
                }
            }

            @Override
            protected void onCancelled(Integer result) {
                AppLog.error(TAG, "onCancelled");
                // remove the partly written file
                if (FileUtils.fileExists(path)) {
                    FileUtils.deleteFileAtPath(path);
                }
                hideLoading();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The cached model keyed by TAG is filled from copyPictures() before navigating, so the
     * preview reads the same key it is given in "preview_model".
     */
    private void openPreview(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("preview_model", TAG);
        PreviewModelCache.getInstance().getModel(getActivity(), TAG).setItems(PictureListManager.getInstance().copyPictures());
        navigateTo(PreviewPageFragment.class, "/picture/PreviewPageFragment", bundle);
    }

    /**
     * While an export is tracked, this cancels it, sets interceptBack and returns true instead of
     * the base result.
     */
    @Override
    public boolean isHeaderOverlay() {
        if (importTask != null) {
            interceptBack = true;
            cancelImportTask();
            return true;
        }
        return super.isHeaderOverlay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_save_picture_main_layout;
    }

    @Override
    protected String getExitMessage() {
        return getResources().getString(R.string.pdf_picture_save_dialog_message);
    }

    @Override
    protected View getConfirmView() {
        return getBinding().saveButton;
    }

    /**
     * Any picture held by the manager counts as pending, which an empty list does not.
     */
    @Override
    protected boolean hasPendingChanges() {
        return PictureListManager.getInstance().getPictureCount() > 0;
    }

    /**
     * The default name is the current time in the pattern "yyyy.MM.dd HH_mm_ss". The dialog cannot
     * be cancelled from outside, only through its buttons.
     */
    public void showCreatePdfDialog() {
        String dateFormat = "yyyy.MM.dd HH_mm_ss";
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        String text = df.format(new Date(System.currentTimeMillis()));
        PDFDialogHelper.create(getActivity(), getString(R.string.pdf_picture_create_pdf_dialog_title), getString(R.string.pdf_picture_create_pdf_dialog_message), 0)
                .getBuilder().setCancelable(false)
                .setInput(text, getResources().getString(R.string.pdf_picture_create_pdf_dialog_edit_hint))
                .setPositiveButton(getResources().getString(R.string.pdf_picture_confim_text), new InputClickListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout textLayout, CharSequence name) {
                        // The typed text is appended to PDF_DIR as it stands, with no separator
                        // added. An empty field gives a path that ends in just ".pdf".
                        String fileName = textLayout.getEditText().getText().toString();
                        String path = new StringBuffer(PicturePaths.PDF_DIR).append(fileName).append(".pdf").toString();
                        StatEventReporter.getInstance().reportNewFormEvent(38, null);
                        // An existing file only shows a toast and keeps the dialog open for
                        // another name. Otherwise the export starts and the dialog closes.
                        if (FileUtils.fileExists(path)) {
                            ToastUtils.showShort(getContext(), R.string.public_file_exist);
                        } else {
                            logError(path);
                            dialog.dismiss();
                        }
                    }
                }, -1)
                .setNegativeButton(getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sets interceptBack again after the user backs out of naming the file.
                        interceptBack = true;
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The keyboard is hidden after 200 ms, and only if the fragment is still
                        // attached to an activity.
                        MainThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    SoftKeyboardUtil.hideSoftInput(activity.getWindow().getDecorView());
                                }
                            }
                        }, 200);
                    }
                })
                .show();

    }

    /**
     * Throws if the fragment has no activity, and expects that activity to be a
     * ChoosePictureActivity. The same prompt is used as both rationale and message.
     */
    public void requestCameraPermission(PermissionCallback callback) {
        String message = getString(R.string.fill_scan_permission_prompt);
        PermissionsActivity activity = (ChoosePictureActivity) Objects.requireNonNull(getActivity());
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(new String[]{Manifest.permission.CAMERA});
        builder.setRationale(message);
        builder.setMessage(message);
        activity.requestPermission(builder.build(requireContext()), callback);
    }

    /**
     * Choice 1 clears the manager's list. Any other choice starts the save flow with the name
     * dialog.
     */
    @Override
    public void onExitChoice(int choice) {
        if (choice == 1) {
            PictureListManager.getInstance().clear();
        } else {
            StatEventReporter.getInstance().reportNewFormEvent(35, null);
            showCreatePdfDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_picture_add_picture) {
            // The add button toggles the sheet: it closes it if it is showing, otherwise it opens
            // it.
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            } else {
                bottomSheetDialog.show();
            }

        } else if (id == CAMERA_OPTION_ID) {
            openCamera();
        } else if (id == GALLERY_OPTION_ID) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_tag", SavePictureFragment.class.getSimpleName());

            StatEventReporter.getInstance().reportNewFormEvent(37, null);

            navigateTo(AllPictureFragment.class, "/picture/AllPictureFragment", bundle);
        } else if (id == R.id.top_bar_back) {
            StatEventReporter.getInstance().reportNewFormEvent(34, null);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a reference to the manager's list so the grid shows what the manager holds.
        pictures = PictureListManager.getInstance().getPictures();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes onResume, closes the sheet and cancels any export, so no export keeps running after
     * the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        PictureListManager.getInstance().removeListener(adapter);
        adapter.unregisterAdapterDataObserver(adapterObserver);

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        cancelImportTask();
    }

    /**
     * The empty state is refreshed directly, because the list may have changed while the observer
     * was detached.
     */
    @Override
    public void onResume() {
        super.onResume();
        PictureListManager.getInstance().addListener(adapter);
        adapter.registerAdapterDataObserver(adapterObserver);
        updateEmptyState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Describes one bottom-sheet row: icon drawable resource, title string resource and the view
     * id it dispatches on.
     */
    private static class OptionItem {
        int iconRes;
        int textRes;
        int id;

        public OptionItem(int iconRes, int textRes, int id) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.id = id;
        }
    }
}
