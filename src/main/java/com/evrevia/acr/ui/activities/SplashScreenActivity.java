/*
 * Shows the splash layout and, on every start, redirects into the tutorial through
 * BaseTutorialActivity. getThemeRes returns the dark or light splash style based on the flag it is
 * given.
 */
package com.evrevia.acr.ui.activities;

import android.os.Bundle;

import com.evrevia.acr.helper.R;

import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;

public class SplashScreenActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on each onStart, so coming back to this screen redirects again.
        BaseTutorialActivity.redirectToTutorial(this);
    }

    @Override
    public final int getThemeRes(boolean blackTheme) {
        if (blackTheme) {
            return R.style.SplashThemeDark;
        } else {
            return R.style.SplashThemeLight;
        }
    }

}
