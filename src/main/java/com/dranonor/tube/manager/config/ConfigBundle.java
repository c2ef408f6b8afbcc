/*
 * Groups a list of T with single E and A values, all in public mutable fields.
 */
package com.dranonor.tube.manager.config;

import java.util.List;

public class ConfigBundle<T, E, A> {

    public List<T> items;

    public E extra;

    public A auxiliary;
}
