package com.bridevel.msaqib.amudummy;

class Department {
    String faculty = "null";
    int position;
    // yes_op == 0: link is a relative department page that is turned into its faculty list URL;
    // otherwise link is already the faculty list URL
    public Department(String link,int position, int yes_op) {
        this.position = position;
        if (yes_op == 0){
            faculty = "http://amu.ac.in/" + link.replace("departmentpage","dfacultylist");
        }
        else{
            faculty = link;
        }
    }
}
