/*
 * Opens the app's SQLite file through one shared greenDAO open helper and upgrades its schema
 * while keeping existing rows. On a version change, onUpgrade hands the five DAO classes to a
 * fresh MigrationHelper. It records the existing table names and copies each existing table into a
 * temporary "_TEMP" table. It then drops and recreates every DAO table through static DAO methods
 * found by reflection, copies back only the columns the old and new schemas share, and drops the
 * copies. Failures in the backup, reflection and restore steps are logged rather than thrown, so
 * an upgrade can finish with some tables empty.
 */
package cn.norvavio.pdf.share.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.io.AppLog;

import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.DaoMaster;
import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;
import com.wps.pdf.database.UserInfoItemDao;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

final class PdfDatabaseHelper extends DaoMaster.OpenHelper {

    private static PdfDatabaseHelper instance;

    /**
     * 数据库定义所有的表
     */
    private final Class<? extends AbstractDao<?, ?>>[] daoClasses = new Class[]{
            LabelFileItemDao.class,
            LabelTagItemDao.class,
            LabelTmpItemDao.class,
            UserInfoItemDao.class,
            ConverterItemDao.class,
    };

    private PdfDatabaseHelper(Context context) {
        super(new DatabaseContext(context), "wps_pdf.db");
    }

    public static PdfDatabaseHelper getInstance(Context context) {
        // Checked again inside the lock so that two threads passing the first check together
        // create only one helper.
        if (instance == null) {
            synchronized (PdfDatabaseHelper.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so a helper that
                    // outlives an Activity does not hold on to that Activity.
                    instance = new PdfDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the singleton after closing makes the next getInstance build a fresh helper
        // instead of returning a closed one.
        instance = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A new MigrationHelper per upgrade, so a table list from an earlier run is never reused.
        new MigrationHelper().migrate(db, oldVersion, newVersion, daoClasses);
    }

    private static final class MigrationHelper {
        private static String TAG = "MigrationHelper";
        /**
         * Names of tables present before the upgrade. migrate sets it before the backup, and
         * restoreData reads it after the tables are recreated, so a table that is new in this
         * version has no temp copy and is skipped.
         */
        private List<String> existingTables;

        private MigrationHelper() {
            this.existingTables = new ArrayList<>();
        }

        private List<String> queryTableNames(SQLiteDatabase db) {
            List<String> existingTables = new ArrayList<>();
            // Lists only regular tables of the main schema; the TEMPORARY copies made later live
            // in a separate schema and are not in this list.
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor.moveToNext()) {
                existingTables.add(cursor.getString(0));
            }
            cursor.close();
            return existingTables;
        }

        /**
         * get all columns from tableName table.
         */
        private List<String> queryColumnNames(Database db, String tableName) {
            List<String> columnNames = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Reading at most one row is enough because only the cursor's column names are
                // used; on an error the empty list is returned, leaving no columns to copy for
                // that table.
                cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
                if (cursor != null) {
                    columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return columnNames;
        }

        @SafeVarargs
        private final void migrate(SQLiteDatabase db, int oldVersion, int newVersion, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            Database database = new StandardDatabase(db);

            AppLog.debug(TAG, "【Database Version】 version " + oldVersion + " upgrade to version " + newVersion);

            //【迁移数据1. 生成临时表】
            AppLog.debug(TAG, "【Generate temp table】start");
            // Must run before the drop step, since afterwards the old tables are gone and both
            // backup and restore rely on this list.
            existingTables = queryTableNames(db);
            backupTables(database, daoClasses);
            AppLog.debug(TAG, "【Generate temp table】complete");

            //【迁移数据2. 创建新表】
            dropTables(database, true, daoClasses);
            // ifNotExists is false because every table was just dropped, so a plain CREATE TABLE
            // is expected to succeed.
            createTables(database, false, daoClasses);

            //【迁移数据3. 恢复数据并删除临时表】
            AppLog.debug(TAG, "【Restore data】start");
            restoreData(database, daoClasses);
            AppLog.debug(TAG, "【Restore data】complete");
        }

        @SafeVarargs
        private final void callDaoMethod(Database database, String methodName, boolean ifExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
            if (daoClasses.length < 1) {
                return;
            }

            try {
                for (Class cls : daoClasses) {
                    // Looks up the static createTable or dropTable(Database, boolean) that
                    // greenDAO generates on each DAO, and invoke passes a null target because the
                    // method is static. Because the try wraps the whole loop, an exception for one
                    // class skips every class after it.
                    Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                    method.invoke(null, database, ifExists);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error(TAG, e.getLocalizedMessage());
            }
        }

        @SafeVarargs
        private final void createTables(Database database, boolean ifNotExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
            callDaoMethod(database, "createTable", ifNotExists, daoClasses);
            AppLog.debug(TAG, "【Create all table】");
        }

        @SafeVarargs
        private final void backupTables(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            for (Class<? extends AbstractDao<?, ?>> cls : daoClasses) {
                String tempTableName = null;
                try {
                    DaoConfig daoConfig = new DaoConfig(database, cls);
                    String tableName = daoConfig.tablename;
                    // Only tables that existed before the upgrade are copied; a DAO whose table is
                    // new has nothing to back up.
                    if (existingTables.contains(tableName)) {
                        tempTableName = daoConfig.tablename.concat("_TEMP");
                        // Any copy with the same name is dropped first, so CREATE ... AS SELECT
                        // does not fail because the name is taken.
                        database.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                        database.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM " + tableName + ";");
                        AppLog.debug(TAG, "【Generate temp table】" + tempTableName);
                    }
                } catch (SQLException e) {
                    AppLog.errorWithThrowable(TAG, "【Failed to generate temp table】" + tempTableName, e);
                }
            }
        }

        /**
         * Drops the table for the given daos
         */
        @SafeVarargs
        private final void dropTables(Database database, boolean ifExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
            callDaoMethod(database, "dropTable", ifExists, daoClasses);
            AppLog.debug(TAG, "【Drop all table】");
        }

        @SafeVarargs
        private final void restoreData(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            for (Class<? extends AbstractDao<?, ?>> cls : daoClasses) {
                String tempTableName = null;

                try {
                    DaoConfig daoConfig = new DaoConfig(database, cls);
                    String tableName = daoConfig.tablename;
                    if (existingTables.contains(tableName)) {
                        tempTableName = daoConfig.tablename.concat("_TEMP");
                        // get all columns from tempTableName table
                        List<String> columnNames = queryColumnNames(database, tempTableName);
                        ArrayList<String> properties = new ArrayList<>();
                        // Keeps each new-schema column that also exists in the copy. For example,
                        // old columns _id, NAME and PATH with new properties _id, NAME and SIZE
                        // give "_id,NAME", so the insert copies those two and SIZE is left at its
                        // default.
                        for (int j = 0; j < daoConfig.properties.length; j++) {
                            String columnName = daoConfig.properties[j].columnName;
                            if (columnNames.contains(columnName)) {
                                properties.add(columnName);
                            }
                        }
                        String columnSQL = TextUtils.join(",", properties);

                        database.execSQL("INSERT INTO " + tableName + " (" + columnSQL + ") SELECT "
                                + columnSQL + " FROM " + tempTableName + ";");

                        AppLog.debug(TAG, "【Restore data】 to " + tableName);
                        // The copy is dropped only after a successful insert. If the insert
                        // throws, control jumps to the catch and the temp table stays until the
                        // connection closes.
                        database.execSQL("DROP TABLE " + tempTableName);
                        AppLog.debug(TAG, "【Drop temp table】" + tempTableName);
                    }
                } catch (SQLException e) {
                    AppLog.errorWithThrowable(TAG, "【Failed to restore data from temp table (probably new table)】" + tempTableName, e);
                }
            }
        }
    }


    private static class DatabaseContext extends ContextWrapper {

        DatabaseContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // Delegates unchanged, so the database keeps the context's default location for that
            // name.
            return super.getDatabasePath(name);
        }
    }
}
