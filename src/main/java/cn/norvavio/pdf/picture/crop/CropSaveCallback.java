/*
 * Main-thread step of CropSaveTask that hands the task's ScanBean to the presenter's onSaveResult.
 */
package cn.norvavio.pdf.picture.crop;

 class CropSaveCallback implements Runnable {

    final CropSaveTask task;

    CropSaveCallback(CropSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.presenter.onSaveResult(task.scanBean);
    }
}
