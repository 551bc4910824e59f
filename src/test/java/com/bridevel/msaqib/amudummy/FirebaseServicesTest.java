/*
 * Checks that the manifest registers exactly two services for the Firebase messaging event. It
 * then initialises Firebase and runs the token service's onNewToken, expecting one log entry under
 * the tag REG_TOKEN that holds the current token. The final call only requires onMessageReceived
 * to get through an empty message without throwing.
 */
package com.bridevel.msaqib.amudummy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {
    @Test
    public void servicesAreRegisteredAndANewTokenIsLogged() {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // queryIntentServices reads the merged manifest, so a missing or extra intent filter
        // changes this count.
        assertEquals(2, context.getPackageManager().queryIntentServices(event, 0).size());

        // The host's part: Firebase initialises the app and calls the service.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("amu")
                .setApplicationId("1:1:android:1").setApiKey("A" + "x".repeat(38)).build());
        // setupService creates the service and runs its onCreate before onNewToken is called.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("REG_TOKEN");
        assertEquals(1, logs.size());
        // The logged message must equal the token FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
