/*
 * Callback receiving a failure message with its IOException, or the raw response text.
 */
package com.ellalin.okwebservice.listener;

import java.io.IOException;

public interface ResultCallback {
    void onFailure(String msg, IOException e);

    void onResponse(String respone);
}
