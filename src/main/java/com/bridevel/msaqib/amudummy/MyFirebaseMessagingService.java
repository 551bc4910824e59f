/*
 * Declares the app's Firebase messaging service; its receive callback takes each incoming message
 * and does nothing with it.
 */
package com.bridevel.msaqib.amudummy;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

}
