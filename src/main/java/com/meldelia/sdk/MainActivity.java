/*
 * Runs the Unity game inside an Android activity and keeps YouAiSDKHelper in step with it.
 * onCreate registers the activity with the helper. Each lifecycle, new-intent, activity-result and
 * permission callback then runs the framework's handler first and passes the same arguments to the
 * helper's static method of the same name.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity: hands itself to YouAiSDKHelper and forwards its lifecycle to it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onCreate before any other callback here, so the helper has the activity
        // before any forwarded event reaches it.
        YouAiSDKHelper.setActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YouAiSDKHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YouAiSDKHelper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YouAiSDKHelper.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouAiSDKHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YouAiSDKHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YouAiSDKHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YouAiSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YouAiSDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YouAiSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
