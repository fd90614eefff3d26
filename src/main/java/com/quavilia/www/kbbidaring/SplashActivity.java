package com.quavilia.www.kbbidaring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Waits 2.5 s off the main thread so the splash layout stays visible.
        Thread Next = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                } finally {
                    // Runs even if the sleep is interrupted. finish() keeps the splash out of the
                    // back stack.
                    startActivity(new Intent(SplashActivity.this, SearchActivity.class));
                    finish();
                }
            }

        };
        Next.start();
    }
}
