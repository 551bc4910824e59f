/*
 * Shows the about screen and makes the main icon a two-step link: the first tap only shows a hint
 * toast, and any later tap opens the university website in a browser.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AboutApp extends AppCompatActivity {
    ImageView imageView;
    /**
     * Because count is static, taps from an earlier visit still count in the same process, so
     * after one tap anywhere, every later tap goes straight to the browser.
     */
    static int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        getSupportActionBar().setTitle("About App");
        imageView = findViewById(R.id.main_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                if (count == 1)
                Toast.makeText(view.getContext(),"Tap one more time to go to official website of Aligarh Muslim University",Toast.LENGTH_SHORT).show();
                else{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://amu.ac.in")));
                }
            }
        });
    }
}
