/*
 * Shows the pages of a BannerAdapter in a ViewPager, with a tip line in a TextView.
 * setBannerAdapter wraps the adapter in a PagerAdapter that inflates a fresh page for each
 * position and has bind fill it. The page-change listener calls tips for each newly selected page,
 * and notifiDataHasChanged refreshes the pages and the tip after the list changes.
 */
package com.galbefen.vozee.ui.widget.sivin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbefen.vozee.R;

/**
 * A row of swiped pages (R.layout.sivin_banner_page) with a tip line under them; a BannerAdapter
 * fills each page.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView tips;
    private BannerAdapter<?> adapter;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sivin_banner, this, true);
        pager = findViewById(R.id.banner_pager);
        tips = findViewById(R.id.banner_tips);
        // The listener reads the adapter field when a page is selected, so setBannerAdapter must
        // run before any page change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.tips(tips, position);
            }
        });
    }

    public void setBannerAdapter(BannerAdapter<?> adapter) {
        this.adapter = adapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Banner.this.adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key, because instantiateItem returns the page itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(R.layout.sivin_banner_page, container, false);
                Banner.this.adapter.bind(page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removed pages are dropped rather than reused; instantiateItem inflates a new one
                // each time.
                container.removeView((View) object);
            }
        });
    }

    public void notifiDataHasChanged() {
        pager.getAdapter().notifyDataSetChanged();
        // tips reads the list at the position, so an empty list would throw here; the tip is set
        // for the current page, which may stay the same and so never reach onPageSelected.
        if (adapter.getCount() > 0) {
            adapter.tips(tips, pager.getCurrentItem());
        }
    }
}
