/*
 * Debug screen for choosing which server host the app talks to: three radio buttons stand for
 * test, pre and release, and the choice is written to UrlConst.DebugServerHost as soon as it
 * changes. The window appears with a circular reveal that grows from a point passed in by the
 * launching intent.
 */
package cn.norvavio.pdf.user.debug.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.user.R;

public class ServerSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_server_setting);
        initViews();
        animateReveal();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        // Each button's tag must equal the host string it stands for; the buttons are checked
        // before the listener is attached, so restoring the current host does not write it back. A
        // host matching no tag leaves all three unchecked.
        String host = UrlConst.DebugServerHost.getHost();
        RadioButton test, pre, release;
        test = findViewById(R.id.test);
        pre = findViewById(R.id.pre);
        release = findViewById(R.id.release);

        test.setChecked(host.equals(test.getTag()));
        pre.setChecked(host.equals(pre.getTag()));
        release.setChecked(host.equals(release.getTag()));

        RadioGroup group = findViewById(R.id.group);
        group.setOnClickListener(view -> animateReveal());
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String host;

        if (checkedId == R.id.test) {
            host = "test";
        } else if (checkedId == R.id.pre) {
            host = "pre";
        } else if (checkedId == R.id.release) {
            host = "release";
        } else {
            // An id outside the three buttons, such as -1 when the group is cleared, leaves the
            // host unchanged.
            return;
        }

        UrlConst.DebugServerHost.setHost(host);
    }


    /**
     * Defers the reveal to the next layout pass, when the decor view has a width; the listener
     * removes itself, so each call animates once.
     */
    private void animateReveal() {
        View view = getWindow().getDecorView();
        final View decorView = view;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The launching intent must carry an int array keyed by this class's
                        // simple name, x at index 0 and y at index 1; the circle grows from radius
                        // 0 to the decor width over 800 ms.
                        int[] locXY = getIntent().getIntArrayExtra(ServerSettingActivity.class.getSimpleName());
                        Animator animator =
                                ViewAnimationUtils.createCircularReveal(decorView,
                                        locXY[0], locXY[1], 0, decorView.getWidth());

                        animator.setDuration(800);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();

                        decorView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }
}
