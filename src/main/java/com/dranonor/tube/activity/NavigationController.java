/*
 * Drives the drawer navigation of an activity: it inflates the main layout, wires the toolbar and
 * drawer toggle, and maps each drawer menu id to a NavTask and a page fragment. Selecting an item
 * runs navigateTo. That method reuses a fragment already held under the page's class name, or
 * creates one. It then either re-tasks the current content in place, or makes the fragment the
 * activity's content and replaces the frame after a short delay. The arrived badge is read from
 * the repository each time the drawer settles.
 */
package com.dranonor.tube.activity;

import android.databinding.DataBindingUtil;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dranonor.tube.R;
import com.dranonor.tube.control.config.NavTask;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.data.model.Color;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.fragment.PageFragment;
import com.dranonor.tube.fragment.PopularFragment;
import com.dranonor.tube.fragment.TubeListFragment;
import com.dranonor.tube.fragment.helper.FragmentFinder;
import com.dranonor.tube.manager.callback.SyncListener;

import java.util.Locale;

final class NavigationController {

    /**
     * Owning activity; every view lookup goes through its findViewById, so the layout must already
     * be set.
     */
    final BaseActivity activity;

    NavigationController(BaseActivity act) {
        this.activity = act;
    }

    /**
     * Maps a task to the class name used as the fragment tag for lookup and replace. LIVE, TV,
     * ARRIVED, LATEST, MOST_VIEWED and FAVORITE all share the TubeListFragment name, so those
     * pages resolve to one fragment.
     */
    private String classNameFor(NavTask task) {
        String className = null;
        switch (task) {
            case LIVE:
            case TV:
                className = TubeListFragment.class.getName();
                break;
            case POPULAR:
                className = PopularFragment.class.getName();
                break;

            case ARRIVED:
            case LATEST:
            case MOST_VIEWED:
            case FAVORITE:
                className = TubeListFragment.class.getName();
                break;
        }

        return className;
    }

    /**
     * Layout setup must come first. Performing the live item's action fires the selection
     * listener, so the live page becomes the initial content.
     */
    final void setupNavigation() {
        setupToolbarAndDrawer();
        getNavigationView().setCheckedItem(R.id.nav_live);
        getNavigationView().getMenu().performIdentifierAction(R.id.nav_live, 0);
    }

    /**
     * Translates a drawer menu id into a task and a title; ids outside the listed cases leave both
     * null, and the title step is then skipped.
     */
    private void navigateTo(int itemId) {
        NavTask task = null;
        String title = null;
        switch (itemId) {
            case R.id.nav_live:
                task = NavTask.LIVE;
                title = activity.getString(R.string.nav_live);
                break;
            case R.id.nav_tv:
                task = NavTask.TV;
                title = activity.getString(R.string.nav_tv);
                break;
            case R.id.nav_popular:
                task = NavTask.POPULAR;
                title = activity.getString(R.string.nav_popular);
                break;

            case R.id.nav_arrived:
                task = NavTask.ARRIVED;
                title = activity.getString(R.string.nav_arrived);
                break;

            case R.id.nav_latest:
                task = NavTask.LATEST;
                title = activity.getString(R.string.nav_latest);
                break;

            case R.id.nav_most_viewed:
                task = NavTask.MOST_VIEWED;
                title = activity.getString(R.string.nav_most_viewed);
                break;

            case R.id.nav_checked:
                task = NavTask.FAVORITE;
                title = activity.getString(R.string.nav_checked);
                break;
        }

        if (!AppUtils.isEmpty(title))
            activity.setTitle(title.toUpperCase(Locale.getDefault()));

        // Because several tasks share one fragment, switching from LIVE to TV finds the instance
        // that is already the content, so the in-place branch runs with no new transaction.
        final PageFragment install = resolveFragment(task);
        PageFragment active = activity.getContentFragment();
        final String className = classNameFor(task);
        // The fragment found for the page is the content already: it is re-tasked in place.
        if (install == active) {
            if (TubeListFragment.class.isInstance(install)) {
                ((TubeListFragment) install).navigateTo(task);
            } else if (PopularFragment.class.isInstance(install)) {
                ((PopularFragment) install).changeNavTask(task);
            }
        } else {
            // The content fragment is set right away, so back handling and getSyncListeners see it
            // before the delayed replace adds it.
            activity.setContentFragment(install);
            if (TubeListFragment.class.isInstance(install)) {
                ((TubeListFragment) install).setNavTask(task);
            } else if (PopularFragment.class.isInstance(install)) {
                ((PopularFragment) install).setNavTask(task);
            }
            // The replace runs 250 ms later on the shared handler, and commitAllowingStateLoss
            // lets it commit even if state was saved in the meantime.
            AppUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                            .replace(R.id.frameLayout, install, className)
                            .commitAllowingStateLoss();
                }
            }, 250);
        }
    }

    /**
     * Every selection is consumed: it navigates, closes the drawer and returns true, so the item
     * is shown as checked.
     */
    private final NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
        @SuppressWarnings("StatementWithEmptyBody")
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            navigateTo(item.getItemId());
            closeDrawer();
            return true;
        }
    };

    /**
     * Looks up an existing fragment by the task's class name through FragmentFinder and creates a
     * fresh one only when none is found, so repeat visits reuse one instance.
     */
    private PageFragment resolveFragment(NavTask task) {
        PageFragment fragment = null;
        switch (task) {
            case LIVE:
            case TV:
                fragment = FragmentFinder.findFragment(activity, classNameFor(task));
                if (fragment == null) {
                    fragment = TubeListFragment.newInstance();
                }
                break;
            case POPULAR:
                fragment = FragmentFinder.findFragment(activity, classNameFor(task));
                if (fragment == null) {
                    fragment = PopularFragment.newInstance();
                }
                break;

            case ARRIVED:
            case LATEST:
            case MOST_VIEWED:
            case FAVORITE:
                fragment = FragmentFinder.findFragment(activity, classNameFor(task));
                if (fragment == null) {
                    fragment = TubeListFragment.newInstance();
                }
                break;
        }
        return fragment;
    }

    /**
     * Shows the repository's arrived count on the arrived item's action view, capped in text: 150
     * shows as 99+, while 99 stays 99. Zero is drawn in black and any other count in red.
     */
    final void updateArrivedBadge() {
        int count = TubeRepository.getInstance(activity).getArrivedCount();
        String txt = String.valueOf(count);
        if (count > 99) {
            txt = "99+";
        }
        TextView badge = (TextView) MenuItemCompat
                .getActionView(getNavigationView().getMenu().findItem(R.id.nav_arrived));
        badge.setText(txt);

        if (count == 0) {
            badge.setTextColor(AppUtils.getColor(activity, R.color.colorBlack));
        } else {
            badge.setTextColor(AppUtils.getColor(activity, R.color.colorRed700));
        }
    }

    /**
     * The content view must be set before the toolbar and drawer are looked up, and the support
     * action bar exists only after setSupportActionBar.
     */
    private void setupToolbarAndDrawer() {

        DataBindingUtil.setContentView(activity, R.layout.activity_main);
        activity.setSupportActionBar(getToolbar());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The theme color is read once here and reused for the toolbar and, on each drawer settle,
        // for the header.
        final Color color = AppUtils.getThemeColor();

        AppUtils.applyTheme(activity, color);
        getToolbar().setBackgroundColor(AppUtils.getColor(activity, color.getColorPrimaryId()));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity,
                getDrawer(), getToolbar(),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Each time the drawer starts settling, the header is recolored and the badge is
            // refreshed, so the count is re-read on every open or close.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    getHeaderView().setBackgroundColor(AppUtils.getColor(activity, color.getColorPrimaryId()));
                    updateArrivedBadge();
                }
            }
        };


        getDrawer().addDrawerListener(toggle);
        toggle.syncState();
        getNavigationView().setNavigationItemSelectedListener(navigationListener);
    }

    private Toolbar getToolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    final DrawerLayout getDrawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    final View getHeaderView() {
        return activity.findViewById(R.id.navHeaderView);
    }

    private NavigationView getNavigationView() {
        return (NavigationView) activity.findViewById(R.id.nav_view);
    }

    final void closeDrawer() {
        getDrawer().closeDrawer(GravityCompat.START);
    }

    /**
     * Delegates to whatever page fragment the activity currently holds as content.
     */
    final SyncListener[] getSyncListeners() {
        return activity.getActiveContent().getSyncListeners();
    }
}
