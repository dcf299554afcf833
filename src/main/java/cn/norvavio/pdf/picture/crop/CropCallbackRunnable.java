/*
 * When run, hands a finished save's scan bean to the presenter's onSaveResult; CropSaveRunnable
 * posts it to the main thread.
 */
package cn.norvavio.pdf.picture.crop;

class CropCallbackRunnable implements Runnable {
    CropSaveRunnable saveRunnable;
    CropCallbackRunnable(CropSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }
    @Override
    public void run() {
        saveRunnable.presenter.onSaveResult(saveRunnable.scanBean);
    }
}
