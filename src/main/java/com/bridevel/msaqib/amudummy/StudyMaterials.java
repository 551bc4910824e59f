/*
 * Shows the study materials of the faculty member chosen by the static teacherPosition, with the
 * member's name as the collapsing title, their photo and a button that opens their CV. On create,
 * Read loads a per-member cache file; if there is none it starts myTask, which is also what the
 * refresh button runs. myTask fetches the member's profile page on a worker thread and takes the
 * links under the third "row-fluid" element. Back on the UI thread it swaps them into the static
 * list, writes the cache and rebuilds the adapter through makeSnack.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StudyMaterials extends AppCompatActivity {
    /**
     * Shared by every instance of this screen and handed to each adapter; Read and onPostExecute
     * clear and refill this same object rather than replacing it.
     */
    static ArrayList<StudyMaterial> studymaterials = new ArrayList<>();
    /**
     * Starts at -1 and must hold a valid index into Faculty.members before this activity is
     * created, since onCreate, the CV button, the photo load and myTask all look the member up
     * with it.
     */
    static int teacherPosition = -1;
    /**
     * The member's name also serves as the cache file name stem, so two members with the same name
     * would share one file.
     */
    String name = "";
    /**
     * Holds the "Last Updated" line, which is shown in the snackbar and stored as the first line
     * of the cache.
     */
    String date = "";
    RecyclerView recyclerView;
    StudyMaterialAdapter studyMaterialAdapter;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute to decide whether to
     * keep the old list.
     */
    boolean networkError = false;
    /**
     * True from a refresh click until onPostExecute, so repeated clicks while a fetch runs start
     * no second task.
     */
    boolean isRefreshing = false;
    /**
     * Kept in a field so onPostExecute can cancel whichever spin animation the refresh button or
     * Read started.
     */
    RotateAnimation r;
    FloatingActionButton floatingActionButton = null;
    FloatingActionButton floatingActionButtoncv = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so both calls come before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_materials);

        Toolbar toolbar=findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        name = Faculty.members.get(teacherPosition).name;
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        collapsingToolbarLayout.setTitle(name);

        floatingActionButton = findViewById(R.id.fab);
        floatingActionButtoncv = findViewById(R.id.fab2);
        recyclerView = findViewById(R.id.recyclerViewm);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Hides the CV button once the bar is collapsed past half its height; with a
                // height of 400, an offset of -250 hides it (200 < 250) and -150 shows it.
                if (appBarLayout.getHeight() / 2 < -verticalOffset) {
                    floatingActionButtoncv.hide();
                } else {
                    floatingActionButtoncv.show();
                }
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefreshing)
                    return;
                isRefreshing = true;
                networkError = false;

                // Spins the button about its centre for 500 ms a turn, repeated up to 1000 times,
                // which is roughly 500 s; onPostExecute cancels it much sooner.
                r = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                r.setDuration(500);
                r.setRepeatCount(1000);
                floatingActionButton.startAnimation(r);
                // A fresh task is needed each time because an AsyncTask instance can be executed
                // only once.
                new myTask().execute();
            }
        });

        floatingActionButtoncv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or starting the CV intent is caught and
                // shown as a toast instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Faculty.members.get(teacherPosition).cvLink));
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Toast.makeText(StudyMaterials.this, "CV not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The photo is tried first from Picasso's offline cache only; onError retries with the
        // network allowed.
        Picasso.with(getApplicationContext())
                .load(Faculty.members.get(StudyMaterials.teacherPosition).imageUrl)
                .error(R.drawable.blank)
                .placeholder(R.drawable.blank)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into((ImageView) findViewById(R.id.photolarge), new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(getApplicationContext())
                                .load(Faculty.members.get(StudyMaterials.teacherPosition).imageUrl)
                                .error(R.drawable.blank)
                                .placeholder(R.drawable.blank)
                                .into((ImageView) findViewById(R.id.photolarge));
                    }
                });

        // Read comes last because it uses recyclerView and floatingActionButton, which are set up
        // above.
        Read();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        floatingActionButtoncv.hide();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAfterTransition plays the exit transition on Lollipop and later; finish then
            // runs in every case.
            finishAfterTransition();
        }
        finish();
        return true;
    }

    /**
     * Refreshes the list from the member's profile page on a background thread and applies the
     * result on the UI thread.
     */
    private class myTask extends AsyncTask<Void, Void, Void> {
        /** A copy of the shown list, built on the UI thread; onPostExecute hands it back there. */
        ArrayList<StudyMaterial> fetched = new ArrayList<>(studymaterials);

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Uses a 10 s timeout and picks the third "row-fluid" element; if the page has
                // fewer than three, get(2) throws, and that counts as a network error.
                Elements elements = Jsoup.connect(Faculty.members.get(teacherPosition).profileLink).timeout(10 * 1000).get().getElementsByClass("row-fluid").get(2).select("a[href]");
                // With no links, the copy still holds the old list, so onPostExecute puts the same
                // items back and stamps a new date.
                if (elements.size() == 0) {
                    networkError = false;
                    return null;
                }

                // The copy is cleared only after the page has parsed, so a failed fetch keeps the
                // old list.
                fetched.removeAll(fetched);

                for (Element element : elements)
                    fetched.add(new StudyMaterial(element.text(), element.attr("href").replace("172.16.1.4", "amu.ac.in")));

            } catch (Exception e) {

                // On any failure the copy is left as it was, and onPostExecute returns before
                // touching the shared list.
                networkError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is reset and the spin stopped before the error check, so even a failed
            // refresh lets the button be used again.
            isRefreshing = false;
            if (r != null) {
                r.cancel();
            }
            if (networkError) {
                Toast.makeText(StudyMaterials.this, "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
            // removeAll on the list itself empties it in place, keeping the same object that the
            // adapters hold.
            studymaterials.removeAll(studymaterials);
            studymaterials.addAll(fetched);

            if (studymaterials.isEmpty()) {
                Toast.makeText(StudyMaterials.this, "No Content", Toast.LENGTH_SHORT).show();
            }

            // The stamp gives a two-digit day, month and year, then 24-hour time with seconds.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date date1 = new Date();
            date = "Last Updated: " + dateFormat.format(date1);

            // The cache is written before the adapter is rebuilt, so the next Read sees exactly
            // what is shown now.
            Write();

            makeSnack();
            super.onPostExecute(aVoid);
        }
    }

    public void makeSnack() {

        // Builds a new adapter over the shared list on every call and shows the current date text
        // as a snackbar.
        studyMaterialAdapter = new StudyMaterialAdapter(StudyMaterials.this, studymaterials);
        recyclerView.setAdapter(studyMaterialAdapter);
        studyMaterialAdapter.notifyDataSetChanged();

        Snackbar.make(findViewById(R.id.coordinatorLayout_material), date, Snackbar.LENGTH_SHORT).show();
    }

    public void Read() {
        try {
            // The shared list is cleared first, so a read that fails partway leaves only the items
            // read so far.
            studymaterials.removeAll(studymaterials);

            FileInputStream fileInputStream = openFileInput(name + ".txt");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

            // The first line of the file is the date text; each later pair of lines is a title and
            // then a link.
            date = bufferedReader.readLine();
            String title = null;
            String link = null;
            // For example, the lines date, A, urlA, B, urlB give two items; an odd trailing title
            // gets a null link.
            while ((title = bufferedReader.readLine()) != null) {
                link = bufferedReader.readLine();
                studymaterials.add(new StudyMaterial(title, link));
            }
            bufferedReader.close();
            makeSnack();
        } catch (FileNotFoundException e) {
            // No cached list yet: fetch it from the profile page
            r = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            r.setDuration(500);
            r.setRepeatCount(1000);
            floatingActionButton.startAnimation(r);
            new myTask().execute();
        } catch (IOException e) {

        }
    }

    public void Write() {

        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name instead of appending to it.
            fileOutputStream = openFileOutput(name + ".txt", Context.MODE_PRIVATE);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            // Writes the same layout that Read parses: the date line, then a title line and a link
            // line for each item.
            bufferedWriter.write(date);
            bufferedWriter.newLine();
            for (StudyMaterial material : studymaterials) {

                bufferedWriter.write(material.title);
                bufferedWriter.newLine();
                bufferedWriter.write(material.link);
                bufferedWriter.newLine();


            }
            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
