/*
 * Starts whichever activity the manifest names as launcher, under Robolectric, and checks that its
 * new-picture button starts FrameActivity and its saved-pictures button starts MyCreationActivity.
 */
package com.soltano.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soltano.weddingphotoframe.Activity.FrameActivity;
import com.soltano.weddingphotoframe.Activity.MyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's launcher activity opens, with a way to a new picture and to the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensAndLeadsToFramesAndSavedPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the package manager's launch intent, not a fixed name, so
        // the test follows the manifest; the unchecked cast holds only if that component is an
        // Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        activity.findViewById(R.id.btn_new).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the intent started by the second click.
        assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_creations).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
