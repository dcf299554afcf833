/*
 * Grid adapter for choosing which pages to export as pictures. It draws each thumbnail with a page
 * number and a selection icon, and passes all selection state to a PageSelector built from the
 * given PageSelectInfo. A cell is highlighted when its zero-based position is in the selector's
 * selected list. After any toggle or reset, the caller must notify the adapter for the change to
 * show. The span count passed in sets the starting number of columns.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ThumbnailItemBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.PageSelectable;
import cn.norvavio.pdf.reader.shell.convert2pic.PageSelector;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.BaseFillThumbnailRecyclerAdapter;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.List;

public class ThumbnailSelectAdapter extends BaseFillThumbnailRecyclerAdapter<ThumbnailItemBinding> implements PageSelectable<Integer, List<Integer>> {
	private PageSelector selectionManager = null;

	public ThumbnailSelectAdapter(Context context, int layoutId, PageSelectInfo pageSelectInfo, int spanCount) {
		super(context, layoutId);
		// spanCount is a base-adapter field, assigned after the super call. The fragment passes
		// its columnCount, 2 by default.
		this.spanCount = spanCount;
		selectionManager = new PageSelector(context,pageSelectInfo);
	}
	@Override
	protected ViewGroup.LayoutParams createLayoutParams(ThumbnailItemBinding binding) {
		return binding.iconImage.getLayoutParams();
	}

	@Override
	protected void bindThumbnail(ThumbnailItemBinding binding, int position) {
		binding.pageNumberText.setText(String.valueOf(position + 1));
		// An item is drawn as selected when its position is in the list returned by getSelectedPages().
		// An index of -1 means it is absent.
		int selectPosition = getSelectedPages().indexOf(position);
		if (selectPosition > -1) {
			binding.pageNumberText.setTextColor(context.getResources().getColor(R.color.colorAccent));
			binding.iconImage.setBorderColor(context.getResources().getColor(R.color.colorAccent));
			binding.iconImage.setBorderBoldSize(DisplayUtils.dpToPxInt(context.getApplicationContext(), 1));
			binding.selectorIcon.setImageResource(R.drawable.pdf_convert2pic_select);
		} else {
			binding.pageNumberText.setTextColor(context.getResources().getColor(R.color.text_color));
			binding.iconImage.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
			binding.iconImage.setBorderBoldSize(1);
			binding.selectorIcon.setImageResource(R.drawable.pdf_convert2pic_unselect);
		}
	}

	/**
	 * Returns the selector's result unchanged. The fragment ignores it and checks isLimitReached
	 * afterwards.
	 */
	public boolean togglePage(Integer item) {
		return selectionManager.togglePage(item);
	}

	@Override
	protected ImageView getThumbnailView(ThumbnailItemBinding binding) {
		return binding.iconImage;
	}

	@Override
	protected View getPrimaryView(ThumbnailItemBinding binding) {
		// The selector icon is this binding's primary view. The fragment's click handler tells
		// taps on it from taps on the cell by their view ids.
		return binding.selectorIcon;
	}

	public PageSelectInfo getOptions() {
		return selectionManager.getOptions();
	}

	/**
	 * bindThumbnail calls this for every bound cell and runs indexOf on it, so each bind scans the
	 * selected list.
	 */
	public List<Integer> getSelectedPages(){
		return selectionManager.getSelectedPages();
	}

	/**
	 * The fragment treats true as "all selected" and copies it into the bottom bar's select-all
	 * flag.
	 */
	public boolean isLimitReached() {
	    return selectionManager.isLimitReached();
	}

	/**
	 * The select-all listener calls this with the flag's new value and then refreshes the whole
	 * list itself.
	 */
	public void resetSelection(boolean selection){
		selectionManager.resetSelection(selection);
	}
}
