/*
 * Holds two form-list promotion flags that Gson maps from the keys in the SerializedName
 * annotations; each stays false when its key is missing from the parsed JSON.
 */
package cn.norvavio.pdf.fillsign.business.model;

import com.google.gson.annotations.SerializedName;

public class FormListPromotionModel {

    @SerializedName("promotion_function_formlist_christmas")
    private boolean promotionFormlistChristmas = false;
    @SerializedName("promotion_function_formlist_2")
    private boolean promotionFormlist2 = false;

    public boolean getPromotionFormlist2() {
        return promotionFormlist2;
    }

    public boolean getPromotionFormlistChristmas() {
        return promotionFormlistChristmas;
    }
}
