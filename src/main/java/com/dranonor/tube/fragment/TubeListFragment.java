/*
 * Shows a two-column grid of tubes for one navigation task, such as live, tv, arrived, latest,
 * most viewed or favorite, with pull-to-refresh and ads. When the view is created, the grid and
 * swipe layout are set up, stored tubes are loaded, then a cloud sync is started; only live and tv
 * reach the cloud. The two listeners exposed by getSyncListeners reload stored tubes when a sync
 * reports "done" or "update". navigateTo switches tasks at runtime. Item taps open playback or
 * toggle a favorite. The navTask field is shared by every loading step and must be set through
 * setNavTask before the view is created.
 */
package com.dranonor.tube.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

public class TubeListFragment extends PageFragment {

    /**
     * Exposed through getSyncListeners. The slots stay null until setupViews fills them with the sync
     * and refresh listeners, in that order.
     */
    private final SyncListener[] listeners = new SyncListener[2];
    /**
     * Reacts only to the final sync result; tube-level changes are ignored. Any result other than
     * "done" or "update" leaves the spinner running and the list unchanged.
     */
    private final SyncListener<Tube, String> syncListener = new SyncListener<Tube, String>() {
        public void onTubeChanged(Tube tube) {}
        public void onSyncDone(String result) {
            if ("done".equals(result) || "update".equals(result)) {
                stopSwipeRefresh();
                loadLocalTubes();
            }
        }
    };
    /**
     * Behaves exactly like syncListener; it fills the second slot of the listeners array.
     */
    private final SyncListener<Tube, String> refreshListener = new SyncListener<Tube, String>() {
        public void onTubeChanged(Tube tube) {}
        public void onSyncDone(String result) {
            if ("done".equals(result) || "update".equals(result)) {
                stopSwipeRefresh();
                loadLocalTubes();
            }
        }
    };

    private NavTask navTask;
    private RecyclerItemClickListener touchListener;
    private ItemClickListener clickListener;

    /**
     * Created lazily once and reused, so the instance added as the RecyclerView item touch
     * listener is the same one handed to the adapter. Its own item callbacks do nothing; taps
     * reach the ItemClickListener set on it in setupRecyclerView.
     */
    private RecyclerItemClickListener getTouchListener(Context context) {
        if (touchListener != null) return touchListener;
        touchListener = new RecyclerItemClickListener(context, getRecyclerView(), new ItemEventListener() {
            public void onItemClick(View view, int position) {
                // Must Override but not used
            }
            public void onItemLongClick(View view, int position) {
                // Must Override but not used
            }
        });
        return touchListener;
    }

    public TubeListFragment() {}

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of TubeListFragment.
     */
    public static TubeListFragment newInstance() {
        return new TubeListFragment();
    }

    private void loadAds() {
        // The banner appears once its ad has loaded. The interstitial below is scheduled
        // separately.
        InterstitialAds.showBannerWhenLoaded(getAdView());
        final Context context = getSafeContext();
        // The context is captured now; it is null if the view is already gone. The interstitial
        // loads only after 500 ms, when online and the list, still shown, has at least one item.
        getAdView().postDelayed(new Runnable() {
            @Override
            public void run() {
                TubeAdapter adapter = getTubeAdapter();
                if (AppUtils.isOnline(context) && adapter != null && adapter.getItemCount() > 0) {
                    InterstitialAds.loadInterstitial(getActivity());
                }
            }
        }, 500L);
    }

    private int getLayoutId() {
        return R.layout.fragment_tube;
    }

    private View getAdLayout() {
        return getView().findViewById(R.id.adViewLayout);
    }

    private AdView getAdView() {
        return (AdView) getAdLayout().findViewById(R.id.adView);
    }

    /**
     * Fills the listener slots before anything else, so getSyncListeners returns non-null entries
     * once the view exists.
     */
    private void setupViews() {
        listeners[0] = syncListener;
        listeners[1] = refreshListener;
        setupRecyclerView();
        final SwipeRefreshLayout swipeRefreshLayout = getSwipeLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A user pull clears the stored sync count before submitting a new cloud task.
                    SyncPreferences syncPreferences = SyncPreferences.getInstance(getSafeContext());
                    syncPreferences.resetSyncCount();
                    syncFromCloud();
                }
            });
        }
    }

    /**
     * Load from Cloud to Local
     */
    final void syncFromCloud() {
        // A null tag means the task has no cloud source. The spinner is stopped and nothing is
        // queued; for example, FAVORITE returns here.
        Tag tag = getCurrentTag();
        if (tag == null) {
            stopSwipeRefresh();
            return;
        }
        TaskConfig config = new TaskConfig<>(CloudTask.TAKE, Tube.class, tag);
        // submit reports whether the task was queued. When it is false no sync will call back, so
        // the spinner is stopped here instead.
        boolean toSync = SyncQueue.getInstance().submit(config);
        AppUtils.log("toSync " + toSync);
        if (!toSync) {
            stopSwipeRefresh();
        }
    }

    private Tag getCurrentTag() {
        String name = null;
        // Switching on the enum needs a non-null navTask, otherwise the switch throws
        // NullPointerException. Only LIVE and TV produce a tag.
        switch (navTask) {
            case LIVE:
                name = "live";
                break;
            case TV:
                name = "tv";
                break;
        }
        if (name == null) return null;
        return new Tag(name);
    }

    /**
     * Load from Local
     */
    final void loadLocalTubes() {
        List<Tube> tubes = null;
        // Each task picks its repository query. A null or unmatched navTask leaves tubes null, and
        // the method returns without touching the adapter.
        if (navTask == NavTask.LIVE) {
            tubes = TubeRepository.getInstance(getActivity()).getTubesByTag(new Tag("live"));
        } else if (navTask == NavTask.TV) {
            tubes = TubeRepository.getInstance(getActivity()).getTubesByTag(new Tag("tv"));
        } else if (navTask == NavTask.ARRIVED) {
            tubes = TubeRepository.getInstance(getActivity()).getArrivedTubes();
        } else if (navTask == NavTask.LATEST) {
            tubes = TubeRepository.getInstance(getActivity()).getTubesByPublishedAt();
        } else if (navTask == NavTask.MOST_VIEWED) {
            tubes = TubeRepository.getInstance(getActivity()).getTubesByViews();
        } else if (navTask == NavTask.FAVORITE) {
            tubes = TubeRepository.getInstance(getActivity()).getFavoriteTubes();
        }

        if (tubes == null || tubes.isEmpty()) return;
        final List<Tube> tubes1 = tubes;
        // Items are added 250 ms later on the shared handler. If the view is gone by then,
        // getTubeAdapter returns null and the batch is dropped.
        AppUtils.getHandler().postDelayed(new Runnable() {
            public void run() {
                //Attach to Adapter
                TubeAdapter adapter = getTubeAdapter();
                if (adapter != null) {
                    for (Tube tube : tubes1) {
                        // Dead tubes are skipped and never shown.
                        if (!tube.isDead()) {
                            // A tube already shown takes the stored data; the shown one is fetched.
                            tube = (Tube) adapter.getItem(adapter.addAndSelect(tube, true));
                            // Tubes without a title still need their details fetched
                            if (AppUtils.isEmpty((Object) tube.getTitle())) {
                                TubeFetcher.getInstance().submit(tube);
                            }
                        }
                    }
                }
            }
        }, 250);

    }

    private ItemClickListener getClickListener() {
        if (clickListener != null) return clickListener;

        clickListener = new ItemClickListener() {
            public void onItemClick(View view, int position) {
                // The view id tells which part of the item was tapped. Taps on other views are
                // ignored.
                switch (view.getId()) {
                    case R.id.viewPlay:
                        TubeAdapter adapter = getTubeAdapter();
                        if (adapter != null) {
                            Tube tube = (Tube) adapter.getItem(position);
                            Intent intent = new Intent(view.getContext(), TubePlayActivity.class);
                            // The tube travels to the player as an intent extra keyed by the Base
                            // class name.
                            intent.putExtra(Base.class.getName(), tube);
                            startActivity(intent);
                        }
                        break;
                    case R.id.viewFavorite:
                        adapter = getTubeAdapter();
                        if (adapter != null) {
                            Tube tube = (Tube) adapter.getItem(position);
                            // Flips the favorite flag on the shown item, marks it CHANGED and
                            // saves it, so the stored copy matches what the grid shows.
                            tube.setFavorite(!tube.isFavorite());
                            if (tube != null) {
                                tube.setStatus(Status.CHANGED);
                                TubeRepository.getInstance(view.getContext()).saveTube(tube);
                            }

                        }
                        break;
                }
            }
        };

        return clickListener;
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        Context context = getSafeContext();
        // Does nothing while the view or its context is unavailable, so the adapter and listeners
        // are only attached after onCreateView has returned a view.
        if (recyclerView != null && context != null) {
            // This tells the RecyclerView that it's contents will not change
            // in size which allows for some optimizations.
            recyclerView.setHasFixedSize(true);
            // Two-column grid
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // Get Adapters using an ItemIndex
            recyclerView.setAdapter(new TubeAdapter<Tube>(new ItemIndex(R.layout.content_tube)));
            getTouchListener(context).setClickListener(getClickListener());
            recyclerView.addOnItemTouchListener(getTouchListener(context));
            TubeAdapter<Tube> adapter = getTubeAdapter();
            if (adapter != null) {
                // The adapter receives the same touch listener instance used for the item touch
                // handling above.
                adapter.setListener(getTouchListener(context));
            }
        }
    }

    /**
     * Returns null once the fragment has no view; callers such as loadAds and setupRecyclerView
     * depend on this.
     */
    final Context getSafeContext() {
        if (getView() == null) return null;
        return getView().getContext();
    }

    private RecyclerView getRecyclerView() {
        return getView() == null ? null : (RecyclerView) getView().findViewById(R.id.recyclerView);
    }

    private SwipeRefreshLayout getSwipeLayout() {
        return getView() == null ? null : (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
    }

    final TubeAdapter<Tube> getTubeAdapter() {
        RecyclerView recyclerView = getRecyclerView();
        // Null when there is no view or recycler. The cast assumes the adapter set in
        // setupRecyclerView.
        return recyclerView != null ? (TubeAdapter<Tube>) recyclerView.getAdapter() : null;
    }

    private void startSwipeRefresh() {
        final SwipeRefreshLayout layout = getSwipeLayout();
        if (layout != null) {
            // Posting lets the spinner be set after the layout is ready. The sync then starts from
            // inside the same runnable.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    // indicate that you are now refreshing
                    layout.setRefreshing(true);
                    AppUtils.log("startSwipeRefresh Fired");
                    syncFromCloud();
                }
            });
        }
    }

    final void stopSwipeRefresh() {
        final SwipeRefreshLayout layout = getSwipeLayout();
        if (layout != null) {
            // The spinner clears 3000 ms after the call, not at once. A stop and a later start can
            // therefore overlap, and the older stop still clears the spinner.
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(false);
                }
            }, 3000);
        }
    }

    @Override
    public PageFragment asFragment() {
        return this;
    }

    /**
     * Re-selecting the current task only reloads stored tubes without a cloud sync. A new task
     * clears the grid first, so tubes from the old task never mix in, then loads and syncs. Both
     * paths need a live view, since getTubeAdapter is dereferenced directly.
     */
    public void navigateTo(NavTask navTask) {
        if (this.navTask == navTask) {
            loadLocalTubes();
        } else {
            getTubeAdapter().clearAll();
            this.navTask = navTask;
            loadLocalTubes();
            startSwipeRefresh();
        }
        loadAds();
    }

    public void setNavTask(NavTask navTask) {
        this.navTask = navTask;
    }

    @Override
    public boolean handleBack() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public SyncListener[] getSyncListeners() {
        return listeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return DataBindingUtil.inflate(inflater, getLayoutId(), container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: setupViews creates the adapter that loadLocalTubes fills and the
        // swipe layout that startSwipeRefresh animates. loadAds runs last, so its delayed check
        // sees the adapter.
        setupViews();
        loadLocalTubes();
        startSwipeRefresh();
        loadAds();
    }

}
