/*
 * Shows cloud files and folders in a RecyclerView. Folder rows use the cloud_folder_item layout
 * and all other rows use cloud_pdf_file, chosen through getItemViewType. Any part of a title that
 * matches the current search keyword is colored with the accent color. Each bound row stores its
 * position in the item view's tag, and the click handler reads that tag to tell the
 * OnItemClickListener which row was tapped. Callers fill and clear the list through getItems.
 */
package cn.norvavio.pdf.document.tooldocument.adapter;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudDocumentCommonAdapter extends RecyclerView.Adapter<CloudDocumentCommonAdapter.ItemViewHolder> {

    private String searchKeyword;

    private OnItemClickListener onItemClickListener;
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder checks only for
     * folderViewType, so any other value inflates the file layout.
     */
    private int folderViewType = 0;
    private int fileViewType = 1;

    /**
     * This is the live list behind the rows and getItems hands it out as is. Callers clear and
     * refill it directly, and they must call notifyDataSetChanged themselves because this adapter
     * never does.
     */
    private final ArrayList<CloudFile> items;

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public CloudDocumentCommonAdapter() {
        items = new ObservableArrayList<>();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;
        private ImageView iconView;

        /**
         * Looks up the title, date and icon views. The title is set on every row, but the date and
         * icon are set only on non-folder rows.
         */
        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_tittle);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_detail_date);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
        }
    }

    /**
     * 处理搜索字符串匹配后的颜色高亮
     */
    private Spanned highlightText(String str, Context context) {
        SpannableString styledStr = new SpannableString(str);
        if (TextUtils.isEmpty(searchKeyword)) {
            return styledStr;
        }
        // Matching runs case-insensitively on the original text, and the spans go on styledStr, so
        // the title keeps its original case.
        String strLOC = str.toLowerCase();
        String pattern = searchKeyword.toLowerCase();
        if (strLOC.contains(pattern)) {
            // The contains check skips the regex work when nothing matches. Pattern.quote makes
            // characters such as '.' or '(' in the keyword match literally. For example, keyword
            // "Rep" on "report_REP.pdf" colors the ranges 0–3 and 7–10.
            Pattern pt = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher m = pt.matcher(str);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                styledStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styledStr;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemHolder, int position) {
        // The click listener set up in onCreateViewHolder reads this position back. It has to be
        // refreshed on every bind because holders are recycled for other positions.
        itemHolder.itemView.setTag(position);
        itemHolder.titleView.setText(highlightText(items.get(position).fname, itemHolder.titleView.getContext()));
        // Folder rows get only the title. Their date and icon stay as the folder layout inflated
        // them.
        if (!TextUtils.equals(items.get(position).fType, "folder")) {
            // Multiplying by the long literal keeps the product in long arithmetic before
            // DateUtils formats it.
            itemHolder.dateView.setText(DateUtils.formatTimestamp(items.get(position).mTime * 1000L));
            String extension = FileNameUtil.getExtension(items.get(position).fname);
            if(FileTypeUtil.isPdf(extension)){
                itemHolder.iconView.setImageResource(R.drawable.pdf_icon_pdf);
            } else if(FileTypeUtil.isWord(extension)){
                itemHolder.iconView.setImageResource(R.drawable.pdf_icon_word);
            } else if(FileTypeUtil.isPpt(extension)){
                itemHolder.iconView.setImageResource(R.drawable.pdf_icon_ppt);
            } else if(FileTypeUtil.isExcel(extension)){
                itemHolder.iconView.setImageResource(R.drawable.pdf_icon_excel);
            } else {
                // Other extensions get a transparent drawable, so a recycled holder does not keep
                // the icon of the file it showed before.
                itemHolder.iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals(items.get(position).fType, "folder")) {
            return folderViewType;
        }
        return fileViewType;
    }

    @Override
    public @NonNull
    ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == folderViewType ? R.layout.cloud_folder_item : R.layout.cloud_pdf_file, parent, false);
        // The row position is read from the view tag instead of being captured here, because one
        // inflated view serves many positions over time. Clicks are dropped while no listener is
        // set.
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new ItemViewHolder(view, viewType);
    }

    /**
     * The keyword only affects rows bound after this call. Visible titles are recolored only when
     * the caller triggers a rebind.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<CloudFile> getItems() {
        return items;
    }
}
