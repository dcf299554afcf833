/*
 * Owns one background looper thread on which all DAO access for a single greenDAO session happens.
 * Work arrives as AsyncQueryTask messages, each executed on that thread with a weak reference to
 * the SettingsStore singleton. After each task, a once-per-second timer message starts counting,
 * and the DAO cache is dropped once the count reaches 60 with no new work. A destroy message, when
 * handled, empties the queue, quits the looper, closes the database and reports through a result
 * callback. The handler exists only after the looper is prepared, so messages sent before then, or
 * after destroy is queued, are logged and dropped.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import app.io.AppLog;

import cn.norvavio.pdf.share.util.ObjectUtil;

import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.DaoMaster;
import com.wps.pdf.database.DaoSession;
import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;
import com.wps.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;

import org.greenrobot.greendao.AbstractDao;

final class DatabaseThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = DatabaseThread.class.getSimpleName();

    private Handler handler;
    /**
     * Maps the ids 1 to 5 used by the getters to their DAOs; it holds only non-null DAOs and is
     * emptied by the idle timer and on destroy.
     */
    private final SparseArray<AbstractDao> daoCache = new SparseArray<>(4);
    private final DaoSession daoSession;

    DatabaseThread(DaoMaster daoMaster) {
        super("database_thread");
        daoSession = daoMaster.newSession();
        // start() runs here, but handler is created later in onLooperPrepared on the new thread,
        // so isReady can still be false right after construction.
        start();
    }

    //region Function
    final void postCallback(final AsyncQueryTask callback) {
        ObjectUtil.requireNonNull(callback, "Callback can't be null");
        // what 1: run callback
        sendMessage(1, -1, -1,
                callback, 0L);
    }

    @SuppressWarnings("SameParameterValue")
    private void sendMessage(final int what, final int flag, final int clear,
                             final Object obj, long delayMillis) {
        // Message arg1 carries flag and arg2 carries clear; when the thread is not ready, the
        // message is never queued.
        if (isReady()) {
            if (!this.handler.sendMessageDelayed(
                    Message.obtain(this.handler, what, flag, clear, obj), delayMillis)) {
                AppLog.debug(TAG, "Send message fail");
            }
        } else {
            AppLog.warn(TAG, "This object: " + toString() + hashCode() + " database thread is" +
                    " not visible: Handler: "
                    + handler + ", has destroy message: " + ((handler == null) ? "null" : handler.hasMessages(268435456)) + ","
                    + " alive: " + Thread.currentThread().isAlive());
        }
    }

    private void checkThread() {
        // Every DAO getter passes through here, so DAOs can only be fetched from inside a task run
        // by this thread; a call from any other thread gets a RuntimeException.
        if (!ObjectUtil.objectsEqual(Thread.currentThread(), handler.getLooper().getThread())) {
            throw new RuntimeException("Can't operating database outside database_thread's thread");
        }
    }

    private boolean isWaiting() {
        return false;
    }

    private boolean clearDaoCache() {
        daoCache.clear();
        return daoCache.size() == 0;
    }
    //endregion

    //region Dao Function
    LabelFileItemDao getLabelFileItemDao() {
        return getDao(1);
    }

    LabelTagItemDao getLabelTagItemDao() {
        return getDao(2);
    }

    LabelTmpItemDao getLabelTmpItemDao() {
        return getDao(3);
    }

    UserInfoItemDao getUserInfoItemDao() {
        return getDao(4);
    }

    ConverterItemDao getConverterItemDao() {
        return getDao(5);
    }

    @SuppressWarnings("unchecked")
    private <T extends AbstractDao> T getDao(final int id) {
        if (daoSession == null) {
            return null;
        }
        checkThread();
        AbstractDao dao;
        if (daoCache.indexOfKey(id) >= 0) {
            dao = daoCache.get(id);
        } else {
            switch (id) {
                case 1:
                    dao = daoSession.getLabelFileItemDao();
                    break;
                case 2:
                    dao = daoSession.getLabelTagItemDao();
                    break;
                case 3:
                    dao = daoSession.getLabelTmpItemDao();
                    break;
                case 4:
                    dao = daoSession.getUserInfoItemDao();
                    break;
                case 5:
                    dao = daoSession.getConverterItemDao();
                    break;
                default:
                    dao = null;
                    break;
            }
            if (dao != null) {
                daoCache.put(id, dao);
            }
        }

        // Before a DAO is returned, the session's identity cache and the DAO's attached entities
        // are cleared, so every fetch starts with no entities cached by earlier tasks.
        if (dao == null || dao.getSession() == null) {
            return null;
        } else {
            ((DaoSession) dao.getSession()).clear();
            dao.detachAll();
            return (T) dao;
        }
    }
    //endregion

    //region Override
    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int waiting = 0;
        switch (msg.what) {
            // destroy
            case 268435456: {
                // Drops the idle timer and every other queued message before quitting the looper,
                // so no task or tick runs against the closed database.
                if (handler.hasMessages(16777216)) {
                    handler.removeMessages(16777216);
                }
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
                if (daoSession != null) {
                    daoSession.getDatabase().close();
                }
                daoCache.clear();
                ((AsyncQueryTask.ResultCallback) msg.obj).accept(true);
                AppLog.debug(TAG, "Database is destroy");
            }
            return true;
            // run callback
            case 1: {
                // A new task cancels the running idle count; the break below then schedules a
                // fresh tick with count 0.
                if (handler.hasMessages(16777216)) {
                    handler.removeMessages(16777216);
                }
                if (isReady()) {
                    AsyncQueryTask callback = (AsyncQueryTask) msg.obj;
                    callback.execute(
                            new WeakReference<>(SettingsStore.getInstance(null)));
                    break;
                } else {
                    return false;
                }
            }
            // clear dao cache timer
            case 16777216: {
                if (!isReady()) {
                    return false;
                }
                // Worked count: a task at time 0 queues a tick with arg1 0 one second later, and
                // each tick requeues itself with arg1 plus one. The tick carrying 60 therefore
                // arrives about 61 seconds after the last task, clears the cache and stops the
                // timer.
                if (msg.arg1 >= 60) {
                    waiting = 1;
                }
                // isWaiting always returns false, so below 60 the count simply advances.
                if (waiting == 1 ? clearDaoCache() : isWaiting()) {
                    AppLog.debug(TAG, "Database thread wait");
                    return true;
                }
                waiting = msg.arg1 + 1;
                break;
            }
            default:
                return true;
        }
        sendMessage(16777216, waiting, -1, null, 1000L);
        return true;
    }

    boolean isReady() {
        return isAlive() && handler != null
                && !handler.hasMessages(268435456) && daoSession != null;
    }
    //endregion
}
