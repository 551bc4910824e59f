/*
 * Lists the faculty members of one department, chosen by the static link and department_name that
 * FragmentDepartments sets before starting this screen. On create, Read loads a per-department
 * cache file from app-private storage, and a missing file starts myTask, which scrapes the faculty
 * page with Jsoup off the main thread. A successful scrape stamps the time, refills the shared
 * members list, rewrites the cache with Write and rebinds the list with makeSnack. A
 * swipe-to-refresh runs the same task without the blocking dialog.
 */
package com.bridevel.msaqib.amudummy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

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
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Faculty extends AppCompatActivity {

    /**
     * Both statics must be set before the activity starts: department_name gives the title and the
     * cache file name, and link is the page myTask fetches.
     */
    static String link = "null";
    /**
     * Static, so the list outlives the activity. It is cleared and refilled in place rather than
     * replaced, so an adapter holding this reference sees the new content.
     */
    static ArrayList<FacultyMember> members = new ArrayList<>();
    RecyclerView recyclerView;
    static String department_name = "null";
    MyAdapter myAdapter;
    String date ="";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * firstLoad stays true until the first swipe and decides whether the task shows the progress
     * dialog or ends the swipe spinner. networkError is set by the background step and read in
     * onPostExecute.
     */
    boolean firstLoad = true, networkError = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faculty_members);
        Toolbar toolbar = findViewById(R.id.toolbar_mainf);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(department_name);
        swipeRefreshLayout = findViewById(R.id.swipe_in_faculty);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstLoad = false;
                new myTask().execute();
            }
        });
        Read();
    }

    /**
     * Builds a fresh adapter over members on every call and shows the stored "Last Updated" line
     * as a snackbar; call it on the main thread once members is final.
     */
    public void makeSnack(){
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        myAdapter = new MyAdapter(Faculty.this,members);
        recyclerView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        Snackbar.make(findViewById(R.id.coordinatorLayout_faculty), date, Snackbar.LENGTH_SHORT).show();
    }

    public void Read(){
        try {
            // Removing the list from itself empties it, so a reread never appends to old entries.
            members.removeAll(members);
            // Slashes are stripped so the department name forms a single file name, for example
            // "A/B" gives "AB.txt".
            FileInputStream fis = openFileInput(department_name.replaceAll("/","") + ".txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            // The first line is the date text. After it come five lines per member, in the order
            // Write uses: name, designation, image URL, profile link and CV link.
            date = bufferedReader.readLine();
            String line;
            while ((line=bufferedReader.readLine())!=null){
                // The loop condition reads the name and this call reads the other four lines. Java
                // evaluates arguments left to right, so the fields match Write's order; a file cut
                // mid-record yields null fields.
                members.add(new FacultyMember(line,bufferedReader.readLine(),bufferedReader.readLine(),bufferedReader.readLine(),bufferedReader.readLine()));
            }
            bufferedReader.close();
            makeSnack();
        }
        catch (FileNotFoundException e){
            // A missing cache, as on the first visit to a department, starts a fetch, and the
            // dialog shows because firstLoad is still true.
            new myTask().execute();
        }
        catch (IOException e){

        }
    }

    public void Write(){
        try {
            // MODE_PRIVATE truncates any existing file, so each Write replaces the whole cache.
            FileOutputStream fos = openFileOutput(department_name.replaceAll("/","") + ".txt",Context.MODE_PRIVATE);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos));
            bufferedWriter.write(date);
            bufferedWriter.newLine();
            for(FacultyMember member : members){
                bufferedWriter.write(member.name);
                bufferedWriter.newLine();
                bufferedWriter.write(member.designation);
                bufferedWriter.newLine();
                bufferedWriter.write(member.imageUrl);
                bufferedWriter.newLine();
                bufferedWriter.write(member.profileLink);
                bufferedWriter.newLine();
                bufferedWriter.write(member.cvLink);
                bufferedWriter.newLine();
            }
            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    private class myTask extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is created when the task object is built, using the activity as its context.
         */
        private ProgressDialog dialog = new ProgressDialog(Faculty.this);
        private Boolean noMember = false;
        private ArrayList<FacultyMember> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            dialog.setTitle("Loading Faculty Members");
            dialog.setCancelable(false);
            dialog.setMessage("Please Wait...");
            if (firstLoad)
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Document document;
            try {
                networkError = false;
                // Ten-second timeout. The list is built apart and handed to members on the main
                // thread, so a failure leaves members as it was, and onPostExecute skips the write.
                document = Jsoup.connect(link).timeout(10000).get();
                Elements mems = document.getElementsByClass("faculty_title");
                if (mems.isEmpty())
                    noMember = true;
                // each member occupies three consecutive "faculty_title" entries: name, designation, ...
                for (int i=0;i<mems.size();i=i+3){
                    // The first link inside the name entry gives the profile page: a leading ".."
                    // is replaced by the site root, and the page name is swapped for the
                    // study-material page.
                    String url = mems.get(i).select("a[href]").get(0).attr("href").replace("..","http://amu.ac.in");
                    url = url.replace("dshowfacultydata","showstudym");
                    // The image and CV values passed here are replaced for each index by the loop
                    // below.
                    fetched.add(new FacultyMember(mems.get(i).text(),mems.get(i+1).text(),"z",url,"v"));
                }

                for (int index=0;index<fetched.size();index++){
                    // The n-th "recent_posts_img" element is taken as the n-th member's photo. The
                    // CV link comes from the photo URL with the folder and extension swapped, e.g.
                    // ".../empphoto/x.jpg" becomes ".../empcv/x.pdf"; replace changes every "jpg"
                    // in the string.
                    String url = document.getElementsByClass("recent_posts_img").get(index).select("img[src]").get(0).attr("src").replace("..","http://amu.ac.in");
                    fetched.get(index).imageUrl = url;
                    fetched.get(index).cvLink = url.replace("empphoto","empcv");
                    fetched.get(index).cvLink = fetched.get(index).cvLink.replace("jpg","pdf");
                }
            } catch (Exception e) {
                e.printStackTrace();
                networkError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog.isShowing())
                dialog.dismiss();
            // On error, the spinner is stopped whatever firstLoad is, and members and the cache
            // stay as they were.
            if (networkError) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(Faculty.this,"Network Error",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!firstLoad)
            swipeRefreshLayout.setRefreshing(false);
            // An empty result counts as an error, unless the page had no "faculty_title" entries
            // at all.
            if (fetched.isEmpty() && noMember == false) {
                Toast.makeText(Faculty.this, "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no members the flow still continues, so the list is cleared and a cache with
            // only the date is written; later visits then show the empty list without fetching.
            if (noMember){
                Toast.makeText(Faculty.this,"No Member",Toast.LENGTH_SHORT).show();
            }
            // Two-digit day, month and year, then 24-hour time; the result is shown in the
            // snackbar and saved as the cache's first line.
            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date todayDate = new Date();
            date = "Last Updated: " + df.format(todayDate);
            // members is replaced here on the main thread, so the adapter never sees a half-built
            // list.
            members.removeAll(members);
            members.addAll(fetched);
            // Write runs before makeSnack, so the cache already matches what is shown.
            Write();
            makeSnack();
            super.onPostExecute(aVoid);
        }

    }

}
