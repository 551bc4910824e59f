/*
 * Holds one notice's title text and its link URL.
 */
package com.bridevel.msaqib.amudummy.Notices;

public class Notice {
    public String title="";
    public String url="";
    public Notice(String title, String url) {
        this.title=title;
        this.url=url;
    }
}
