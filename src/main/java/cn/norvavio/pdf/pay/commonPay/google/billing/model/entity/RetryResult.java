package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

/**
 * The pay server's answer to a resubmitted order: code 0 (or 128, already delivered) means the
 * benefit is there, -13 that delivery failed. The token is the purchase's, for the consume step.
 * Its fields are those of a delivery answer.
 */
public class RetryResult extends DeliveryResult {

    public RetryResult(int code, String msg, String token) {
        super(code, msg, token);
    }
}
