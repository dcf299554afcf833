/*
 * Manages status-bar notifications by id: obtain creates or returns a mutable config for an id,
 * post builds and shows it, and refresh re-applies a changed config through the builder kept for
 * it. Configs live in a sparse array keyed by notification id, and builders in a map keyed by the
 * config object itself. Every show stamps the current time and replaces the notification flags
 * with the config's flags.
 */
package cn.norvavio.pdf.share.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import cn.norvavio.pdf.share.ShareApplication;

import java.util.HashMap;

/**
 * 通知栏消息辅助类
 */
public class NotificationHelper {

    /**
     * Filled only by obtain; hasNotification and refresh see only the ids registered there.
     */
    private SparseArray<NotificationConfig> items = new SparseArray<>();
    /**
     * Keyed by config identity, since the config class does not override equals or hashCode; there
     * is one builder per config, replaced on each post.
     */
    private HashMap<NotificationConfig, NotificationCompat.Builder> builders = new HashMap<>();

    private NotificationManager manager;

    private NotificationHelper() {
        manager = (NotificationManager) ShareApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Progress is indeterminate only when both max and progress are 0, as with setProgress(true,
     * 0, 0); with max 100 and progress 40, a bar showing 40 of 100 is drawn. Auto-cancel is always
     * set on the builder, and the built notification's flags are then overwritten wholesale by
     * config.flags before it is posted under the config's id.
     */
    private void applyConfig(NotificationCompat.Builder builder, NotificationConfig config) {
        builder.setSmallIcon(config.icon);
        builder.setOngoing(config.ongoing);
        builder.setShowWhen(config.showWhen);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(config.title);
        builder.setContentText(config.text);

        if (config.progressEnabled) {
            boolean indeterminate = ((config.progressMax == 0) && (config.progress == 0));
            builder.setProgress(config.progressMax, config.progress, indeterminate);
        }

        if (config.contentIntent != null) {
            builder.setContentIntent(config.contentIntent);
        }

        if (config.subText != null) {
            builder.setGroupSummary(false);
            builder.setGroup(config.subText);
        }

        Notification notification = builder.build();
        notification.flags = config.flags;
        manager.notify(config.notificationId, notification);
    }

    /**
     * On API 26 and newer a low-importance channel is registered before building, since builders
     * there need a channel id, and the platform allows creating the same channel id again. A fresh
     * builder is made on every call and stored for the config, replacing any earlier one.
     */
    public void post(NotificationConfig config) {
        Context context = ShareApplication.getInstance();
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = "Docs Reader";
            NotificationChannel notificationChannel = new NotificationChannel(id, "Docs Reader",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, id);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        applyConfig(builder, config);
        builders.put(config, builder);
    }

    public boolean hasNotification(int id) {
        return items.get(id) != null;
    }

    /**
     * Returns the existing config for the id, or creates one with that id and registers it, so
     * repeated calls give the same object.
     */
    public NotificationConfig obtain(int id) {
        NotificationConfig config = items.get(id);
        if (config == null) {
            config = new NotificationConfig();
            config.notificationId = id;
            items.put(id, config);
        }
        return config;
    }

    /**
     * Does nothing for unknown ids; a config that was never posted has no builder and goes through
     * post instead.
     */
    public void refresh(int id) {
        NotificationConfig config = items.get(id);
        if (config != null) {
            NotificationCompat.Builder builder = builders.get(config);
            if (builder != null) {
                applyConfig(builder, config);
            } else {
                post(config);
            }
        }
    }

    /**
     * Inner rather than static, so each config belongs to the helper instance; the setters chain
     * and change nothing on screen until post or refresh.
     */
    public class NotificationConfig {

        private PendingIntent contentIntent;
        private int notificationId;

        public NotificationConfig setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public NotificationConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationConfig setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        public NotificationConfig setProgress(boolean enabled, int progress, int max) {
            progressEnabled = enabled;
            this.progress = progress;
            progressMax = max;
            return this;
        }

        public NotificationConfig setText(String text) {
            this.text = text;
            return this;
        }

        public NotificationConfig setShowWhen(boolean showWhen) {
            this.showWhen = showWhen;
            return this;
        }

        private int icon;
        private String title;
        private boolean ongoing;
        private String text;
        private boolean showWhen;
        private boolean progressEnabled;
        private int progress;
        private int progressMax;
        /**
         * Default flags that overwrite the flags of every notification built from this config.
         */
        private int flags = Notification.FLAG_AUTO_CANCEL;

        private String subText;
    }

    /**
     * The holder class defers creating the helper, and its system-service lookup, until the first
     * getInstance call.
     */
    private static class Holder {
        private static NotificationHelper instance = new NotificationHelper();
    }

}
