/*
 * Drives the tabbed main screen under Robolectric, with the TabShadows classes letting the tab
 * host run its embedded activities, and the test backend started before each test. It checks three
 * things: each bottom radio button selects its tab tag and hosted activity, the type extra picks
 * the my tab at launch, and back must be pressed twice to finish.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TabShadows;
import com.dordaren.edutrain.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    // Runs MainActivity through create, start and resume with setup(), then calls
    // TestBackend.waitFor with an always-true condition before the caller inspects the tabs.
    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> true);
        return main;
    }

    @Test
    public void radiosSwitchThroughTheFiveTabs() {
        MainActivity main = start(new Intent());
        assertEquals("home", main.getTabHost().getCurrentTabTag());
        assertEquals(IndexActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        // The three arrays are parallel, so index i pairs a radio with the tab tag and activity
        // class it must show; home comes last, so the loop also checks the return to the starting
        // tab.
        int[] radios = {R.id.TabCourse, R.id.TabInspirational, R.id.TabConsult, R.id.TabMy, R.id.TabHome};
        String[] tags = {"course", "inspirational", "exam", "my", "home"};
        Class<?>[] screens = {CourseActivity.class, SelfhelpActivity.class, ExamIndexActivity.class,
                MyActivity.class, IndexActivity.class};
        for (int i = 0; i < radios.length; i++) {
            ((RadioButton) main.findViewById(radios[i])).setChecked(true);
            TestBackend.waitFor(() -> true);
            assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
            Activity tab = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], tab.getClass());
        }
    }

    @Test
    public void typeExtraOpensTheMyTab() {
        // A type of 1 is what the my tab's logout sends back to MainActivity, so this covers where
        // that logout lands.
        MainActivity main = start(new Intent().putExtra("type", 1));
        assertEquals("my", main.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) main.findViewById(R.id.TabMy)).isChecked());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = start(new Intent());
        // Two key-down events are sent back to back with no key-up between them; the first must
        // only raise the exit prompt, and the second must finish the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
