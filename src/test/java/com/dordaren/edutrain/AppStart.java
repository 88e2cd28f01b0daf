package com.dordaren.edutrain;

import android.widget.RadioButton;

import com.dordaren.edutrain.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host: the backend replacement runs, MainActivity is
 * launched with its real tab activities, and what each tab shows is printed. Not part of the test
 * suite; run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("backend on 127.0.0.1:" + TestBackend.start());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.TabHome, R.id.TabCourse, R.id.TabInspirational, R.id.TabConsult, R.id.TabMy};
        for (int tab : tabs) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                TestBackend.waitFor(() -> true);
                Thread.sleep(50);
            }
            System.out.println("===== tab " + main.getTabHost().getCurrentTabTag() + " ("
                    + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName() + ")");
            System.out.print(TestBackend.screenText(main.getWindow().getDecorView()));
        }
    }
}
