/*
 * Holds one faculty member's name, designation, photo URL, profile link and CV link; the
 * constructor takes them in that order.
 */
package com.bridevel.msaqib.amudummy;

public class FacultyMember {
    String name = "null",designation = "null",imageUrl = "null",profileLink = "null",cvLink = "null";

    public FacultyMember(String name, String designation, String photo, String profile_link, String cv_link) {
        this.name = name;
        this.designation = designation;
        this.imageUrl = photo;
        this.profileLink = profile_link;
        this.cvLink = cv_link;
    }
}
