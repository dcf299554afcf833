/*
 * Shows one image, read from the path in the fragment arguments, in a photo view. Decoding runs on
 * a TaskExecutor thread, and the bitmap is handed to the view through a Runnable posted on
 * UiHandler. Both the Future and that Runnable are stored so onLayoutDetached can cancel whichever
 * is still pending. A long press opens ImgPreviewDialog for the same path, and a tap on or outside
 * the photo triggers the activity's back press.
 */
package cn.norvavio.pdf.reader.shell.imgpreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import app.io.IoUtils;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.StringUtil;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfImgPreviewFragmentBinding;
import cn.norvavio.pdf.reader.util.BitmapOptions;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.share.ui.widgets.view.photoview.OnOutsidePhotoTapListener;
import cn.norvavio.pdf.share.util.UiHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.Future;

@Route(path = "/pdf/shell/ImgPreviewFragment")
public class ImgPreviewFragment extends ShellFragment<PdfImgPreviewFragmentBinding> {

    /**
     * Argument key whose String value is the single image path read by loadArgumentImage.
     */
    public static String EXTRA_IMAGE_PATHS = "cn.norvavio.pdf_extra_image_paths";

    private Future loadTask = null;
    private Runnable refreshTask = null;
    /**
     * Set only once loadImage accepts a non-empty path. The long-press dialog receives it, so it
     * stays null if the argument was missing.
     */
    private String imagePath = null;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_img_preview_fragment;
    }

    @Override
    public void onContentViewCreated(@NonNull View view) {
        loadArgumentImage();
        setupPhotoListeners();
    }


    private void loadArgumentImage() {
        loadImage(getArguments().getString(EXTRA_IMAGE_PATHS));
    }

    private void loadImage(final String imagePath) {
        // A null or empty path loads nothing and leaves the stored imagePath unchanged.
        if (imagePath == null || StringUtil.isNullOrEmpty(imagePath)) {
            Logger.warn("ImgPreviewFragment", "Ignore, loadImg imgPath = " + imagePath);
            return;
        }

        this.imagePath = imagePath;
        // submit returns a Future, which cancelLoadTask uses to interrupt a decode that is still
        // running.
        loadTask = TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decodeImageFile(imagePath);
                if (bitmap != null) {
                    showBitmap(bitmap);
                } else {
                    Logger.warn("ImgPreviewFragment", " bit map is null");
                }

            }
        });
    }

    /**
     * Returns null for an empty path, a missing file or a failed open. BitmapFactory.decodeStream
     * also returns null for data it cannot decode. The decode options come from
     * BitmapOptions.create, which gets the same open stream and the context.
     */
    private Bitmap decodeImageFile(String imagePath) {
        if (imagePath == null || StringUtil.isNullOrEmpty(imagePath)) {
            Logger.warn("ImgPreviewFragment", "Ignore, loadImg imgPath = " + imagePath);
            return null;
        }
        File imgFile = new File(imagePath);
        if (!imgFile.exists()) {
            Logger.warn("ImgPreviewFragment", "Ignore, loadImg imgFile is not exists");
            return null;
        }

        //解析流文件，获得Bitmap对象
        FileInputStream fin = null;
        Bitmap result = null;
        try {
            fin = new FileInputStream(imgFile);
            result = BitmapFactory.decodeStream(fin, null, BitmapOptions.create(fin, getContext()));
        } catch (FileNotFoundException e) {
            Logger.error("ImgPreviewFragment", "getImgPreviewFromFile decode bitmap failed", e);
        } finally {
            // Closes the stream on every path, including when opening or decoding fails.
            IoUtils.closeQuietly(fin);
        }
        return result;
    }

    /**
     * Called on the loader thread. The view update is posted through UiHandler rather than made
     * here. Any earlier post that has not run yet is removed first, so only the newest bitmap is
     * applied.
     */
    private void showBitmap(final Bitmap bitmap) {
        Logger.debug("ImgPreviewFragment", "onRefresh");

        cancelRefreshTask();

        refreshTask = new Runnable() {
            @Override
            public void run() {
                binding.photoView.setImageBitmap(bitmap);
            }
        };
        UiHandler.getInstance().post(refreshTask);
    }

    @Override
    public void onLayoutDetached() {
        // Unbinds listeners, interrupts loading and drops a pending bitmap post, so nothing
        // reaches the binding after detach.
        unbindListeners();
        cancelLoadTask();
        cancelRefreshTask();
    }

    private void setupPhotoListeners() {
        binding.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImgPreviewDialog dialog = new ImgPreviewDialog(getActivity(), imagePath);
                dialog.show();
                return true;
            }
        });

        binding.photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                // Guards against a tap arriving after the fragment has detached, when getActivity
                // may no longer be usable.
                if (isDetached()) {
                    Logger.warn("ImgPreviewFragment", "onOutsidePhotoTap: has already detach view, just ignore");
                    return;
                }
                getActivity().onBackPressed();
            }
        });

        binding.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDetached()) {
                    Logger.warn("ImgPreviewFragment", "setOnClickListener: has already detach view, just ignore");
                    return;
                }
                getActivity().onBackPressed();
            }
        });
    }

    private void unbindListeners() {
        // Clears the long-press and outside-tap listeners, and only when the photo view still
        // exists.
        if (binding.photoView != null) {
            binding.photoView.setOnLongClickListener(null);
            binding.photoView.setOnOutsidePhotoTapListener(null);
        }
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Removing the posted Runnable keeps a decoded bitmap from being applied after cancellation.
     */
    private void cancelRefreshTask() {
        if (refreshTask != null) {
            UiHandler.getInstance().remove(refreshTask);
        }
        refreshTask = null;
    }
}
