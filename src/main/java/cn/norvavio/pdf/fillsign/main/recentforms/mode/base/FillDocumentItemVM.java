/*
 * Base view model for one document row, exposing an icon, a date line and a display name as
 * observable fields for data binding. setItem stores the entity and recomputes the date and the
 * name. Subclasses override updateDate or replace the icon.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.mode.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;

import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileradar.FileSource;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.util.DateUtils;

public class FillDocumentItemVM extends AndroidViewModel {

    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<String> dateText = new ObservableField<>();
    public ObservableField<String> nameText = new ObservableField<>();
    protected DocumentEntity item;

    public FillDocumentItemVM(@NonNull Application application) {
        super(application);
        // A generic PDF icon is shown until a subclass replaces it.
        icon.set(application.getDrawable(R.drawable.file_type_pdf));
    }

    public void setItem(DocumentEntity item) {
        this.item = item;
        updateDate();
        updateName();
    }

    /**
     * Combines the relative modify time and the source name derived from the path into one
     * formatted string.
     */
    protected void updateDate() {
        dateText.set(getApplication().getResources()
                .getString(R.string.home_recent_time_source,
                        DateUtils.formatRelativeTime(item.getModifyDate()),
                        FileSource.getSourceName(item.getPath())));
    }

    protected void updateName() {
        String value = item.getName();

        // A null or empty name leaves nameText at its previous value.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // Only the last extension is cut: "form.v2.pdf" becomes "form.v2", and a name with no
            // dot is kept whole.
            int dot = value.lastIndexOf(".");
            SpannableString spannableString =
                    new SpannableString(
                            dot < 0 ? value : value.substring(0, dot));
            nameText.set(spannableString.toString());
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
