/*
 * Persists the most recent radar file record in a preferences store. When the caller asks for it
 * and the user switch is on, it also broadcasts that a file was received.
 */
package cn.norvavio.pdf.document.browser;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.pdf.document.common.db.persistence.CloudPreferences;
import cn.norvavio.pdf.document.entites.FileRecord;
import cn.norvavio.pdf.share.ShareApplication;

public class FileRadarRecord {
    private static boolean enabled = true;

    public static void save(Context context, FileRecord record, boolean notifyRadarChanged) {
        // A null record is stored as an empty string. commit writes synchronously, so the value is
        // saved before any broadcast goes out.
        CloudPreferences.open(context, "fileradar_record").edit().putString("fileradar_recent_record", record == null ? "" : FileRecord.getFileRadarRecordStr(record)).commit();
        if (notifyRadarChanged && isSwitchOn(context)) {
            Intent intent = new Intent("cn_norvavio_moffice_fileradar_receive_file");
            ShareApplication.getInstance().sendBroadcast(intent);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSwitchOn(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to on when the switch was never stored.
        return CloudPreferences.open(context, "fileradar_record").getBoolean("fileradar_recent_record_switch", true);
    }
}
