/*
 * Gson model of the order list response: a numeric code and a list of OrderInfo, which Gson leaves
 * null when the data key is absent.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.pay.entity.OrderInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's orders as the pay server lists them.
 */
public class OrderData {

    public static class OrderResult {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private List<OrderInfo> data;

        public int getCode() {
            return code;
        }

        public List<OrderInfo> getData() {
            return data;
        }
    }
}
