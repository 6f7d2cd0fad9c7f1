/*
 * Shows a lock screen with a row of indicator images, lighting them one after another every 250 ms
 * in an endless loop. While it is resumed, it tells UOLSyncApplinkManager that it is showing. On
 * start it asks for the CALL_PHONE permission, showing a rationale dialog first when the platform
 * suggests it. A static instance reference, set in onCreate and cleared in onDestroy, lets other
 * code reach the live screen and close it through exit().
 */
package br.org.fenletix.guiauol;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.UOLSyncApplinkManager;

public class LockScreenActivity extends Activity {

    /**
     * Milliseconds between indicator steps.
     */
    static final int RUNNABLE_TIME = 250;

    private LinearLayout mAppLinkLoadingList;
    private final Handler mHandler = new Handler();
    /**
     * Index of the lit indicator; -1 means none is lit yet.
     */
    private int mActiveIndex = -1;
    private SyncAnimation animation;
    private static final String LOG_TAG = LockScreenActivity.class.getSimpleName();
    private static LockScreenActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);
        mAppLinkLoadingList = (LinearLayout) findViewById(R.id.applink_loading);

        instance = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both the direct request and the dialog path use request code 1.
        if (ActivityCompat.checkSelfPermission(GuiaUolApplication.getInstance(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                showDialog(2);
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1);
            }
        }

        // The runnable is created and posted only once, so later onStart calls do not start a
        // second loop.
        if (animation == null) {
            animation = new SyncAnimation();
            mHandler.postDelayed(animation, RUNNABLE_TIME);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        UOLSyncApplinkManager.getInstance().setIfIsShowinLockScreenActivity(true);
        UOLSyncApplinkManager.getInstance().setCanStartLockScreenActivity(true);
    }

    @Override
    protected void onPause() {
        UOLSyncApplinkManager.getInstance().setIfIsShowinLockScreenActivity(false);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        instance = null;
        // Removing the runnable ends the loop, which otherwise reposts itself indefinitely.
        mHandler.removeCallbacks(animation);
        super.onDestroy();
    }

    private class SyncAnimation implements Runnable {

        /**
         * Advances the index modulo the number of children. With 3 children: -1 becomes 0 and
         * lights 0; then 1 and 2 in turn, each time turning the previous one off; then 3, which
         * becomes 0 again, turning 2 off and 0 on. With no children, the modulo throws and the
         * exception is only logged.
         */
        public void run() {
            try {
                int lastActiveIndex = mActiveIndex;
                if (mActiveIndex >= -1) {
                    mActiveIndex++;
                }
                if ((mActiveIndex % mAppLinkLoadingList.getChildCount()) == 0) {
                    mActiveIndex = 0;
                }

                if (lastActiveIndex >= 0) {
                    ImageView lastLoadingImage = (ImageView) mAppLinkLoadingList.getChildAt(lastActiveIndex);
                    lastLoadingImage.setImageDrawable(getResources().getDrawable(R.drawable.page_off));
                }

                ImageView loadingImage = (ImageView) mAppLinkLoadingList.getChildAt(mActiveIndex);
                loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.page_on));
            } catch (Exception e) {
                Log.d(LOG_TAG, "Exception on SyncAnimation Runnable: " + e.getStackTrace());

            } finally {
                // Reposted in finally, so the loop continues even after an exception.
                mHandler.postDelayed(this, RUNNABLE_TIME);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 2:
                // The rationale dialog's OK button dismisses it and then asks for the permission
                // again.
                final Dialog builder = new Dialog(LockScreenActivity.this, R.style.permission_dialog);
                builder.setContentView(R.layout.view_permission_dialog);
                builder.setTitle(getString(R.string.call_permission_alert_title));
                Button ok = (Button) builder.findViewById(R.id.positive_btn);
                TextView description = (TextView) builder.findViewById(R.id.description);
                description.setText(getString(R.string.call_permission_alert_message));

                if (ok != null) {
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            ActivityCompat.requestPermissions(LockScreenActivity.this,
                                    new String[] { Manifest.permission.CALL_PHONE }, 1);
                        }
                    });
                }

                dialog = builder;

                break;
            default:
                break;
        }

        return dialog;
    }

    public void exit() {
        // Calls Activity.finish directly.
        super.finish();
    }


    /**
     * Returns null when no instance is alive.
     */
    public static LockScreenActivity getInstance() {
        return instance;
    }

}
