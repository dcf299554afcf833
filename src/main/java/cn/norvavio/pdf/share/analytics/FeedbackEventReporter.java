/*
 * Turns integer action codes from the feedback, share-list and user-center screens into analytics
 * events sent through StatHelper or Analytics. A single lazily created instance serves all callers
 * and holds no state. Each method maps each code it knows to a fixed value and returns silently
 * for any code it does not list.
 */
package cn.norvavio.pdf.share.analytics;

public class FeedbackEventReporter {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily, and JVM class initialization guarantees that this happens once, even across threads.
     */
    private static final class InstanceHolder {
        private static final FeedbackEventReporter INSTANCE = new FeedbackEventReporter();
    }

    public static FeedbackEventReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Codes 71 to 74 log the tapped entry under the click parameter after the switch. Codes 75 and
     * 76 log a status instead and return early. Any other code logs nothing.
     */
    public void trackPoorConversion(int action) {
        String event;
        String value;

        switch (action) {
            case 71:
                event = "history";
                break;

            case 72:
                event = "batch";
                break;

            case 73:
                event = "share";
                break;

            case 74:
                event = "me";
                break;

            case 76:
                value = "cancel";
                StatHelper.logEventParam("feedback_poorconversion",
                        "status", value);
                return;

            case 75:
                value = "successful";
                StatHelper.logEventParam("feedback_poorconversion",
                        "status", value);
                return;

            default:
                return;
        }

        StatHelper.logEventParam("feedback_poorconversion",
                "click", event);
    }

    public void trackShareOperate(int action) {
        String value;
        switch (action) {
            case 68:
                value = "delete";
                break;

            case 69:
                value = "rename";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("share_operate",
                "click", value);
    }

    public void trackPremiumMyClick() {
        Analytics.logEvent("center_premium_my_click");
    }

    public void trackPremiumTopClick() {
        Analytics.logEvent("center_premium_top_click");
    }

    /**
     * Only codes 19 to 24 forward the caller's name as the click value; every other code is
     * dropped.
     */
    public void trackMeCenterClick(int action, String name) {
        switch (action) {
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                StatHelper.logEventParam("center_me",
                        "click", name);
                break;

            default:
                break;
        }
    }
}
