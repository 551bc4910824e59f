/*
 * Logs the messaging registration token under the tag "REG_TOKEN" when Firebase reports a new one,
 * fetching it from FirebaseInstanceId rather than using the argument.
 */
package com.bridevel.msaqib.amudummy;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String REG_TOKEN = "REG_TOKEN";

    @Override
    public void onNewToken(String mToken) {
        Log.d(REG_TOKEN, FirebaseInstanceId.getInstance().getToken());
    }
}
