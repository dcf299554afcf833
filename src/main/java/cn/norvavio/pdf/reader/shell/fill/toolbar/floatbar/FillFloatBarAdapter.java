/*
 * Pages over a fixed array of prebuilt views. Each page's key object is the view itself, added to
 * the pager container when it is instantiated and removed when it is destroyed.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class FillFloatBarAdapter extends PagerAdapter {
    private View[] views;

    public FillFloatBarAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every item as changed on notifyDataSetChanged, so the pager destroys
        // and re-adds all pages.
        return POSITION_NONE;
    }
}
