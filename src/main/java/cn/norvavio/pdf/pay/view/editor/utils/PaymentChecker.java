/*
 * Interface with no methods, implemented by FeaturePaymentChecker.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

public interface PaymentChecker {
}
