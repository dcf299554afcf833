/*
 * Reads and writes the ad consent status for each ad source. Google consent is kept by the consent
 * SDK's ConsentInformation singleton. Facebook consent is stored as a string under the
 * "facebook_gdpr_state" key in AdPreferences and mapped to and from ConsentStatus. For any other
 * source, reads give UNKNOWN and writes do nothing. isPersonalized is built on getConsentStatus.
 */
package cn.norvavio.pdf.ads.consent;

import android.content.Context;

import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.preferences.AdPreferences;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class AdConsent {

    /**
     * Any stored value other than the two known strings, including null or the empty string
     * written for UNKNOWN, falls through to UNKNOWN.
     */
    private static ConsentStatus getFacebookStatus(Context context) {
        String state = AdPreferences.get(context, "facebook_gdpr_state");
        if ("personalized".equals(state)) {
            return ConsentStatus.PERSONALIZED;
        } else if ("non_personalized".equals(state)) {
            return ConsentStatus.NON_PERSONALIZED;
        }

        return ConsentStatus.UNKNOWN;
    }

    public static ConsentStatus getConsentStatus(Context context, AdSource source) {
        ConsentStatus status = ConsentStatus.UNKNOWN;
        switch (source) {
            case GOOGLE:
                ConsentInformation instance = ConsentInformation.getInstance(context);
                status = instance.getConsentStatus();
                break;
            case FACEBOOK:
                status = getFacebookStatus(context);
                break;
            default:
                break;
        }
        return status;
    }

    public static void setConsentStatus(Context context, AdSource source, ConsentStatus status) {
        switch (source) {
            case GOOGLE:
                ConsentInformation.getInstance(context).setConsentStatus(status);
                break;
            case FACEBOOK:
                saveFacebookStatus(context, status);
                break;
            default:
                break;
        }
    }

    /**
     * Reverses getFacebookStatus, so UNKNOWN is stored as "" and reads back as UNKNOWN. Any enum
     * constant not listed leaves state null, so nothing is written and the previous value stays.
     */
    private static void saveFacebookStatus(Context context, ConsentStatus status) {
        String state = null;
        switch (status) {
            case UNKNOWN:
                state = "";
                break;
            case NON_PERSONALIZED:
                state = "non_personalized";
                break;
            case PERSONALIZED:
                state = "personalized";
                break;
            default:
                break;
        }
        if (null != state) {
            AdPreferences.put(context, "facebook_gdpr_state", state);
        }
    }

    /**
     * Gives false for both UNKNOWN and NON_PERSONALIZED, so a source that was never asked counts
     * as not personalized.
     */
    public static boolean isPersonalized(Context context, AdSource source) {
        ConsentStatus status = getConsentStatus(context, source);
        return status == ConsentStatus.PERSONALIZED;
    }
}
