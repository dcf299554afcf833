/*
 * Describes one payment channel as a connection plus order, purchase, query and consume steps.
 * Each step reports through a listener rather than a return value. Only isConnected answers
 * directly.
 */
package cn.norvavio.pdf.pay.callback.google.billing.manager.processor;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.pay.callback.google.billing.listener.ConnectListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.ConsumeListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.CreateOrderListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.LaunchPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.QueryPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.UnconsumedRecordListener;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.CreateOrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQuery;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.VerifyRequest;

/**
 * One payment channel: the connection to its store plus the order, purchase, query and consume
 * steps. Every step answers through its listener.
 */
public interface PayProcessor {

    /**
     * The ConnectListener reports code 0 when connected and a negative code for a failure.
     */
    void connect(Context context, ConnectListener listener);

    /**
     * Lets a caller check whether connect has already succeeded before running a step.
     */
    boolean isConnected();

    void purchase(CreateOrderRequest request, CreateOrderListener listener);

    /**
     * Needs an Activity because the store's purchase flow is shown from it; the outcome comes
     * through the LaunchPurchaseListener.
     */
    void launchPurchase(Activity activity, VerifyRequest request, LaunchPurchaseListener listener);

    void queryPurchase(PurchaseQuery query, QueryPurchaseListener listener);

    /**
     * Reports purchases that were paid but not yet consumed or acknowledged.
     */
    void queryProductList(UnconsumedRecordListener listener);

    /**
     * Verifies and then consumes or acknowledges the purchase described by the request.
     */
    void consume(ConsumeRequest request, ConsumeListener listener);

    void release();
}
