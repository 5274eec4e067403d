package com.lanrato.h5gamessdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A host game's Activity: initialises the SDK, logs in from the init callback and forwards its
 * lifecycle to the SDK.
 */
public class GameActivity extends Activity {

    /** What the SDK answered, in order. */
    public final List<String> answers = new ArrayList<>();

    private final SQSDKCallback loginCallback = new SQSDKCallback() {
        @Override
        public void onSuccess(int statusCode, Bundle extras) {
            answers.add("login onSuccess " + statusCode + " " + extras);
        }

        @Override
        public void onFailure(int statusCode, String message) {
            answers.add("login onFailure " + statusCode + " " + message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQGamesSDK.getInstance().onCreate(this);
        SQGamesSDK.getInstance().sqSDKInit(this, new SQSDKCallback() {
            @Override
            public void onSuccess(int statusCode, Bundle extras) {
                answers.add("init onSuccess " + statusCode);
                SQGamesSDK.getInstance().sqSDKLogin(GameActivity.this, loginCallback);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                answers.add("init onFailure " + statusCode + " " + message);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SQGamesSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SQGamesSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SQGamesSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SQGamesSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SQGamesSDK.getInstance().onNewIntent(intent);
    }
}
