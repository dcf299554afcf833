/*
 * Sells one font package. onPermissionGranted creates the PayController and disables the buy
 * button, then loadFontPackage fetches the purchase configuration and showFontPackage shows its
 * first item and enables buying unless the user already owns it. A click starts a store purchase
 * of that item; the controller reports back through the PayStateListener methods, and onPaySuccess
 * registers the product through MemberUtils before the page closes.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.FontPackageCache;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayFontPurchaseBinding;
import cn.norvavio.pdf.pay.google.PayController;
import cn.norvavio.pdf.pay.model.PayFontInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import okhttp3.Call;

/**
 * Sells the business font package: the package on sale comes from the pay server's purchase
 * configuration, the purchase is a one-time store purchase, and a paid package is registered as
 * the user's product on the permit server.
 */
@Route(path = "/payPay/pay/view/common/font/FontPurchaseActivity")
public class FontPurchaseActivity extends BaseActivity implements PayStateListener {

    private ActivityPdfPayFontPurchaseBinding binding;
    private PayController payController;
    /**
     * The package on sale, set by showFontPackage; while null, buy and onPaySuccess do nothing.
     */
    private PayFontInfo.FontItem fontItem;

    /** from names the entry point, for the purchase statistics. */
    public static void launch(String from) {
        // The path must equal the @Route value above; the from extra is the only argument passed.
        ARouter.getInstance()
                .build("/payPay/pay/view/common/font/FontPurchaseActivity")
                .withString("from", from)
                .navigation();
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_font_purchase);
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        binding.toolbar.setTitle(getString(R.string.pdf_pay_fill_business_font));
    }

    @Override
    protected void onPermissionGranted() {
        // Reads binding, so it depends on onPermissionsReady having created the content view
        // first.
        payController = new PayController(UrlConst.getPayUrl());
        payController.setStateListener(this);
        // Stays disabled until showFontPackage has a package to sell, which keeps buy from running
        // before fontItem is set.
        binding.buyButton.setEnabled(false);
        binding.buyButton.setOnClickListener(v -> buy());
        loadFontPackage();
    }

    private void loadFontPackage() {
        MemberUtils.queryPurchaseConfig(new RequestCallback<PayFontInfo>(new StringParser()) {
            @Override
            public void onSuccess(PayFontInfo fontInfo) {
                MainThreadHandler.getInstance().post(() -> showFontPackage(fontInfo));
            }
        });
    }

    private void showFontPackage(PayFontInfo fontInfo) {
        if (isFinishing() || fontInfo == null) {
            return;
        }
        List<PayFontInfo.FontItem> items = fontInfo.getData();
        if (items == null || items.isEmpty()) {
            return;
        }
        // Keeps the whole configuration under key 0 in the FontPackageCache map, and only when it
        // holds at least one item.
        FontPackageCache.getElementType().put(0, fontInfo);
        fontItem = items.get(0);
        binding.fontName.setText(fontItem.getName());
        binding.fontPrice.setText(fontItem.getPrice());
        // A package the user already holds is not sold again.
        List<String> owned = MemberUtils.getStoredProductIds();
        // A null owned list counts as not bought; for example owned ids [a, b] and product id b
        // give bought true, so the button is disabled and shows the purchased text.
        boolean bought = owned != null && owned.contains(fontItem.getProductId());
        binding.buyButton.setEnabled(!bought);
        binding.buyButton.setText(bought ? R.string.pdf_pay_font_purchased : R.string.pdf_pay_font_buy);
    }

    private void buy() {
        // Stops when no package is loaded or when PicCodeChecker.loginIfNeeded returns false.
        if (fontItem == null || !PicCodeChecker.loginIfNeeded(true, this, 1101)) {
            return;
        }
        // The product id serves as both sku id and sku name, with sku type 1.
        payController.startPurchase(this, new PayItem(fontItem.getProductId(), fontItem.getProductId(), 1));
    }

    /**
     * Nothing to do here when a restore starts.
     */
    @Override
    public void onRestoreStart() {
    }

    @Override
    public void onPayStart() {
        showLoadingDialog(true);
    }

    @Override
    public void onPaySuccess() {
        if (fontItem == null || TextUtils.isEmpty(fontItem.getProductId())) {
            return;
        }
        // Registers the product for the signed-in account email with the flag set; the loading
        // dialog shown in onPayStart stays up until this request answers.
        MemberUtils.postMemberProductWithFlag(CloudPrefs.getInstance().getAccountEmail(), fontItem.getProductId(), true,
                new MemberUtils.PermitCheckCallback() {
                    @Override
                    public void onResult(long milSecond, boolean isMember) {
                        dismissLoadingDialog();
                        // Only a member result closes the page with a toast; otherwise the dialog
                        // is dismissed and the user stays on the page.
                        if (isMember) {
                            ToastUtils.showShort(FontPurchaseActivity.this, getString(R.string.pdf_pay_font_purchased));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call error, int errorCode) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onPayError(int code) {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payController is set only in onPermissionGranted, so it is null if that never ran.
        if (payController != null) {
            payController.release();
        }
    }
}
