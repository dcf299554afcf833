package cn.norvavio.pdf.share.cloud.client;

import android.app.Activity;

import c.i.a.a.g_2;
import c.i.a.c.e_2;
import c.i.a.d.i;
import c.i.a.d.r;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

public class OneDriveLogin {

    /**
     * Builds a client with the flavor's OneDrive client id and the scopes listed below; its log
     * level is set to Debug.
     */
    private e_2 createClient() {
        e_2 client = c.i.a.c.c_2.a(new g_2() {
            @Override
            public String c() {
                return AppFlavorUtil.getOneDriveClientId(ShareApplication.getInstance());
            }

            @Override
            public String[] d() {
                return new String[]{"onedrive.readwrite", "onedrive.appfolder", "wl.offline_access", "wl.emails"};
            }
        });
        client.e().a(c.i.a.g.c_2.Debug);
        return client;
    }

    /**
     * Synchronized so concurrent calls on one instance start their logins one at a time. An error
     * object goes to callback unchanged; a result is stored through OneDriveHolder, whose
     * getInstance throws while unset.
     */
    public synchronized void login(final Activity context, final c.i.a.b.c_2<Void> callback) {
        ApiCallback<i> apiCallback = new ApiCallback<i>(context) {
            @Override
            public void a(c.i.a.c.b_2 error) {
                callback.a(error);
            }

            @Override
            public void a(i result) {
                OneDriveHolder.getInstance().setClient(result);
                throw null;
            }
        };
        r.a_2 builder = new r.a_2();
        builder.a(createClient());
        builder.a(context, apiCallback);
    }

    public interface LoginCallback {
    }
}
