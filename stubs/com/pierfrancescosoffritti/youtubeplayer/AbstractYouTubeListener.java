// Stand-in for the YouTube player library, which is not served and plays through YouTube's servers.
package com.pierfrancescosoffritti.youtubeplayer;

public abstract class AbstractYouTubeListener {

    public void onReady() {
    }
}
