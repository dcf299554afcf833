package cn.norvavio.pdf.pay.callback;

import cn.norvavio.pdf.pay.callback.google.billing.listener.LaunchPurchaseListener;

/**
 * Listener of the whole purchase flow started by PayController.
 */
public interface PurchaseFlowListener extends LaunchPurchaseListener {
}
