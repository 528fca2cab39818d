/*
 * Builds TabLayout tabs with custom views and links a TabLayout to a ViewPager. Tabs come either
 * from a layout that holds a badge TextView, whose badge is returned so the caller can update it,
 * or from a single centered icon. bindViewPager wires both directions, so swipes move the tab
 * indicator and tab taps change the page.
 */
package io.galmevo.apps.dating.util;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.galmevo.apps.dating.R;

public class TabLayoutUtils {

    /**
     * The layout must contain a TextView with id badge; otherwise the cast or the lookup fails at
     * runtime.
     */
    public static TextView addTabWithBadge(TabLayout tabLayout, int layoutId) {

        final TabLayout.Tab tab = tabLayout.newTab()
                .setCustomView(layoutId);

        // The tab is added before the badge is looked up, so it already appears in the layout when
        // this returns.
        tabLayout.addTab(tab);

        assert tab.getCustomView() != null;
        final View badgeView = tab.getCustomView().findViewById(R.id.badge);
        assert badgeView != null;

        return (TextView) badgeView;
    }

    public static void addTab(TabLayout tabLayout, int drawableId) {
        tabLayout.addTab(createTab(tabLayout, drawableId));
    }

    public static TabLayout.Tab createTab(TabLayout tabLayout, int drawableId) {
        // CENTER_INSIDE keeps the icon's aspect ratio and never scales it up beyond its own size.
        final ImageView iv = new ImageView(tabLayout.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(drawableId);

        // Only creates the tab; the caller decides when and where to add it.
        return tabLayout.newTab()
                .setCustomView(iv);
    }

    public static void bindViewPager(TabLayout tabLayout, ViewPager pager) {
        pager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // setOnTabSelectedListener replaces any listener set earlier, so custom tab-selection
        // listeners must be set after this or they are lost.
        tabLayout.setOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
