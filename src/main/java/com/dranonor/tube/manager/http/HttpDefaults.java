/*
 * Supplies one process-wide NetHttpTransport and Gson JsonFactory as static constants, both
 * created once when the class is first initialized.
 */
package com.dranonor.tube.manager.http;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

public class HttpDefaults {

    public static final HttpTransport transport = new NetHttpTransport();

    public static final JsonFactory jsonFactory = new GsonFactory();
}
