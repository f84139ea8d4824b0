/*
 * Reads the first string of the key string array from its starting intent and hands that URL to an
 * external player with the video/mp4 type. When called, isPlaying plays in the embedded VideoView
 * instead and shows a spinner dialog. It then polls the buffer percentage every 500 ms on a
 * background thread until it reaches 100, and handlerRoll dismisses the dialog on the UI thread.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.VideoView;

public class mshipLessonVideo extends Activity {
    VideoView videoView;
    ProgressDialog progressDialog;

    private final int PROGRESS_DIALOG = 0;
    /**
     * Removing the dialog after dismissing it makes the next showDialog call go through
     * onCreateDialog for a new ProgressDialog.
     */
    Handler handlerRoll = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();

                removeDialog(PROGRESS_DIALOG);
            }
        }
    };
    /**
     * Last buffer percentage read by the polling thread; the loop stops once it reaches 100.
     */
    int percent = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.mshiplessonvideo);
        videoView = (VideoView) findViewById(R.id.VideoView01);
	    
	    Intent i = getIntent();
	    Bundle bundleMyData = i.getExtras();
	    // getExtras returns null when no extras were sent, so the caller must pass a String array
	    // under key with the URL first.
	    String sUrl = bundleMyData.getStringArray("key")[0];
    	Intent iav = new Intent(Intent.ACTION_VIEW);
		iav.setDataAndType(Uri.parse(sUrl),"video/mp4");
		this.startActivity(iav);
        
        
    }

    public void isPlaying() {
        showDialog(PROGRESS_DIALOG);

        videoView.start();
        
        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                	while(percent < 100) {
                		percent = videoView.getBufferPercentage();
                    	if(percent < 100) Thread.sleep(500);
                    }
                    handlerRoll.sendMessage(handlerRoll.obtainMessage());

                } catch (Throwable t) {
                }
            }
        });
        background.start();
    }

    /**
     * Only PROGRESS_DIALOG produces a dialog, and the instance is kept in progressDialog so
     * handlerRoll can dismiss it.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case PROGRESS_DIALOG:
            progressDialog = new ProgressDialog(mshipLessonVideo.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setMessage("로딩중입니다.");
            return progressDialog;

        default:
            return null;
        }
    }
}
