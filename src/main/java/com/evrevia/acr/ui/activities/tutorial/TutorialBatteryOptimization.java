/*
 * Tutorial step that asks the user to exempt the app from battery optimization; its button goes to
 * BatteryListener with code 3. Each resume checks the exemption and advances the tutorial flow
 * when it is in place or cannot be requested.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.evrevia.acr.helper.R;

import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.BatteryListener;

public class TutorialBatteryOptimization extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial5_battery_optimization);

        View btn = findViewById(R.id.action_button);
        btn.setOnClickListener(new BatteryListener(3, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        boolean isWorking = true;

        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);

        // Example: when the exemption cannot be requested, isWorking stays true and the step is
        // skipped; when it can, the step advances only if the app is already ignoring battery
        // optimizations.
        if (isWorking && BaseTutorialActivity.canRequestIgnoreBatteryOptimizations(this)) {
            isWorking = BaseTutorialActivity.isIgnoringBatteryOptimizations(this);
        }

        if (isWorking) {
            BaseTutorialActivity.startTutorialFlow(this);
        }
    }
}
