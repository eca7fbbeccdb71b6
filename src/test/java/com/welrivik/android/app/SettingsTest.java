/*
 * Walks one settings visit with a display connected, then a second visit. It checks the defaults,
 * the prompt to connect, the skill button's cycle and the commands the display receives. A
 * TestDevice is connected through MainActivity's device list while the settings controller is
 * paused. Its record of writes shows that skill and brightness choices are both sent and kept for
 * the next SettingsActivity.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void settingsCyclesSkillAndKeepsChoicesForTheNextVisit() {
    // The controller is kept so the first visit can later be resumed and paused around the
    // connection.
    ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
    SettingsActivity settings = first.get();
    assertEquals("0.95", settings.mVersionTextView.getText().toString());
    assertEquals("Send Feedback", settings.mFeedbackTextView.getText().toString());
    assertEquals("Level: Intermediate", settings.mSkillLevelDisplay.getText().toString());

    // With no device connected, the Bluetooth icon brings up a dialog, and accepting it opens
    // MainActivity.
    Ui.click(settings, R.id.blueooth_connection_imageView);
    Ui.answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals(MainActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    TestDevice display = new TestDevice();
    Ui.click(settings, R.id.connect_button);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
        shadowOf(settings).getNextStartedActivity()).setup();
    // The display answers MainActivity's running scan, its row is tapped, and the connection the
    // tap requested is completed.
    display.advertise();
    shadowOf((ListView) main.get().findViewById(R.id.devicesList)).performItemClick(0);
    display.acceptConnection();
    // Pausing MainActivity and resuming settings stands for returning to the settings screen.
    main.pause();
    first.resume();
    // Skill cycles Intermediate, Expert, Beginner; Expert is sent as 2.0 and Beginner as 1.0.
    Ui.click(settings, R.id.skill_button);
    assertEquals("Level: Expert", settings.mSkillLevelDisplay.getText().toString());
    Ui.click(settings, R.id.skill_button);
    assertEquals("Level: Beginner", settings.mSkillLevelDisplay.getText().toString());
    Ui.click(settings, R.id.brightness_button);
    first.pause();
    // The first visit's writes arrive in tap order: one at the start, one per skill tap and one
    // for brightness at 150.
    assertEquals(Arrays.asList("$STST,0,", "$SKIL,2.0,", "$SKIL,1.0,", "$BRIT,150,1,"), display.written);

    SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // The new activity starts at Beginner, the level chosen on the first visit.
    assertEquals("Level: Beginner", again.mSkillLevelDisplay.getText().toString());
    Ui.click(again, R.id.skill_button);
    Ui.click(again, R.id.brightness_button);
    assertEquals("Level: Intermediate", again.mSkillLevelDisplay.getText().toString());
    // Entries 4 to 6 belong to the second visit; Intermediate is sent as 1.5 and brightness now as
    // 250, so the brightness choice carries over too.
    assertEquals(Arrays.asList("$STST,0,", "$SKIL,1.5,", "$BRIT,250,1,"), display.written.subList(4, 7));
  }
}
