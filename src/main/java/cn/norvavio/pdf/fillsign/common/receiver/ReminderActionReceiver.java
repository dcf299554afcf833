/*
 * Turns a broadcast carrying a "referrer" query string into a one-off install or activation
 * statistic, then hands the same intent to the analytics campaign receiver. onReceive reads the
 * extra, parseQuery turns it into a JSON map of query parameters, and openPageBySource maps the
 * utm_source value to a numeric code for StatEventReporter.
 */
package cn.norvavio.pdf.fillsign.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.pdf.share.analytics.event.StatEventReporter;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderActionReceiver extends BroadcastReceiver {

    /**
     * Splits on "&" and then on "=", keeping the first two parts of each pair. Values are not
     * URL-decoded, a pair with no "=" is dropped, "a=b=c" stores "b", and a repeated key keeps its
     * last value. For example, "utm_source=abc&x" gives {"utm_source":"abc"}.
     */
    private JSONObject parseQuery(String query) {
        JSONObject object = new JSONObject();
        String[] split = query.split("&");
        for (String s : split) {
            String[] subSplit = s.split("=");
            for (int i = 0; i < subSplit.length; i++) {
                try {
                    if (subSplit.length >= 2) {
                        object.put(subSplit[0], subSplit[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return object;
    }

    /**
     * Only the listed sources report anything; any other value, including an empty one, is
     * ignored.
     */
    private void openPageBySource(String source) {
        if (source.equals("wpsofficetools")) {
            StatEventReporter.getInstance().reportInstallOrActive(105);
        } else if (source.equals("wpsofficedoc1")) {
            StatEventReporter.getInstance().reportInstallOrActive(112);
        } else if (source.equals("wpsofficedoc2")) {
            StatEventReporter.getInstance().reportInstallOrActive(113);
        } else if (source.equals("wpsofficetoolsland")) {
            StatEventReporter.getInstance().reportInstallOrActive(114);
        } else if (source.equals("wpsofficedoc1land")) {
            StatEventReporter.getInstance().reportInstallOrActive(115);
        } else if (source.equals("wpsofficedoc2land")) {
            StatEventReporter.getInstance().reportInstallOrActive(116);
        } else if (source.equals("wpspdfdoc")) {
            StatEventReporter.getInstance().reportInstallOrActive(262);
        } else if (source.equals("wpspdftools")) {
            StatEventReporter.getInstance().reportInstallOrActive(263);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            try {
                String query = bundle.getString("referrer");
                // An empty referrer returns here before the campaign receiver is called, so
                // forwarding is skipped too.
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                JSONObject object = parseQuery(query);
                // Throws JSONException when utm_source is absent; the catch below swallows it and
                // execution still reaches the forwarding step.
                String source = object.getString("utm_source");
                openPageBySource(source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
        campaignTrackingReceiver.onReceive(context, intent);
    }


}
