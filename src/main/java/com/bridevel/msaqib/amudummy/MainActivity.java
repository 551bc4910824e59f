/*
 * Builds the launcher screen from a ViewPager and a TabLayout. The pager's adapter creates the
 * departments fragment for page 0 and the notices fragment for page 1. The TabLayout takes its two
 * tab labels from that same adapter. The options menu starts either the About App or the Developer
 * activity.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridevel.msaqib.amudummy.Notices.FragmentNotices;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher: Departments and Notices as two tabs, About App and About Developer in the menu.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager, and calls
        // getItem only for a position that has none yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 yields the notices page, and getCount keeps
                // positions to 0 and 1.
                return position == 0 ? new FragmentDepartments() : new FragmentNotices();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles become the tab labels, so their order must match getItem.
                return position == 0 ? "Departments" : "Notices";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Must come after setAdapter, because setupWithViewPager reads the adapter's count and
        // titles to build the tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about_app) {
            startActivity(new Intent(this, AboutApp.class));
            return true;
        }
        if (item.getItemId() == R.id.about_developer) {
            startActivity(new Intent(this, Developer.class));
            return true;
        }
        // Items that neither branch matches go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
