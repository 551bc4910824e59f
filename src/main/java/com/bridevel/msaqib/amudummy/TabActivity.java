/*
 * Opens the URL given in the launching intent's "url" extra in a Custom Tab and sets a static flag
 * on each launch. It then finishes at once.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

public class TabActivity extends AppCompatActivity {
    static boolean notific_received = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notific_received = true;
        Intent intent = getIntent();

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(intent.getStringExtra("url")));
        // Finishing right after the launch means this activity does not stay in the back stack
        // behind the tab.
        finish();

    }
}
