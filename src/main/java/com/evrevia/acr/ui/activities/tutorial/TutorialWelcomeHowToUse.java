/*
 * Shows the welcome and how-to-use page; its action button gets a TutorialClickListener built with
 * 5 and this activity.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.evrevia.acr.helper.R;

import unnamed.TutorialActivity;
import unnamed.TutorialClickListener;

/**
 * Tutorial Welcome/How to use
 */
public class TutorialWelcomeHowToUse extends TutorialActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial0_welcome_howtouse);

        findViewById(R.id.action_button).setOnClickListener(new TutorialClickListener(5, this));

        //disclaimer
        TextView disclaimer = findViewById(R.id.disclaimer);
        // Without this movement method, link spans in the disclaimer would be drawn but would not
        // respond to taps.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
