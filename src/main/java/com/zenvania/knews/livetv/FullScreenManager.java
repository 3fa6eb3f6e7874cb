package com.zenvania.knews.livetv;

import android.app.Activity;
import android.view.View;

public class FullScreenManager {

    private View[] views;
    private Activity mContext;

    public FullScreenManager(Activity context, View... v) {
        mContext = context;
        views = v;
    }

    /**
     * Hides the system bars and sets every view given to the constructor to GONE; exitFullScreen
     * reverses both.
     */
    public void enterFullScreen(){
        hideSystemUI(mContext.getWindow().getDecorView());
        for (View v : views){
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    /**
     * Restores the views to VISIBLE regardless of their visibility before enterFullScreen was
     * called.
     */
    public void exitFullScreen(){
        showSystemUI(mContext.getWindow().getDecorView());
        for (View v : views){
            v.setVisibility(View.VISIBLE);
            v.invalidate();
        }

    }

    // Hides the status and navigation bars in sticky immersive mode,
// laying the content out behind them.
    private  void hideSystemUI(View dev) {
        dev.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Shows the system bars by removing all the flags
// except for the ones that make the content appear under the system bars.
    private  void showSystemUI(View dev) {

        // Only LAYOUT_STABLE is kept, so the hide and immersive flags set by hideSystemUI are
        // cleared in one call.
        dev.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
