/*
 * Drives the save progress display for a PDF save. The display uses a timed animation instead of
 * the engine's progress callbacks. onSaveStart estimates a duration from the file size, starts a
 * 2-to-100 animation and arms a counter of two. Both the save success callback and the animation
 * end decrement that counter, and only the second of them tells the view to show or open the saved
 * file. Errors and cancellation stop the animation and report straight to the view.
 */
package cn.norvavio.pdf.viewer.save.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.io.PdfIo;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class SaveProgressPresenter extends SaveProgressBase implements PdfIo.OnSaveListener, ValueAnimator.AnimatorUpdateListener {

    private final static String TAG = SaveProgressPresenter.class.getSimpleName();

    private String filePath;

    private SaveProgressView view;
    private ValueAnimator animator;

    private boolean openAfterSave;
    /**
     * Recreated with a value of 2 by reset. It reaches 0 only after both the save and the
     * animation have finished.
     */
    private AtomicInteger pendingCount;
    private String savedPath;

    public SaveProgressPresenter(final SaveProgressView view) {
        this.view = view;
    }

    private void cancelAnimation() {
        if (animator == null) return;
        // Removing the Animator listener keeps the onAnimationEnd that follows a cancel from
        // counting as a success.
        animator.removeListener(this);
        // Posted to the main thread because the animator is started there, and save callbacks may
        // arrive on another thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
        });

    }

    private void startAnimation(long duration) {
        // Starts at 2 rather than 0, and simulateProgress subtracts that 2, so the view sees
        // values from 0 to 98.
        animator = ValueAnimator.ofFloat(2.0F, 100.0F);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(duration);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    private void simulateProgress(float progress) {
        view.setProgress((int) (progress - 2.0F));
        Log.d(TAG, "simulateProgress: " + progress);
    }

    /**
     * Synchronized because the save callback and the animation end can arrive on different threads
     * and both read savedPath.
     */
    private synchronized void dispatchSuccess() {
        int flag = pendingCount.decrementAndGet();
        final String path = savedPath;
        Log.d(TAG, "dispatchSuccess:  flag " + flag);
        // If the save finishes first, savedPath is already set. The animation then jumps to 97% of
        // its duration so it ends soon. If the animation ends first, the path is still null and
        // nothing jumps.
        if (flag > 0) {
            if (path != null) {
                animator.setCurrentPlayTime((long) (animator.getDuration() * 0.97));
            }
            return;
        }
        if (!openAfterSave) {
            view.showSaved(path);
        } else {
            view.openFile(path);
        }
    }

    private void reset() {
        // success is reported once both the save and the progress animation have finished
        pendingCount = new AtomicInteger(2);
        savedPath = null;
    }

    @Override
    public void onSavingProgress(float v) {
        AppLog.debug(TAG, "fileSavingProgress: " + v);
    }

    @Override
    public void onSaveEnd(int i, final String s) {
        AppLog.debug(TAG, "fileSavedEnd: " + s);
        // A code of 0 is not handled here, and success is reported through onSaveSuccess.
        if (i != 0) {
            cancelAnimation();
            view.showError(i);
        }
    }

    @Override
    public void onSaveSuccess(final String s) {
        this.savedPath = s;
        dispatchSuccess();
        AppLog.debug(TAG, "fileSaved success: " + s);
    }

    public void setOpenAfterSave(boolean openAfterSave) {
        this.openAfterSave = openAfterSave;
    }

    @Override
    public void onSaveCancel() {
        cancelAnimation();
        view.onCancelled();
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    @Override
    public void onSaveStart() {
        File file = new File(filePath);
        double size = file.length() / 1024.0 / 1024.0;
        // The estimate rounds up whole seconds per 35 MB. For a 50 MB file, 50/35 ≈ 1.43, which
        // rounds up to 2, giving 2000 ms. A 10 MB file gets 1000 ms.
        startAnimation((long) Math.ceil(size / 35.0) * 1000);

        reset();
        view.onSaveStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dispatchSuccess();
        Log.d(TAG, "onAnimationEnd: =========");
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float v = (float) animation.getAnimatedValue();
        simulateProgress(v);
    }
}
