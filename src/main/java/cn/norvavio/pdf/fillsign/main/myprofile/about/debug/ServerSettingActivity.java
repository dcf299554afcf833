/*
 * Debug screen for picking the backend environment. On creation it preselects the radio button
 * whose tag equals the current UrlConst.DebugServerHost host, and each later selection writes
 * "release", "test" or "pre" back through setHost. A circular reveal animation starts from a point
 * passed in the intent. It is scheduled on creation and again on each click on the radio group.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.about.debug;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.pay.constant.UrlConst;

/**
 * 服务器环境选择界面
 */
public class ServerSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The animation waits for a global layout pass, because the decor view has no width before
     * layout. It reads the start point from an int array extra keyed by this class's simple name.
     * If the extra is absent it returns early, which leaves the listener registered, so it runs
     * again on each later layout.
     */
    private void startRevealAnimation() {
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = getIntent().getIntArrayExtra(ServerSettingActivity.class.getSimpleName());
                if (location == null) {
                    return;
                }
                // The radius grows from 0 at the given x/y to the decor view's full width over 800
                // ms.
                Animator animator = ViewAnimationUtils.createCircularReveal(decorView,
                        location[0], location[1], 0, decorView.getWidth()).
                        setDuration(800);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                // The listener is removed after starting, so each registration animates once.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initRadioButtons() {
        String host = UrlConst.DebugServerHost.getHost();
        RadioButton test = findViewById(R.id.server_test_button);
        RadioButton pre = findViewById(R.id.server_pre_button);
        RadioButton release = findViewById(R.id.server_release_button);
        // Each button is checked only when its tag equals the host, so a host matching no tag
        // leaves none checked. getHost must not return null here, or equals throws.
        test.setChecked(host.equals(test.getTag()));
        pre.setChecked(host.equals(pre.getTag()));
        release.setChecked(host.equals(release.getTag()));
        RadioGroup radioGroup = findViewById(R.id.environment_radio);
        radioGroup.setOnClickListener((v) -> startRevealAnimation());
        // The listener is attached after the setChecked calls, so the preselection above does not
        // write the host back.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String host;
        // Any id other than the three buttons, such as the -1 reported when the group is cleared,
        // returns without changing the host.
        switch (checkedId) {
            case R.id.server_release_button:
                host = "release";
                break;
            case R.id.server_test_button:
                host = "test";
                break;
            case R.id.server_pre_button:
                host = "pre";
                break;
            default:
                return;
        }
        UrlConst.DebugServerHost.setHost(host);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        initRadioButtons();
        startRevealAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
