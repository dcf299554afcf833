/*
 * Supplies one TemplateFragment page per category. Tab titles come from category names, and each
 * page receives the category id, its file folder and the source page.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.norvavio.pdf.fillsign.main.sheet.template.bean.TemplateCategory;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.TemplateFragment;

import java.util.List;

public class TemplateFragmentPagerAdapter extends FragmentPagerAdapter {
    private String formPage;
    /**
     * The field is public, so callers can replace or change the list. The page count always
     * follows the current list size.
     */
    public List<TemplateCategory> categories;

    public TemplateFragmentPagerAdapter(FragmentManager fm, List<TemplateCategory> list, String from) {
        super(fm);
        this.categories = list;
        formPage = from;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategoryName();
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position. Changing a
     * category afterwards does not update a page that already exists.
     */
    @Override
    public Fragment getItem(int position) {
        return TemplateFragment.newInstance(categories.get(position).getId(), categories.get(position).getFileFolder(), formPage);
    }
}
