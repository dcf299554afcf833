/*
 * Holds the save-picture screen's views: add-picture, back and save text buttons, an empty-state
 * LinearLayout and a RecyclerView of pictures. The constructor assigns them once as public final
 * fields for callers to use.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Desc:  保存图片视图
 */
public abstract class SavePictureBinding extends ViewDataBinding {

    @NonNull
    public final TextView addPictureButton;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final TextView saveButton;

    /**
     * The subclass passes the views already cast, in this parameter order.
     */
    protected SavePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout recyclerViewContainer, TextView addPictureButton,
                                LinearLayout emptyView, RecyclerView recyclerView,
                                FrameLayout saveTopBar, TextView backButton, TextView saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addPictureButton = addPictureButton;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.backButton = backButton;
        this.saveButton = saveButton;
    }
}
