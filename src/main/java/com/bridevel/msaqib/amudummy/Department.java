package com.bridevel.msaqib.amudummy;

class Department {
    String faculty = "null";
    int position;
    // fullUrl == 0: link is a relative department page that is turned into its faculty list URL;
    // otherwise link is already the faculty list URL
    public Department(String link,int position, int fullUrl) {
        this.position = position;
        if (fullUrl == 0){
            faculty = "http://amu.ac.in/" + link.replace("departmentpage","dfacultylist");
        }
        else{
            faculty = link;
        }
    }
}
