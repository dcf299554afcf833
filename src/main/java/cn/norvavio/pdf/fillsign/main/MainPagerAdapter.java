/*
 * Supplies the main pager's two pages in fixed order: recent forms at position 0 and the profile
 * at position 1, the same indices MainVM's tab handlers set.
 */
package cn.norvavio.pdf.fillsign.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.norvavio.pdf.fillsign.main.myprofile.MyProfileFragment;
import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsFragment;

import java.util.ArrayList;
import java.util.List;

final class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Both fragments are created up front; FragmentPagerAdapter calls getItem only for a
        // position whose fragment is not already in the FragmentManager.
        fragments = new ArrayList<>();
        fragments.add(RecentFormsFragment.newInstance());
        fragments.add(MyProfileFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

}
