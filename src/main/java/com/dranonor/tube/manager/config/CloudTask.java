/*
 * Names the task a TaskConfig asks for; SyncQueue accepts only TAKE.
 */
package com.dranonor.tube.manager.config;

/**
 * What a sync does with the cloud: TAKE fetches a tag's videos.
 */
public enum CloudTask {
    TAKE
}
