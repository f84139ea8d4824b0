/*
 * Base activity for screens that drops the title bar, builds a spinner progress dialog for the id
 * PROGRESS_DIALOG, and makes the back key return to mshipHome1 instead of popping the stack.
 */
package kr.co.valreza.mship;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class Layout_base extends Activity{
    protected static final int PROGRESS_DIALOG = 0;
    protected ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call this before setContentView, because the title bar can only be
        // removed before content is set.
        super.onCreate(savedInstanceState);
        // 타이틀바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case PROGRESS_DIALOG:
            // Kept in the field so the activity can reach the dialog after creating it.
            progressDialog = new ProgressDialog(Layout_base.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("조회중입니다.");
            return progressDialog;
        default:
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the home screen, finishes this activity and returns true so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back 버튼 누르면 메인페이지로 이동
            Intent intent = new Intent(this, mshipHome1.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
