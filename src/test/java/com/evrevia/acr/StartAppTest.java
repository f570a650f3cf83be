/*
 * Runs a fresh install through Robolectric: it resolves the launcher activity from the manifest,
 * builds each activity in turn through create, start and resume, and follows every activity start
 * they make until none is left. It then walks the view tree of the last activity built, prints its
 * visible texts and checks that this activity is TutorialWelcomeHowToUse.
 */
package com.evrevia.acr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrevia.acr.ui.activities.tutorial.TutorialWelcomeHowToUse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would: the launcher entry of a fresh install, then every screen it
 * forwards to, and prints the screen that ends in front with its texts (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsWelcomeOnFreshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // entries.get(0) needs at least one launcher entry in the manifest; an empty list throws
        // IndexOutOfBoundsException.
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, entries.get(0).activityInfo.name);
        Activity front = null;
        // Each setup() may call startActivity, which the shadow application queues; the update
        // pops the oldest one. The loop stops when the queue is empty, so front is the last screen
        // started, e.g. splash then welcome then null.
        for (Intent next = launch; next != null; next = shadowOf(app).getNextStartedActivity()) {
            // A component whose class is missing from the test classpath throws
            // ClassNotFoundException, and one that is not an Activity throws ClassCastException;
            // either fails the test.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(cls, next).setup().get();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(front.getWindow().getDecorView(), texts);
        System.out.println("Screen in front: " + front.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals(TutorialWelcomeHowToUse.class, front.getClass());
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible or gone view cuts off its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first and pre-order, so a parent's text comes before its children's; buttons are
        // TextViews, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
