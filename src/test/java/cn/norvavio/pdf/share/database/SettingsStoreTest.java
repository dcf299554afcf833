package cn.norvavio.pdf.share.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void theStartStoresLabelsOffAndTheStoreKeepsOneTypedValueAKey() {
        Context context = AppHost.context();
        assertFalse(SettingsStore.getBoolean(context, "_setting_enable_label", true));
        assertTrue(UserSettings.isGestureEnabled(context));
        assertEquals(7, SettingsStore.getInt(context, "missing", 7));

        assertTrue(SettingsStore.putLong(context, "count", 42L));
        assertEquals(42L, SettingsStore.getLong(context, "count", 0L));
        assertTrue(SettingsStore.putString(context, "count", null));
        assertEquals("", SettingsStore.getString(context, "count", "unset"));
        assertEquals(3, SettingsStore.getInt(context, "count", 3));

        ContentValues row = new ContentValues();
        row.put("__k", "twice");
        row.put("__v", "1");
        context.getContentResolver().insert(PDFContentProvider.getSettingsUri(context), row);
        context.getContentResolver().insert(PDFContentProvider.getSettingsUri(context), row);
        assertEquals(5, SettingsStore.getInt(context, "twice", 5));
        assertFalse(SettingsStore.contains(context, "twice"));
    }
}
