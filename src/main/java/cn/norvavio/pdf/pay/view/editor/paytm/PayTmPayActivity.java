/*
 * Page that shows a Paytm payment step in a WebView. It is opened through ARouter with the page
 * content and title as string extras. launch starts it for a result with request code 10009.
 * onPermissionsReady builds the layout, wires the left title button to finish, and then loads
 * either a URL or inline HTML, depending on the title.
 */
package cn.norvavio.pdf.pay.view.editor.paytm;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ActivityPayTmPayLayoutBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/payPay/pay/view/editor/paytm/PayTmPayActivity")
public class PayTmPayActivity extends BaseActivity {

    private ActivityPayTmPayLayoutBinding binding;

    public static final String PAY_TM_HTML = "pay_tm_page_html";
    public static final String PAY_TM_TITLE = "pay_tm_page_title";

    /**
     * The html argument holds either markup or a URL; which one is decided by the title in
     * onPermissionsReady.
     */
    public static void launch(Activity activity, String html, String title) {
        ARouter.getInstance().build("/payPay/pay/view/editor/paytm/PayTmPayActivity"
        ).withString(PAY_TM_HTML, html).withString(PAY_TM_TITLE, title)
                .navigation(activity, 10009);
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_pay_tm_pay_layout);
        binding.titleBar.setOnLeftButtonClickListener(view -> {
            finish();
        });
        String html = getIntent().getStringExtra(PAY_TM_HTML);
        String title = getIntent().getStringExtra(PAY_TM_TITLE);
        binding.titleBar.setTitle(title);
        WebSettings settings = binding.webView.getSettings(); // 设置WebView属性
        settings.setJavaScriptEnabled(true); // 设置WebView可以使用JavaScript脚本
        settings.setCacheMode(1); // 设置WebView缓存模式
        settings.setSupportZoom(false); // 设置WebView是否支持缩放
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8"); // 设置默认的文字编码
        binding.webView.requestFocusFromTouch();
        // When the title equals the more-orders string, the extra is loaded as a URL. Any other
        // title, including null, loads it as inline UTF-8 HTML.
        if (TextUtils.equals(title, getString(R.string.pdf_pay_editor_pay_method_more_order))) {
            binding.webView.loadUrl(html);
        } else {
            binding.webView.loadData(html, "text/html; charset=utf-8", null);
        }
    }
}
