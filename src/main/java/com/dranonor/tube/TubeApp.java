/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.dranonor.tube;

public final class TubeApp {}
