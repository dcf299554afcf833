/*
 * Drives lazy loading for a fragment that implements ImmersionOwner. Each lifecycle or visibility
 * event re-checks whether the fragment has been created, is visible to the user and has immersion
 * enabled, and calls lazyLoad when all three hold. lazyLoad runs again on each event that finds
 * all three true.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentImmersionDelegate {

    private Fragment fragment;

    private ImmersionOwner owner;
    private boolean created;

    public FragmentImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;

        if (fragment instanceof ImmersionOwner) {
            this.owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    private void updateVisibility() {

        // Calls made before onCreate or after release do nothing.
        if (fragment == null || !created) {
            return;
        }

        if (fragment.getUserVisibleHint() && owner.isImmersionEnabled()) {
            owner.lazyLoad();
        }
    }

    public void release() {
        this.fragment = null;
        this.owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateVisibility();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        updateVisibility();
    }

    public void setUserVisible(boolean hidden) {

        if (fragment != null) {
            // The argument means hidden, so it is inverted into the visible hint.
            fragment.setUserVisibleHint(!hidden);
        }

    }

    public void onFragmentVisibilityChanged(boolean visible) {
        updateVisibility();
    }

    public interface ImmersionOwner {
        boolean isImmersionEnabled();

        void lazyLoad();
    }

}
