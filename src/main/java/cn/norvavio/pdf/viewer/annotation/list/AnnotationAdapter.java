/*
 * Turns a flat list of annotations into RecyclerView rows. rebuildItems keeps only annotations
 * whose type is switched on in AnnotationListVM's filter flags. addGroup turns each kept
 * annotation into a row, adds its replies as separate rows, and marks whether the row should show
 * a page label. getItemViewType picks the top-level or reply layout from isReply,
 * onCreateViewHolder inflates that layout with its data-binding holder, and onBindViewHolder fills
 * in text, the type icon and theme colors. The constructor registers the adapter with the view
 * model and builds the rows at once, and every rebuild ends with notifyDataSetChanged.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.annotation.list.holder.ChildViewHolder;
import cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder;
import cn.norvavio.pdf.viewer.binding.AnnotationItemBaseBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListItemBinding;
import cn.norvavio.pdf.viewer.holder.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF 标注
 */

public class AnnotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AnnotationListVM viewModel;
    private Context context;
    /**
     * Source list as passed in, possibly null; items reflects it and the filter flags only as of
     * the last rebuildItems.
     */
    private List<Annotation> annotations;
    private List<AdapterItem> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public AnnotationAdapter(Context context, AnnotationListVM viewModel, List<Annotation> list) {
        this.annotations = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.viewModel = viewModel;
        this.viewModel.setAdapter(this);

        // Rows are built immediately, so the view model's filter flags must already hold their
        // values.
        rebuildItems();
    }

    /**
     * pageNumberOfValid is the page of the previous kept annotation, or -1 before the first, so
     * the page label shows only when the page changes; the return value is fed back in for the
     * next call. Example: kept annotations on pages 2, 2 and 5 get their labels shown, hidden and
     * shown.
     */
    private int addGroup(int pageNumberOfValid, Annotation annotation) {
        AdapterItem item = new AdapterItem();
        item.annotation = annotation;

        int pageNumber = annotation.getPage();
        item.showPageNumber = pageNumberOfValid != pageNumber;
        // Replies are appended right after their parent, so they sit between it and the next
        // top-level row, and they keep the default showPageNumber of false.
        items.add(item);

        // Replies are added only for a top-level annotation, when filterHighlight is set and it has replies.
        if (!annotation.isReply() && viewModel.filterHighlight.get() && annotation.getReplies() != null) {
            for (Annotation reply : annotation.getReplies()) {
                // Reply item
                AdapterItem replyItem = new AdapterItem();
                replyItem.annotation = reply;
                items.add(replyItem);
            }
        }

        return pageNumber;
    }

    /**
     * Sets the type's label and list icon; rebuildItems lets only the six types named here through
     * as top-level rows. The label goes into whatever view the caller passes as textView, which
     * onBindViewHolder supplies as pageText.
     */
    private void bindTypeIcon(PDFAnnotation.AnnotationType annotationType, ImageView imageView, TextView textView) {
        int imageResId = 0;
        int textId = 0;
        switch (annotationType) {
            case Highlight:
                textId = R.string.pdf_annotation_highlight;
                imageResId = R.drawable.pdf_annotation_list_highlight;
                break;
            case Underline:
                textId = R.string.pdf_annotation_underline;
                imageResId = R.drawable.pdf_annotation_list_underline;
                break;
            case StrikeOut:
                textId = R.string.pdf_annotation_strikeout;
                imageResId = R.drawable.pdf_annotation_list_strikeout;
                break;
            case FreeTextTypewriter:
                textId = R.string.pdf_annotation_typewriter;
                imageResId = R.drawable.pdf_annotation_list_freetext;
                break;
            case Text:
                textId = R.string.pdf_annotation_popup_text;
                imageResId = R.drawable.pdf_annotation_list_text;
                break;
            case Ink:
                textId = R.string.pdf_annotation_ink;
                imageResId = R.drawable.pdf_annotation_list_ink;
                break;
        }

        imageView.setImageResource(imageResId);
        textView.setText(textId);
    }

    private AdapterItem getItem(int position) {
        return items.get(position);
    }

    public void setAnnotations(List<Annotation> annotations) {
        this.annotations = annotations;
        rebuildItems();
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = getItem(position);
        // A top-level annotation uses the group layout (type 1); a reply uses the reply layout.
        return !item.annotation.isReply() ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 gets the top-level layout and a GroupViewHolder that also receives the view
        // model; every other type gets the reply layout. Each binding is given its holder so the
        // layout can reach it.
        if (viewType == 1) {
            PdfAnnotationListItemBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.pdf_annotation_list_item, viewGroup, false);
            GroupViewHolder holder = new GroupViewHolder(binding, viewModel, context);
            binding.setHolder(holder);
            return holder;
        } else {
            AnnotationItemBaseBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.pdf_annotation_list_reply_item, viewGroup, false);
            ChildViewHolder holder = new ChildViewHolder(binding, context);
            binding.setHolder(holder);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = getItem(position);
        Annotation annotation = item.annotation;
        String author = annotation.getAuthor();
        // An empty or null author is shown as the fixed word Unknown.
        if (TextUtils.isEmpty(author)) {
            author = "Unknown";
        }

        // Colors are applied on every bind, not only on creation, so recycled views follow the
        // current theme.
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.setAnnotation(annotation);
            PdfAnnotationListItemBinding binding = groupViewHolder.getBinding();

            ImageView secondIcon = binding.secondIcon;
            TextView pageText = binding.pageText;
            bindTypeIcon(annotation.getType(), secondIcon, pageText);

            // bindTypeIcon has already put the type label into pageText; the author goes into
            // timeText.
            binding.timeText.setText(author);

            // read only 模式下， 隐藏 page 文本信息
            if (!viewModel.readOnly) {
                // Outside read-only mode, the page label and the divider are exclusive: a row that
                // starts a new page shows the label in contentText, with the larger line color as
                // its background, instead of a divider.
                if (item.showPageNumber) {
                    String pageString = context.getResources().getString(R.string.pdf_annotation_list_page_number);
                    // The resource string is used as a String.format pattern with the page number
                    // as its one argument, shown exactly as getPage returns it.
                    pageString = String.format(pageString, annotation.getPage());
                    binding.contentText.setText(pageString);
                    binding.contentText.setVisibility(View.VISIBLE);
                    binding.divider.setVisibility(View.GONE);

                    int lagerLineColor = ThemeManager.getCachedColor(R.styleable.reader_window_lager_line_color);
                    ThemeManager.applyBackgroundColor(lagerLineColor, new View[]{binding.contentText});

                    int color = ThemeManager.getCachedColor(R.styleable.reader_window_text_color);
                    ThemeManager.applyTextStyle(Integer.MIN_VALUE, color, new TextView[]{binding.contentText});
                } else {
                    binding.contentText.setVisibility(View.GONE);
                    binding.divider.setVisibility(View.VISIBLE);

                    int lagerLineColor = ThemeManager.getCachedColor(R.styleable.reader_window_lager_line_color);
                    ThemeManager.applyBackgroundColor(lagerLineColor, new View[]{binding.divider});
                }
            } else {
                binding.divider.setVisibility(View.GONE);
            }

            String titleText = annotation.getMarkedText();
            // With no marked text, the content is shown in up to 10 lines; otherwise at most 2 lines, cut off
            // with an ellipsis.
            if (titleText == null) {
                titleText = annotation.getContent();
                binding.titleText.setMaxLines(10);
            } else {
                binding.titleText.setMaxLines(2);
                binding.titleText.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Covers both an empty marked text and missing content: the title view is hidden
            // rather than left blank.
            if (TextUtils.isEmpty(titleText)) {
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(titleText);
            }

            int color = ThemeManager.getCachedColor(R.styleable.reader_window_text_color);
            ThemeManager.applyTextStyle(Integer.MIN_VALUE, color, new TextView[]{binding.titleText,
                    binding.pageText});
        } else if (holder instanceof ChildViewHolder) {
            // Reply rows show the content in replyMarkText and the author in replyContentText;
            // typeText is only recolored here.
            ChildViewHolder replyViewHolder = (ChildViewHolder) holder;
            replyViewHolder.setAnnotation(annotation);
            AnnotationItemBaseBinding binding = replyViewHolder.getBinding();
            binding.replyMarkText.setText(annotation.getContent());
            binding.replyContentText.setText(author);

            int textColor = ThemeManager.getCachedColor(R.styleable.reader_window_text_color);
            ThemeManager.applyTextStyle(Integer.MIN_VALUE, textColor,
                    new TextView[]{binding.replyMarkText, binding.typeText});

            int lineColor = ThemeManager.getCachedColor(R.styleable.reader_window_line_color);
            ThemeManager.applyBackgroundColor(lineColor, new View[]{binding.divider});
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds all rows from annotations in list order. Each annotation is kept only if the filter
     * flag for its type is on, and any other type is dropped. groupPageNumber carries the last
     * kept page across iterations, so labels depend only on kept rows: if a page-3 underline is
     * filtered out, the next kept page-3 highlight still shows the label. A null or empty list
     * leaves no rows, and both branches notify so the list and its observers update.
     */
    public void rebuildItems() {
        items.clear();

        if (annotations != null && annotations.size() > 0) {
            int groupPageNumber = -1;

            for (Annotation annotation : annotations) {
                PDFAnnotation.AnnotationType type = annotation.getType();
                boolean isFilter = false;

                switch (type) {
                    case Highlight:
                        if (!viewModel.filterHighlight.get()) {
                            isFilter = true;
                        }
                        break;

                    case Underline:
                        if (!viewModel.filterUnderline.get()) {
                            isFilter = true;
                        }
                        break;

                    case StrikeOut:
                        if (!viewModel.filterStrikeOut.get()) {
                            isFilter = true;
                        }
                        break;

                    case FreeTextTypewriter:
                        if (!viewModel.filterTypewriter.get()) {
                            isFilter = true;
                        }
                        break;

                    case Text:
                        if (!viewModel.filterText.get()) {
                            isFilter = true;
                        }
                        break;

                    case Ink:
                        if (!viewModel.filterInk.get()) {
                            isFilter = true;
                        }
                        break;

                    default:
                        // skip others
                        isFilter = true;
                        break;
                }

                if (!isFilter) {
                    groupPageNumber = addGroup(groupPageNumber, annotation);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * One list row: the annotation and, for top-level rows, whether the page label is shown.
     */
    private class AdapterItem {
        Annotation annotation;
        boolean showPageNumber;
    }
}
