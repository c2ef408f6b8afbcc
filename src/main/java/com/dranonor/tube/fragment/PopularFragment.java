/*
 * Shows a popular page in two modes: a list of tags, or a two-column grid of one tag's tubes.
 * useLinearLayout selects the mode and is shared by populateList, setupLayoutManager, handleBack
 * and TagClickListener. After onViewCreated sets up the views, the fragment posts a delayed list
 * fill, starts the refresh spinner (which submits a sync task) and loads ads. When sync reports
 * "done" or "update", the spinner is stopped and the tag list refilled. Tapping a tag switches to
 * the grid; back switches to the list again.
 */
package com.dranonor.tube.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.dranonor.tube.R;
import com.dranonor.tube.activity.TubePlayActivity;
import com.dranonor.tube.adapter.ItemIndex;
import com.dranonor.tube.adapter.TubeAdapter;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.config.NavTask;
import com.dranonor.tube.data.model.Base;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.SyncPreferences;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.manager.InterstitialAds;
import com.dranonor.tube.manager.SyncQueue;
import com.dranonor.tube.manager.TubeFetcher;
import com.dranonor.tube.manager.callback.SyncListener;
import com.dranonor.tube.manager.config.CloudTask;
import com.dranonor.tube.manager.config.TaskConfig;
import com.dranonor.tube.touch.ItemClickListener;
import com.dranonor.tube.touch.ItemEventListener;
import com.dranonor.tube.touch.RecyclerItemClickListener;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PopularFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PopularFragment extends PageFragment {
    /**
     * Created on first use by getItemListener and reused afterwards.
     */
    private ItemClickListener itemActionListener;
    /**
     * Created once by getTouchListener and shared by the recycler view and the grid adapter.
     */
    private RecyclerItemClickListener touchListener;
    /**
     * Compared by reference in changeNavTask to decide between a plain refill and a full reload.
     */
    private NavTask navTask;
    /**
     * The slots are filled in setupViews, so getSyncListeners returns two nulls until the view has been
     * created.
     */
    private final SyncListener[] syncCallbacks;

    /**
     * True shows tags in a linear list; false shows one tag's tubes in a grid.
     */
    boolean useLinearLayout = true;

    private final SyncListener<Tube, String> tubeSyncListener = new SyncListener<Tube, String>() {

        @Override
        public void onSyncDone(String done) {
            // Any other status string is ignored, so the spinner keeps running until a later call.
            if ("done".equals(done) || "update".equals(done)) {
                stopRefreshing();
                populateList();
            }
        }

        @Override
        public void onTubeChanged(Tube tube) {
            // do nothing
        }
    };

    private final SyncListener<Tube, String> tagSyncListener = new SyncListener<Tube, String>() {

        @Override
        public void onSyncDone(String done) {
            // Behaves the same as tubeSyncListener, giving the second slot of syncCallbacks its
            // own instance.
            if ("done".equals(done) || "update".equals(done)) {
                stopRefreshing();
                populateList();
            }
        }

        @Override
        public void onTubeChanged(Tube tube) {
            // do nothing
        }
    };

    public PopularFragment() {
        // Two slots, one for each listener that setupViews stores.
        syncCallbacks = new SyncListener[2];
    }

    @SuppressWarnings("SameParameterValue")
    private RecyclerItemClickListener getTouchListener(Context context) {
        if (touchListener != null) {
            return touchListener;
        }
        // Built with the recycler view present at first call and a TagClickListener for item
        // events; later calls return the same object.
        touchListener = new RecyclerItemClickListener(context, getRecyclerView(), new TagClickListener());
        return touchListener;
    }

    public static PopularFragment newInstance() {
        return new PopularFragment();
    }

    private void loadAd() {
        // The banner shows as soon as it loads, while the interstitial check waits 500 ms so the
        // list has time to fill.
        InterstitialAds.showBannerWhenLoaded(getAdView());
        final Context context = getContextSafe();
        getAdView().postDelayed(new AdShowTask(context), 500);
    }

    private int getLayoutId() {
        return R.layout.fragment_popular;
    }

    private View getAdLayout() {
        return getView().findViewById(R.id.adViewLayout);
    }

    private AdView getAdView() {
        return (AdView) getAdLayout().findViewById(R.id.adView);
    }

    private void setupViews() {
        syncCallbacks[0] = tubeSyncListener;
        syncCallbacks[1] = tagSyncListener;
        // The touch listener is attached before the layout manager, which also installs the
        // adapter for the current mode.
        setupRecyclerView();
        setupLayoutManager();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        }
    }

    final void requestSync() {
        Tag pageTag = new Tag("popular");
        if (pageTag != null) {
            // Asks the sync queue for a TAKE of Tube data under the "popular" tag.
            TaskConfig config = new TaskConfig<>(CloudTask.TAKE, Tube.class, pageTag);
            boolean toSync = SyncQueue.getInstance().submit(config);
            AppUtils.log("toSync " + toSync);
            // When submit returns false the spinner is stopped here, because no sync result will
            // call stopRefreshing.
            if (!toSync) {
                stopRefreshing();
            }
        }
    }

    final void populateList() {
        if (getView() != null) {
            final Context context = getContextSafe();
            // Only list mode refills; in grid mode this does nothing, and a null or empty tag list
            // leaves the adapter as it is.
            if(useLinearLayout) {
                List<Tag> tags = TubeRepository.getInstance(context).getTags();
                if (tags != null && !tags.isEmpty()) {
                    // The refill runs after 250 ms on the AppUtils handler, and ListUpdater checks
                    // again that the view still exists.
                    AppUtils.getHandler().postDelayed(new ListUpdater(tags), 250);
                }
            }
        }
    }

    private ItemClickListener getItemListener() {
        if (this.itemActionListener != null) {
            return this.itemActionListener;
        } else {
            this.itemActionListener = new PlayFavoriteListener();
            return this.itemActionListener;
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        Context context = getContextSafe();
        if (recyclerView != null && context != null) {
            recyclerView.setHasFixedSize(true);
            // The play and favorite listener is set on the touch listener before it is added, so
            // grid taps reach it from the start.
            getTouchListener(context).setClickListener(getItemListener());
            recyclerView.addOnItemTouchListener(getTouchListener(context));
        }
    }

    final void setupLayoutManager() {
        RecyclerView recyclerView = getRecyclerView();
        Context context = getContextSafe();
        if (recyclerView != null && context != null) {
            // Each call installs a new adapter, so items from the previous mode are dropped; only
            // the grid adapter gets the touch listener.
            if (useLinearLayout) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(linearLayoutManager);
                TubeAdapter<Tag> adapter = new TubeAdapter<Tag>(new ItemIndex(R.layout.content_tag));
                recyclerView.setAdapter(adapter);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                TubeAdapter<Tube> adapter = new TubeAdapter<Tube>(new ItemIndex(R.layout.content_tube));
                adapter.setListener(getTouchListener(context));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The stored sync count is reset before every pull-to-refresh sync request.
            SyncPreferences.getInstance(getContextSafe()).resetSyncCount();
            requestSync();
        }
    }

    final Context getContextSafe() {
        // Null before the view is created or after it is destroyed; callers check for this.
        return getView() == null ? null : getView().getContext();
    }

    private RecyclerView getRecyclerView() {
        return getView() == null ? null : (RecyclerView) getView().findViewById(R.id.recyclerView);
    }

    private SwipeRefreshLayout getSwipeLayout() {
        return getView() == null ? null : (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
    }

    @SuppressWarnings("unchecked")
    final TubeAdapter getAdapter() {
        RecyclerView recyclerView = getRecyclerView();
        // Returns null when there is no recycler view, so callers must check before use.
        return recyclerView != null ? (TubeAdapter) recyclerView.getAdapter() : null;
    }

    private class StartRefresh implements Runnable {

        private final SwipeRefreshLayout swipeRefreshLayout;

        private StartRefresh(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        @Override
        public void run() {
            // Runs from the swipe layout's queue, so the spinner shows before the sync request is
            // made.
            this.swipeRefreshLayout.setRefreshing(true);
            AppUtils.log("startSwipeRefresh Fired");
            requestSync();
        }
    }

    private void startRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = getSwipeLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new StartRefresh(swipeRefreshLayout));
        }
    }

    final void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = getSwipeLayout();
        if (swipeRefreshLayout != null) {
            // The spinner stays visible for 3000 ms after the stop request.
            swipeRefreshLayout.postDelayed(new StopRefresh(swipeRefreshLayout), 3000);
        }
    }

    @Override
    public PageFragment asFragment() {
        return this;
    }

    public void changeNavTask(NavTask navTask) {
        // The same nav task only refills the list; a new one clears the adapter, stores the task,
        // refills and starts a sync. Ads load in both cases.
        if (this.navTask == navTask) {
            populateList();
        } else {
            getAdapter().clearAll();
            this.navTask = navTask;
            populateList();
            startRefreshing();
        }
        loadAd();
    }

    public void setNavTask(NavTask navTask) {
        this.navTask = navTask;
    }

    private class StopRefresh implements Runnable {

        private final SwipeRefreshLayout swipeRefreshLayout;

        private StopRefresh(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        @Override
        public void run() {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean handleBack() {
        // In grid mode, back returns to the tag list and returns true to consume the press; in
        // list mode it returns false so the caller handles it.
        if (!useLinearLayout) {
            useLinearLayout = true;
            setupLayoutManager();
            populateList();
            return true;
        }
        return false;
    }

    @Override
    public SyncListener[] getSyncListeners() {
        return syncCallbacks;
    }

    private class ListUpdater implements Runnable {
        private final List<?> items;

        private ListUpdater(List<?> items) {
            this.items = items;
        }

        @Override
        public void run() {
            if (getView() != null) {
                TubeAdapter adapter = getAdapter();
                if (adapter != null) {
                    // Replaces the adapter's contents with the posted items rather than appending
                    // to them.
                    adapter.clearAll();
                    adapter.addAll(this.items);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding object is not kept; only its root view is returned.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sync listeners must be stored before the list fill and refresh start, because sync
        // results call back into them.
        setupViews();
        populateList();
        startRefreshing();
        loadAd();
    }

    private class AdShowTask implements Runnable {
        private final Context context;

        private AdShowTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(context)) {
                TubeAdapter tubeAdapter = getAdapter();
                // An interstitial loads only when the network is up and the list, still shown, has
                // at least one item.
                if (tubeAdapter != null && tubeAdapter.getItemCount() > 0) {
                    InterstitialAds.loadInterstitial(getActivity());
                }
            }
        }
    }

    private class TagClickListener implements ItemEventListener {

        @Override
        public void onItemClick(View view, int position) {
            // Acts only in list mode, so a tap while the grid is showing does nothing here.
            if (useLinearLayout) {
                useLinearLayout = false;
                TubeAdapter tubeAdapter = getAdapter();
                // The tag must be read from the list adapter before setupLayoutManager replaces it
                // with the grid adapter.
                Tag tag = (Tag) tubeAdapter.getItem(position);
                setupLayoutManager();

                // Fetched again because setupLayoutManager has just installed a new adapter.
                tubeAdapter = getAdapter();
                if (tubeAdapter != null) {
                    TubeRepository repo = TubeRepository.getInstance(view.getContext());
                    List<Tube> tubes = repo.getTubesByTag(tag);
                    for (Tube tube : tubes) {
                        // Dead tubes are skipped; each other tube is added to the grid and
                        // selected.
                        if (!tube.isDead()) {
                            tubeAdapter.addAndSelect(tube, true);
                            // tubes without a title still need their details fetched
                            if(AppUtils.isEmpty(tube.getTitle())) {
                                TubeFetcher.getInstance().submit(tube);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    private class PlayFavoriteListener implements ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The clicked view's id picks the action; ids other than play and favorite do nothing.
            switch (view.getId()) {
                case R.id.viewPlay:
                    TubeAdapter tubeAdapter = getAdapter();
                    if (tubeAdapter != null) {
                        Tube tube = (Tube) tubeAdapter.getItem(position);
                        Intent intent = new Intent(view.getContext(), TubePlayActivity.class);
                        // The tube goes to the player under the Base class name as the extra key.
                        intent.putExtra(Base.class.getName(), tube);
                        startActivity(intent);
                    }
                    break;
                case R.id.viewFavorite:
                    tubeAdapter = getAdapter();
                    if (tubeAdapter != null) {
                        Tube tube = (Tube) tubeAdapter.getItem(position);
                        // Flips the favorite flag, marks the tube CHANGED and saves it through the
                        // repository.
                        tube.setFavorite(!tube.isFavorite());
                        if (tube != null) {
                            tube.setStatus(Status.CHANGED);
                            TubeRepository.getInstance(view.getContext()).saveTube(tube);
                        }
                    }
                    break;
            }
        }
    }
}
