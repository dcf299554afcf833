/*
 * View model with two observable fields for data binding. queryText follows the toolbar's search
 * listener. highlightedText holds styled text for the view and is never written in this class.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import android.databinding.ObservableField;
import android.text.Spanned;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SearchCloudViewModel extends BaseViewModel implements KSToolbar.SearchTextListener {

    public ObservableField<Spanned> highlightedText = new ObservableField<>();

    public ObservableField<String> queryText = new ObservableField<>();

    public SearchCloudViewModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the whole current text and ignores start, before and count, so bound views always
        // receive the full query rather than the changed range.
        queryText.set(s.toString());
    }
}
