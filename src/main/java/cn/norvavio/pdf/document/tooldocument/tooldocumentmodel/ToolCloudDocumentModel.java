/*
 * View model that forwards a pull-to-refresh gesture to whichever RefreshListener is registered,
 * exposes refreshing as an observable flag for the view, and opens another screen through
 * ActivityLauncher on click.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import android.databinding.ObservableBoolean;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ActivityLauncher;

public class ToolCloudDocumentModel extends BaseViewModel<BaseActivity> {
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener;
    public ObservableBoolean refreshing = new ObservableBoolean();
    public RefreshListener refreshListener;

    public ToolCloudDocumentModel(BaseActivity activity) {
        super(activity);
        // The lambda looks up the listener only when the gesture fires, so a listener registered
        // later through setRefreshListener still receives it.
        swipeRefreshListener = () -> ToolCloudDocumentModel.this.notifyRefresh();
    }

    private void notifyRefresh() {
        // With no listener registered, the gesture is dropped and refreshing is not changed here.
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void onClick(View v) {
        // Passes the hosting activity and the fixed code 10003 to ActivityLauncher; the clicked
        // view is not used.
        ActivityLauncher.launch(this.getActivity(), 10003);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
