/*
 * Callback a screen implements to hear when a sync ends and when a single tube changes.
 */
package com.dranonor.tube.manager.callback;

/**
 * Sync callback: onSyncDone receives the sync's result (an S, such as "done" or "update"), onTubeChanged a
 * changed T.
 */
public interface SyncListener<T,S> {

    void onSyncDone(S result);

    void onTubeChanged(T tube);
}
