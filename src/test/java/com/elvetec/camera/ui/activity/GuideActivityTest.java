/*
 * Clicks each of the guide screen's three choices in turn and checks which activity each click
 * starts.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elvetec.camera.R;
import com.project.love.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTest {

    @Test
    public void eachChoiceOpensItsScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // Paired by index with screens: for example rb_take_recorder at index 1 must start
        // AppHomeActivity.
        int[] choices = {R.id.rb_photo_video, R.id.rb_take_recorder, R.id.rb_temp};
        Class<?>[] screens = {PhotoActivity.class, AppHomeActivity.class, PhotoTempActivity.class};
        for (int i = 0; i < choices.length; i++) {
            guide.findViewById(choices[i]).performClick();
            // Popping the intent each round means each iteration sees only the start its own click
            // caused.
            assertEquals(screens[i].getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
