/*
 * Keeps the signed-in user's profile in the local database with every text field encrypted, and
 * fetches profile details from the account server. Writes encrypt the caller's entity in place,
 * then run a lookup-and-write on the store's async task, whose query step decrypts the row it
 * returns. Reads encrypt the requested id so it matches the stored column. Encryption and
 * decryption share one cipher held by a weak reference and rebuilt on demand. saveUser also copies
 * a few decrypted fields into the cloud preferences once its query succeeds.
 */
package cn.norvavio.pdf.share.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.crypto.CipherBase;
import cn.norvavio.pdf.share.database.crypto.CipherFactory;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.wps.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;

public final class UserInfoStore {

    /**
     * Created eagerly when the class loads; getInstance just returns it.
     */
    private static UserInfoStore instance = new UserInfoStore();
    /**
     * Log tag used when saveUser cannot read back the row it wrote.
     */
    private final String tag = UserInfoStore.class.getSimpleName();
    /**
     * Weak so the cipher can be collected between uses; getCipher recreates it from the factory
     * when the referent is gone.
     */
    private WeakReference<CipherBase> cachedCipher;

    private UserInfoStore() {

    }

    /**
     * Asks for the shared store without a context; every caller treats a null result as having no
     * database and stops.
     */
    @Nullable
    private SettingsStore getDatabase() {
        return SettingsStore.getInstance((Context) null);
    }

    private UserEntity decryptFields(UserEntity entity) {
        convertFields(entity, false);
        return entity;
    }

    /**
     * Applies one direction to all 22 user text fields in place and returns the same object; the
     * row id is not touched. A field round-trips only if decrypting reverses encrypting, and
     * queries compare stored values against encryptText output.
     */
    private UserEntity convertFields(UserEntity entity, boolean encrypt) {
        entity.setAccount(encrypt ? encryptText(entity.getAccount()) : decryptText(entity.getAccount()));
        entity.setAddress(encrypt ? encryptText(entity.getAddress()) : decryptText(entity.getAddress()));
        entity.setCity(encrypt ? encryptText(entity.getCity()) : decryptText(entity.getCity()));
        entity.setCompanyid(encrypt ? encryptText(entity.getCompanyid()) : decryptText(entity.getCompanyid()));
        entity.setCountry(encrypt ? encryptText(entity.getCountry()) : decryptText(entity.getCountry()));
        entity.setDepartmentid(encrypt ? encryptText(entity.getDepartmentid()) : decryptText(entity.getDepartmentid()));
        entity.setEmail(encrypt ? encryptText(entity.getEmail()) : decryptText(entity.getEmail()));
        entity.setFirstname(encrypt ? encryptText(entity.getFirstname()) : decryptText(entity.getFirstname()));
        entity.setLastname(encrypt ? encryptText(entity.getLastname()) : decryptText(entity.getLastname()));
        entity.setLoginMode(encrypt ? encryptText(entity.getLoginMode()) : decryptText(entity.getLoginMode()));
        entity.setNickname(encrypt ? encryptText(entity.getNickname()) : decryptText(entity.getNickname()));
        entity.setPhoneNumber(encrypt ? encryptText(entity.getPhoneNumber()) : decryptText(entity.getPhoneNumber()));
        entity.setPic(encrypt ? encryptText(entity.getPic()) : decryptText(entity.getPic()));
        entity.setPlus(encrypt ? encryptText(entity.getPlus()) : decryptText(entity.getPlus()));
        entity.setPostal(encrypt ? encryptText(entity.getPostal()) : decryptText(entity.getPostal()));
        entity.setProvince(encrypt ? encryptText(entity.getProvince()) : decryptText(entity.getProvince()));
        entity.setRegregion(encrypt ? encryptText(entity.getRegregion()) : decryptText(entity.getRegregion()));
        entity.setRegtime(encrypt ? encryptText(entity.getRegtime()) : decryptText(entity.getRegtime()));
        entity.setSex(encrypt ? encryptText(entity.getSex()) : decryptText(entity.getSex()));
        entity.setStatus(encrypt ? encryptText(entity.getStatus()) : decryptText(entity.getStatus()));
        entity.setUZone(encrypt ? encryptText(entity.getUZone()) : decryptText(entity.getUZone()));
        entity.setUserid(encrypt ? encryptText(entity.getUserid()) : decryptText(entity.getUserid()));
        return entity;
    }

    /**
     * Returns the cached cipher if the weak referent is still alive; otherwise asks the factory
     * for the one named AES and caches it again.
     */
    @NonNull
    private CipherBase getCipher() {
        CipherBase cipher = ObjectUtil.getReferent(cachedCipher);
        if (cipher == null) {
            cipher = CipherFactory.getInstance().getCipher("AES");
            cachedCipher = new WeakReference<>(cipher);
        }
        return cipher;
    }

    private UserEntity encryptFields(UserEntity entity) {
        convertFields(entity, true);
        return entity;
    }

    private String decryptText(String content) {
        return getCipher().decrypt(content);
    }

    public static UserInfoStore getInstance() {
        return instance;
    }

    private String encryptText(String content) {
        return getCipher().encrypt(content);
    }

    /**
     * Builds a GET to the session detail path with the converted session id and auth headers for
     * that URL, and runs it synchronously, so it blocks the calling thread. A null or empty body
     * gives null. Otherwise the JSON is parsed into a profile and mapped to an entity whose fields
     * are plain text, not encrypted.
     */
    public UserEntity fetchDetail(String sessionId) {
        String url = String.format("%s%s%s%s", "https://account.docsreader.example", "/api/session/",
                CloudConstants.keyedCipher(sessionId), "/detail");
        HttpRequestBuilder request = OkHttpHelper.newGetRequest();
        request.url(url);
        ((HttpRequest) request).headers(CloudConstants.buildAuthHeaders(url, null));
        String result = ((HttpRequest) request).build().executeSync();
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        AppLog.debug("click", "http:  " + result.length());
        UserEntity entity = UserEntityMapper.toUserEntity(GsonHolder.fromJson2(result, UserProfile.class));
        if (entity == null) {
            return null;
        }
        return entity;
    }

    /**
     * Looks up by user id, which is encrypted first because the column holds ciphertext, so a
     * match needs encrypting the same id to give the same text. With no database the callback gets
     * null at once; otherwise it gets the decrypted row, or null if none matches.
     */
    public void loadUser(AsyncQueryTask.ResultCallback<UserEntity> callback, String userId) {
        SettingsStore database = getDatabase();
        if (database == null) {
            callback.accept(null);
            return;
        }
        database.requestCallback(new AsyncQueryTask<UserEntity>(callback) {
            @Override
            public UserEntity query(SettingsStore database) {
                UserEntity entity = database.getUserInfoItemDao().queryBuilder()
                        .where(UserInfoItemDao.Properties.Userid.eq(encryptText(userId)))
                        .unique();
                if (entity != null) {
                    decryptFields(entity);
                    return entity;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Inserts the user only when no row has that id; an existing row is returned unchanged rather
     * than overwritten. With a null user or no database the method returns without calling the
     * callback. The passed object is encrypted in place before the async work, so it holds
     * ciphertext afterwards.
     */
    public void saveUser(UserEntity user, final AsyncQueryTask.ResultCallback<UserEntity> callback) {
        if (user == null) {
            return;
        }
        SettingsStore database = getDatabase();
        if (database == null) {
            return;
        }
        encryptFields(user);
        database.requestCallback(new AsyncQueryTask<UserEntity>(callback) {
            @Override
            public UserEntity query(SettingsStore database) {
                UserEntity entity = database.getUserInfoItemDao()
                        .queryBuilder()
                        .where(UserInfoItemDao.Properties.Userid.eq(user.getUserid()))
                        .unique();
                if (entity == null) {
                    // A negative row id from the insert is treated as failure and ends with null.
                    long row = database.getUserInfoItemDao().insert(user);
                    if (row < 0) {
                        return null;
                    }
                    // Reads the row back so the returned entity comes from the store, then it is
                    // decrypted below.
                    entity = database.getUserInfoItemDao()
                            .queryBuilder()
                            .where(UserInfoItemDao.Properties.Userid.eq(user.getUserid()))
                            .unique();
                }
                if (entity == null) {
                    AppLog.debug(tag, "load user error");
                    return null;
                } else {
                    decryptFields(entity);
                    return entity;
                }
            }

            @Override
            public void onResult(SettingsStore database, UserEntity result) {
                if (result != null) {
                    CloudPrefs prefs = CloudPrefs.getInstance();
                    prefs.setAccountEmail(result.getUserid());
                    prefs.setHeaderUrl(result.getPic());
                    prefs.setAccountName(result.getNickname());
                    prefs.setWpsRegion(result.getRegregion());
                }
            }
        });
    }

    /**
     * Upserts: when a row with the same encrypted id exists, its primary key is copied onto the
     * user so update replaces that row instead of adding another. A null user or no database
     * returns silently, and the caller's object is left encrypted, as in saveUser. The row is read
     * back and decrypted before it reaches the callback.
     */
    public void updateUser(UserEntity user,
                           final AsyncQueryTask.ResultCallback<UserEntity> callback) {
        if (user == null) {
            return;
        }
        SettingsStore database = getDatabase();
        if (database == null) {
            return;
        }
        encryptFields(user);
        database.requestCallback(new AsyncQueryTask<UserEntity>(callback) {
            @Override
            public UserEntity query(SettingsStore database) {
                UserEntity entity = database.getUserInfoItemDao()
                        .queryBuilder()
                        .where(UserInfoItemDao.Properties.Userid.eq(user.getUserid()))
                        .unique();
                if (entity == null) {
                    database.getUserInfoItemDao().insert(user);
                } else {
                    user.setId(entity.getId());
                    database.getUserInfoItemDao().update(user);
                }
                UserEntity result = database.getUserInfoItemDao()
                        .queryBuilder()
                        .where(UserInfoItemDao.Properties.Userid.eq(user.getUserid()))
                        .unique();
                decryptFields(result);
                return result;
            }
        });
    }

}
