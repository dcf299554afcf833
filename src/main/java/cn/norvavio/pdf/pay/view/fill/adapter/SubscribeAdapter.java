/*
 * Shows one fragment per page, building each from a class in a list supplied after construction
 * and naming pages from a second list of the same order. The pager asks for getCount, then getItem
 * and getPageTitle by position, so both lists must be set before the pager is attached.
 */
package cn.norvavio.pdf.pay.view.fill.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public class SubscribeAdapter extends FragmentPagerAdapter {

    private Context context;

    private List<Class<? extends BaseFragment>> fragmentClasses;
    private List<String> titles;

    public SubscribeAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero until setFragmentClasses is called with a list, so the pager shows no pages instead
        // of failing.
        return fragmentClasses == null ? 0 : fragmentClasses.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be set and hold an entry at every position that the class list has.
        return titles.get(position);
    }

    public void setFragmentClasses(List<Class<? extends BaseFragment>> fragmentClasses) {
        this.fragmentClasses = fragmentClasses;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds a new instance by class name, so each class needs a public
        // no-argument constructor.
        return Fragment.instantiate(context, fragmentClasses.get(position).getName());
    }
}
