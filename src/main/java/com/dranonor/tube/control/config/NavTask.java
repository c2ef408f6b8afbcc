/*
 * Names the drawer's pages; declaration order fixes each constant's ordinal.
 */
package com.dranonor.tube.control.config;

/**
 * The pages the navigation drawer opens.
 */
public enum NavTask {
    LIVE, TV, POPULAR, ARRIVED, LATEST, MOST_VIEWED, FAVORITE
}
