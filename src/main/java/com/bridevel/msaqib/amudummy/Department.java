package com.bridevel.msaqib.amudummy;

class Department {
    String faculty;
    int position;
    // yes_op == 0: link is a relative department page that is turned into its faculty list URL;
    // otherwise link is already the faculty list URL
    public Department(String link,int position, int yes_op) {
        faculty = "null";
        this.position = position;
        if (yes_op == 0){
            String url = link;
            url = url.replace("departmentpage","dfacultylist");
            url = "http://amu.ac.in/" + url;
            faculty = url;
        }
        else{
            faculty = link;
        }
    }
}
