/*
 * Plain splash with no ad or promotion: each resume posts a call to the main screen 2000 ms later,
 * and navigateToMain ignores calls once the activity is gone or finishing. The other hooks do
 * nothing.
 */
package cn.norvavio.pdf.fillsign.splash.presenter;

import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.splash.SplashActivity;
import cn.norvavio.pdf.fillsign.splash.presenter.base.BaseSplashPresenter;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class DefaultSplashPresenter extends BaseSplashPresenter {

    public DefaultSplashPresenter(SplashActivity activity, SplashModel splashConfig) {
        super(activity, splashConfig);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void begin() {

    }

    @Override
    public void resume() {
        super.resume();
        MainThreadHandler.getInstance().postDelayed(()-> navigateToMain(null), 2000L);
    }

    @Override
    public void destroy() {

    }
}
