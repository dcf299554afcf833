/*
 * Holds three text views of a dialog as public final fields, each set once by the constructor.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class ThirdLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView facebook;
    @NonNull
    public final TextView twitter;
    @NonNull
    public final TextView dropbox;

    /**
     * The parameter order differs from the order the fields are declared in, so subclasses must
     * pass the views by parameter position.
     */
    protected ThirdLoginBinding(Object bindingComponent, View root, int localFieldCount
            , TextView dropbox
            , TextView facebook
            , TextView twitter
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dropbox = dropbox;
        this.facebook = facebook;
        this.twitter = twitter;
    }

}
