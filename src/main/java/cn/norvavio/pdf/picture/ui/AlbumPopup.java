/*
 * Shows a list of photo albums in a drop-down popup under an anchor view and reports the album the
 * user taps. show builds a new PopupWindow from the album list only when none is held. The dismiss
 * listener clears the held window, so the next show builds it again, and isShowing reports whether
 * one is held. A row tap goes through the inner adapter, which passes the album to the listener
 * and then dismisses the popup.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.io.AppLog;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.AlbumInfo;
import cn.norvavio.pdf.share.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumPopup {
    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private OnAlbumSelectListener callback;

    public AlbumPopup(Context ctx, View anchor, OnAlbumSelectListener cb) {
        new HashMap<>();
        context = ctx;
        anchorView = anchor;
        callback = cb;
    }

    /**
     * Inflates the list layout and wires the mask view to dismiss on tap. The popup is full width
     * and as tall as its content, and the transparent background together with outside-touchable
     * lets a touch outside the popup dismiss it.
     */
    private PopupWindow createPopup(ArrayList<AlbumInfo.AlbumEntry> albums) {
        PopupWindow pop = new PopupWindow(context);
        pop.setOnDismissListener(dismissListener);
        View conentView = LayoutInflater.from(context).inflate(R.layout.pdf_picture_all_picture_popup_list_layout,
                null);
        ListView listView = (ListView) conentView.findViewById(R.id.popup_list_view);
        listView.setDivider(null);

        View mask = conentView.findViewById(R.id.mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        listView.setAdapter(new AlbumAdapter(context, albums));
        pop.setContentView(conentView);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.update();
        return pop;
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * Returns at once while a popup is held, so repeated calls never stack windows. The -12 offset
     * lifts the popup 12 pixels so it overlaps the anchor's lower edge.
     */
    public void show(ArrayList<AlbumInfo.AlbumEntry> albums) {
        if (popupWindow != null) {
            return;
        }
        popupWindow = createPopup(albums);
        popupWindow.showAsDropDown(anchorView, 0, -12);
    }

    public boolean isShowing() {
        return popupWindow != null;
    }

    /**
     * Runs on each dismissal, whether from a row, the mask or an outside touch, and drops the
     * window so show rebuilds it with the album list it is given next.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    private class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

        private Context context;
        private ArrayList<AlbumInfo.AlbumEntry> albums;

        public AlbumAdapter(Context ctx, ArrayList<AlbumInfo.AlbumEntry> albums) {
            this.context = ctx;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public AlbumInfo.AlbumEntry getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so the title, icon, click listener and tag are cleared first. An
         * entry that is null or has an empty name stays a blank row that ignores taps. Otherwise
         * the title reads as the name plus the count, for example "Camera  (12)", the cover loads
         * from coverPath, and the tag holds the position for onClick.
         */
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.pdf_picture_all_picture_popuplist_item_layout,
                        null);
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            AlbumInfo.AlbumEntry album = getItem(position);
            titleView.setText(null);
            iconView.setImageDrawable(null);
            view.setOnClickListener(null);
            view.setTag(null);
            if (album == null){
                return view;
            }
            if (TextUtils.isEmpty(album.name)){
                return view;
            }
            titleView.setText(new StringBuffer(album.name)
                            .append("  (").append(album.count).append(")"));
            GlideUtils.loadUrlAsBitmap(context,album.coverPath,iconView);
            view.setOnClickListener(this);
            view.setTag(position);
            return view;
        }

        @Override
        public void onClick(View view) {
            // Only rows with a named album get this listener, and getView gives each of them its
            // position as the tag, so the tag is set here.
            int index = (Integer) view.getTag();
            AlbumInfo.AlbumEntry album = getItem(index);
            AppLog.error("@@@","popup item name : " + album.name);
            if (callback != null) {
                callback.onAlbumSelected(album);
            }
            // The callback runs first, while the popup is still on screen.
            dismiss();
        }
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelected(AlbumInfo.AlbumEntry album);
    }
}
