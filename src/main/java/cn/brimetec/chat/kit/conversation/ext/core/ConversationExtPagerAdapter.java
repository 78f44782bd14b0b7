/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is attached to the container
 * when the pager asks for it and detached when the pager drops it, and the view itself serves as
 * the page's key.
 */
package cn.brimetec.chat.kit.conversation.ext.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the extension grid.
 */
public class ConversationExtPagerAdapter extends PagerAdapter {
    /**
     * Pages are built once and reused, and getCount follows this list's size.
     */
    private final List<View> pagers;

    public ConversationExtPagerAdapter(List<View> pagers) {
        this.pagers = pagers;
    }

    public List<View> getPagers() {
        return pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pagers.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
