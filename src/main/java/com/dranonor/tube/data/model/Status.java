/*
 * Because the column holds the name, renaming a constant stops rows that hold the old name from
 * being read.
 */
package com.dranonor.tube.data.model;

/**
 * The value of a tube's status column, stored by name: NEW for a tube saved by a sync, CHANGED
 * for one the user changed, such as a favourite toggle.
 */
public enum Status {
    NEW, CHANGED
}
