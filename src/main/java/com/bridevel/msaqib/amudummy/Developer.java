/*
 * Shows the developer screen, where each of two floating buttons is tied to one external profile
 * page. A tap tries to open the page with an ACTION_VIEW intent. If starting it throws, for
 * example when no installed app can handle the link, the page address is shown in a long toast
 * instead. A long press always shows that toast.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Developer extends AppCompatActivity {
    /**
     * fabemail is wired to the second profile page below, and fabfb to the first.
     */
    FloatingActionButton fabemail, fabfb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_developer);
        getSupportActionBar().setTitle("About Developer");
        fabemail = findViewById(R.id.send_mail);
        fabfb = findViewById(R.id.open_fb);
        fabfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws when no activity matches the intent, and the catch turns
                // that into the toast with the address.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.social.example/devpage"));
                    startActivity(intent);
                }
                catch (Exception e){
                    Toast.makeText(Developer.this, "social.example/devpage", Toast.LENGTH_LONG).show();
                }
            }
        });
        fabfb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(Developer.this, "social.example/devpage", Toast.LENGTH_LONG).show();
                // Returning false leaves the long press unconsumed, so when the finger lifts the
                // view also runs its click listener, which tries to open the page.
                return false;
            }
        });
        fabemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the other button: open the page, or show its address in a toast
                // if no app can take the intent.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://network.example/in/devprofile"));
                    startActivity(intent);
                }
                catch (Exception e){
                    Toast.makeText(Developer.this, "https://network.example/in/devprofile", Toast.LENGTH_LONG).show();
                }
            }
        });
        fabemail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Also returns false, so a long press here is followed by the click action as
                // well.
                Toast.makeText(Developer.this, "https://network.example/in/devprofile", Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }
}
