package com.dranonor.tube.manager.http;

import com.google.b.a.b.a.f;
import com.google.b.a.b.y;
import com.google.b.a.c.c;

/**
 * Shared static instances, so every caller uses the same two objects.
 */
public class HttpDefaults {

    public static final y transport = new f();

    public static final c jsonFactory = new com.google.b.a.c.a.a_2();
}
