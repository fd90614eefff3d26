package com.quavilia.www.kbbidaring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private Thread Next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Waits 2.5 s off the main thread so the splash layout stays visible.
        Next = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2500);
                    // finish() keeps the splash out of the back stack.
                    startActivity(new Intent(SplashActivity.this, SearchActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    // Interrupted by onDestroy (back pressed or screen rotated): nothing opens.
                }
            }

        };
        Next.start();
    }

    @Override
    protected void onDestroy() {
        Next.interrupt();
        super.onDestroy();
    }
}
