/*
 * Lists departments, each leading to its Faculty screen. On view creation, Read loads the cached
 * list from "ndepartments.txt"; when the file is missing, it shows the what's-new dialog, and that
 * dialog's OK button starts myTask. myTask scrapes the departments page with Jsoup, keeps
 * non-empty table cells, sorts them by name and replaces the parallel arrays departmentsList and
 * faculty. onPostExecute then stamps the time, calls Write and rebinds through makeSnack. A tapped
 * row hands its name and faculty list URL to Faculty through Faculty's static fields before
 * starting it.
 */
package com.bridevel.msaqib.amudummy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentDepartments extends Fragment {
    View view;
    /**
     * departmentsList and faculty are parallel: index i in both refers to the same department, and
     * the sort, Read, Write and the click handler all rely on this.
     */
    String[] departmentsList;
    Department[] faculty;
    static ArrayAdapter<String> adapter;
    static ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<Department> readDepartments = new ArrayList<>();
    /**
     * firstLoad stays true until the first swipe. opening is set only when no cache file exists,
     * so OK in the dialog starts a fetch only in that case.
     */
    Boolean firstLoad = true, opening = false;
    String date = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.departments,container,false);
        listView = view.findViewById(R.id.mylistView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_in_main);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.blue,R.color.green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstLoad = false;
                new myTask().execute();
            }
        });
        Read();
        return view;
    }

    public void makeAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.whats_new).setTitle("What's New!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // dismiss runs first, so the fetch's progress dialog appears after this one has
                // closed.
                if (opening)
                new myTask().execute();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void makeSnack() {
        // A new adapter is built over the current names array on each call, so rows appear in
        // array order, which is sorted at fetch time.
        adapter =  new ArrayAdapter<String>(getContext(),R.layout.departments_list,departmentsList);
        if (adapter!=null)
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapter.getItem(i);
                int index;
                // the adapter items are the same String instances as in departmentsList
                for (index = 0;index < faculty.length && departmentsList[index]!=item;index++);
                // The loop stops at the matching index, and that one index picks both the title
                // and the URL, so the two arrays must stay aligned.
                Faculty.department_name = departmentsList[index];
                // Faculty reads these statics in onCreate, so they are set before startActivity.
                Faculty.link = faculty[index].faculty;
                startActivity(new Intent(getActivity(),Faculty.class));
            }
        });
        // Shows the "Last Updated" line that came with the data, from the file or from the last
        // fetch.
        Snackbar.make(view.findViewById(R.id.coordinatorLayout),date,Snackbar.LENGTH_SHORT).show();
    }

    public void Read(){
        try {
            readDepartments.removeAll(readDepartments);
            // The first line is the date text. After it come three lines per department: name,
            // full faculty list URL and position, as Write stores them.
            FileInputStream fis = getContext().openFileInput("ndepartments.txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            date = bufferedReader.readLine();
            String line;
            ArrayList<String> names = new ArrayList<>();
            while ((line=bufferedReader.readLine())!=null){
                names.add(line);
                // fullUrl 1 keeps the stored link as it is, since it was already expanded to a full
                // URL before saving.
                Department department = new Department(bufferedReader.readLine(),Integer.parseInt(bufferedReader.readLine()),1);
                readDepartments.add(department);
            }
            bufferedReader.close();
            departmentsList = new String[readDepartments.size()];
            faculty = new Department[readDepartments.size()];
            for (Department department : readDepartments) {
                // indexOf compares by identity here, since Department does not override equals, so
                // each department lands at its read position beside the name read with it.
                departmentsList[readDepartments.indexOf(department)] = names.get(readDepartments.indexOf(department));
                faculty[readDepartments.indexOf(department)] = department;
            }
            makeSnack();
        }
        catch (FileNotFoundException e){
            // No cache means nothing to show yet: the dialog appears first, and the fetch waits
            // for its OK button.
            opening = true;
            makeAlertDialog();
        }
        catch (IOException e){

        }
    }

    public void Write(){
        try {
            // MODE_PRIVATE truncates the file, so each Write replaces the whole list.
            FileOutputStream fos = getContext().openFileOutput("ndepartments.txt",Context.MODE_PRIVATE);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos));
            bufferedWriter.write(date);
            bufferedWriter.newLine();
            // Loops over faculty.length, which equals departmentsList's length because both come
            // from the same count.
            for(int i=0;i<faculty.length;i++){
                bufferedWriter.write(departmentsList[i]);
                bufferedWriter.newLine();
                bufferedWriter.write(faculty[i].faculty);
                bufferedWriter.newLine();
                bufferedWriter.write(String.valueOf(faculty[i].position));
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
         * The dialog is built with the fragment's context when the task object is created.
         */
        private ProgressDialog dialog = new ProgressDialog(getContext());
        /**
         * Ends -1 unless the page was fetched and every department in its first "row" element was
         * read; onPostExecute treats -1 as a network error.
         */
        int count = -1;

        @Override
        protected void onPreExecute() {
            dialog.setTitle("Loading Departments");
            dialog.setCancelable(false);
            dialog.setMessage("Please Wait...");
            if (firstLoad)
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Document document;
            try {
                document = Jsoup.connect("http://amu.ac.in/department.jsp").timeout(10000).get();
                Elements links = document.getElementsByClass("row");
                // Only the td cells of the first "row" element are used; if there is no such
                // element, get(0) throws and the catch sets count to -1.
                links = links.get(0).getElementsByTag("td");
                // count becomes 0 only once the page has loaded. The first pass counts non-empty
                // cells to size the arrays, e.g. 5 cells with 2 empty give arrays of length 3.
                count = 0;
                for (Element element : links){
                    if (element.text().length()>0)
                        count++;
                }
                String[] names = new String[count];
                Department[] departments = new Department[count];
                int index =0;
                for(Element element : links){
                    // The same non-empty test as the counting pass, so index ends equal to count
                    // and every slot is filled.
                    if (element.text().length()>0){
                        // position is the cell's index among all td cells, empty ones included;
                        // fullUrl 0 turns the relative href into a full URL.
                        Department department = new Department(element.select("a[href]").get(0).attr("href"),links.indexOf(element),0);
                        names[index] = element.text();
                        departments[index] = department;
                        index++;
                    }
                }
                departmentsList = names;
                faculty = departments;

                // bubble sort by department name, keeping faculty in step
                for (int j=0;j<count;j++){
                    // After pass j, the last j+1 names are in their final places, so the inner
                    // loop stops earlier each time.
                    for (int i=1;i<count-j;i++){
                        int comparison;
                        // compareTo is case-sensitive and lexicographic, so capitals sort before
                        // lowercase, e.g. "Zoology" comes before "botany".
                        comparison = departmentsList[i-1].compareTo(departmentsList[i]);
                        if (comparison>0){
                            Department tempDepartment = faculty[i-1];
                            faculty[i-1] = faculty[i];
                            faculty[i] = tempDepartment;
                            String tempName = departmentsList[i-1];
                            departmentsList[i-1] = departmentsList[i];
                            departmentsList[i] = tempName;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                count = -1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog.isShowing())
                dialog.dismiss();
            // The swipe spinner is stopped before the error check, so a failed refresh also ends
            // it.
            if (!firstLoad)
            swipeRefreshLayout.setRefreshing(false);
            // The arrays are replaced only once every cell is read, so at -1 the previous list and
            // cache are unchanged.
            if (count == -1){
                Toast.makeText(getContext(),"Network Error",Toast.LENGTH_SHORT).show();
                return;
            }
            // Two-digit day, month and year, then 24-hour time; the result becomes the snackbar
            // text and the cache's first line.
            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date todayDate = new Date();
            date = "Last Updated: " + df.format(todayDate);
            // Write runs before makeSnack, so the cache holds the sorted list that is about to be
            // shown.
            Write();
            makeSnack();
            super.onPostExecute(aVoid);
        }

    }

}
