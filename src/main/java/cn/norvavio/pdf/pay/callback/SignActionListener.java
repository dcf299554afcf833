/*
 * Receives clicks from a view; three of them carry the pay item that was tapped and one is for
 * signing.
 */
package cn.norvavio.pdf.pay.callback;

import android.view.View;

import cn.norvavio.pdf.pay.model.PayItem;

public interface SignActionListener {

	void onPrimaryClick(View view, PayItem item);

	void onSecondaryClick(View view, PayItem item);

	void onTertiaryClick(View view, PayItem item);

	void onClickSign(View view);
}
