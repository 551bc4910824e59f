/*
 * Holds one study item: the title shown in the list and the link its card opens.
 */
package com.bridevel.msaqib.amudummy;

public class StudyMaterial {
    String title = "null";
    String link = "null";

    public StudyMaterial(String title, String link) {
        this.title = title;
        this.link = link;
    }
}
