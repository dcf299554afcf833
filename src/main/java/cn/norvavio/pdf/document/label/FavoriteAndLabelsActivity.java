/*
 * Builds a two-page tabbed screen once permissions are ready: a pager holds the favorites fragment
 * and the label list fragment, and the tab strip is built from that pager. The toolbar's left
 * button finishes the activity. Nothing extra happens when permission is granted.
 */
package cn.norvavio.pdf.document.label;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.FavoriteTabsBindingBase;
import cn.norvavio.pdf.document.label.favorite.FavoriteDocumentFragment;
import cn.norvavio.pdf.document.label.labelMainView.LabelListFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Two tabs: the favorite documents and the list of labels. Opened by LabelListFragment.launch.
 */
@Route(path = "/label/main/activity")
public class FavoriteAndLabelsActivity extends BaseActivity {

    @Override
    protected void onPermissionsReady() {
        FavoriteTabsBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_and_labels_layout);
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        // Both fragments are created once here and returned by position. pages and titles must
        // keep the same length and order, because getPageTitle indexes titles with the same
        // position that getItem uses for pages.
        final Fragment[] pages = {FavoriteDocumentFragment.newInstance(), LabelListFragment.newInstance()};
        final int[] titles = {R.string.favorite_label_document_title_text, R.string.home_pdf_label};
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // The tab layout takes its tabs from the adapter's getCount and getPageTitle and keeps tab
        // selection and pager position in step.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void onPermissionGranted() {
    }
}
