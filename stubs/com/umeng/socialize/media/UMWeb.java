// Stand-in for Umeng's com.umeng.socialize.media.UMWeb: a web page to share (the stand-in share
// sends nothing, so nothing is kept).
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
