package cn.norvavio.pdf.user.about.viewmodel;

import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * Runs on the main thread once the server deleted the user's collected data, and tells the user.
 */
class UserDeletedTask implements Runnable {

    private final DeleteUserCallback callback;

    UserDeletedTask(DeleteUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showShort(callback.context, callback.context.getString(R.string.home_about_data_deleted));
    }
}
