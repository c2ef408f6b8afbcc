package com.dranonor.tube.manager.callback;

/**
 * Two-way callback: convert receives an S, reverse receives a T.
 */
public interface Converter<T,S> {

    void convert(S vid);

    void reverse(T vid);
}
