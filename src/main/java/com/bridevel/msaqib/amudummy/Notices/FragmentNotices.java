/*
 * Shows a list of notices scraped from a remote web page and keeps a copy in a private file
 * between runs. onCreateView calls Read, which loads that cache into the static notices list and
 * displays it. If no cache file exists, Read instead starts a fetch with a spinning button and a
 * blocking progress dialog. Each fetch runs myTask: the background step parses the page into a
 * copy of the list, and onPostExecute, on the UI thread, swaps it into notices, stamps the time,
 * rewrites the cache with Write and rebuilds the adapter through makeSnack.
 */
package com.bridevel.msaqib.amudummy.Notices;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bridevel.msaqib.amudummy.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentNotices extends Fragment {

    private class myTask extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog dialog=new ProgressDialog(getContext());
        int count=-1;
        /** A copy of the shown list, built on the UI thread; onPostExecute hands it back there. */
        ArrayList<Notice> fetched = new ArrayList<>(notices);

        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setTitle("Fetching Notices");
            dialog.setMessage("Please Wait...");
            // The dialog appears only while firstLoad is set, which Read does when no cache file
            // exists.
            if(firstLoad)
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String _url = "https://amu.ac.in/shownoticeall.jsp";
                // Fetches with a 10-second timeout, takes the second element with class row-fluid
                // and collects its p tags; a page with fewer than two such elements makes get(1)
                // throw, which the catch below reports as a network error.
                Elements paragraphs = Jsoup.connect(_url).timeout(10000).get().getElementsByClass("row-fluid").get(1).getElementsByTag("p");
                // Returning here leaves the copy holding the previous list, so onPostExecute puts
                // back the same notices and only refreshes the timestamp and cache.
                if(paragraphs.size()==0)
                {
                    networkError=false;
                    return null;
                }
                // Refills the copy; the shared static list that the adapter holds changes only on
                // the UI thread.
                fetched.removeAll(fetched);
                int i=-1;
                // keep at most the first 31 notices
                for (Element paragraph : paragraphs)
                {
                    i++;
                    // Index 31 is the 32nd paragraph, so returning here ends the loop with 31
                    // notices already added.
                    if(i>30)
                        return null;
                    // The first link's href is joined to the site root below; a paragraph with no
                    // link makes get(0) throw, so the whole fetch counts as a network error and
                    // the partial copy is never applied.
                    String s= paragraph.getElementsByTag("a").get(0).attr("href");
                    fetched.add(new Notice(paragraph.text(), "https://amu.ac.in/" + s));
                }
            } catch (Exception e) {
                // Any failure, parse errors included, makes onPostExecute show a toast and leave
                // notices as they were.
                networkError=true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Null until a button press or a missing cache has started the spin, since the swipe
            // path never creates it.
            if(rotateAnimation!=null)
            rotateAnimation.cancel();
            if(dialog.isShowing())
                dialog.dismiss();
            // Clearing this lets the button start another fetch.
            isRefreshing=false;
            swipeRefreshLayout.setRefreshing(false);
            if(networkError)
            {
                Toast.makeText(getContext(), "Network Error", Toast.LENGTH_SHORT).show();
            }
            else {
                notices.removeAll(notices);
                notices.addAll(fetched);
                if(notices.isEmpty())
                {
                    Toast.makeText(getContext(), "No Content", Toast.LENGTH_SHORT).show();
                }
                // Two-digit day, month and year, then 24-hour time; this text becomes the cache's
                // first line and the snackbar message.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
                Date DATE = new Date();
                date = "Last Updated: " + sdf.format(DATE);
                // The cache is written before makeSnack, and makeSnack installs a new adapter, so
                // the notify below acts on that new adapter.
                Write();
                makeSnack();
                noticeAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Public static fields outlive any one fragment instance and are reassigned on each
     * onCreateView.
     */
    static View view;
    public static ArrayList <Notice> notices = new ArrayList<>();
    public static NoticeAdapter noticeAdapter;
    public static RecyclerView recyclerView;
    /**
     * Holds the text "null" until Read or a fetch sets it.
     */
    public static String date = "null";
    public static FloatingActionButton fab;
    public static CoordinatorLayout cd;

    SwipeRefreshLayout swipeRefreshLayout;
    RotateAnimation rotateAnimation;
    public static boolean firstLoad;
    public boolean networkError=false;
    public boolean isRefreshing=false;

    public FragmentNotices() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notices, container, false);
        recyclerView = v.findViewById(R.id.recyclerViewn);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
        cd=v.findViewById(R.id.coordinatorLayout_notices);
        fab = v.findViewById(R.id.fab_notices);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents overlapping fetches from the button; onPostExecute clears the flag, and
                // the swipe listener does not check it.
                if(isRefreshing)
                    return;
                isRefreshing=true;
                networkError=false;
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                // At 500 ms per turn with 1000 repeats, the icon would spin for about 1001 × 0.5 s
                // ≈ 500 s unless onPostExecute cancels it first.
                rotateAnimation.setRepeatCount(1000);
                fab.startAnimation(rotateAnimation);
                new myTask().execute();
            }
        });
        // If Read starts a task, its onPostExecute runs on the main thread only after onCreateView
        // returns, so swipeRefreshLayout is assigned by then.
        Read();
        swipeRefreshLayout = v.findViewById(R.id.swipe_in_notices);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.blue, R.color.green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                networkError=false;
                new myTask().execute();
            }
        });
        return v;
    }

    public void makeSnack() {
        // Each call builds a new adapter over the shared list, so later changes to notices show
        // after notifyDataSetChanged.
        noticeAdapter = new NoticeAdapter(getActivity(), notices);
        recyclerView.setAdapter(noticeAdapter);
        noticeAdapter.notifyDataSetChanged();
        Snackbar.make(cd, date, Snackbar.LENGTH_SHORT).show();
    }

    // Cache layout: first line is the date, then alternating title and url lines
    public void Read() {
        try {
            notices.removeAll(notices);
            FileInputStream fis = getContext().openFileInput("notices.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String s;
            date = br.readLine();
            // Each pass takes one line as the title and the next as its url; an odd trailing line
            // yields a notice with a null url.
            while ((s = br.readLine()) != null)
                notices.add(new Notice(s,br.readLine()));
            br.close();
            makeSnack();
        } catch (FileNotFoundException e) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(1000);
            fab.startAnimation(rotateAnimation);
            firstLoad=true;
            isRefreshing=true;
            new myTask().execute();
        } catch (IOException e) {
        }
    }
    /**
     * Writes the date line, then a title line and a url line per notice, the layout Read expects;
     * MODE_PRIVATE replaces the previous file.
     */
    public void Write() {
        try {
            FileOutputStream fos = getContext().openFileOutput("notices.txt", Context.MODE_PRIVATE);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(date);
            bw.newLine();
            for (Notice notice : notices)
            {
                bw.write(notice.title);
                bw.newLine();
                bw.write(notice.url);
                bw.newLine();
            }
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
