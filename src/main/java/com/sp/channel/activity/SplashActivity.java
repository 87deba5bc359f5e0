/*
 * Shows a full-screen image for two seconds and then finishes itself; the caller picks the
 * drawable by name and the orientation through intent extras.
 */
package com.sp.channel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏: 显示 extra splashImgName 指定的 drawable, 按 extra orientation (2 横屏) 显示, 之后自行关闭
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the extra value 2 gives landscape; the default 1 and any other value give portrait.
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getResources().getIdentifier(getIntent().getStringExtra("splashImgName"),
                "drawable", getPackageName()));
        setContentView(imageView);
        // The Handler is created in onCreate, so finish runs on the UI thread SPLASH_TIME
        // milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_TIME);
    }
}
