/*
 * Launches the app through its launcher and checks that MainActivity has Buttons with ids 1 to 10.
 * Before init, each button but 1 only toasts 请先初始化 and writes nothing to the log view.
 */
package com.fenlerio.sdkall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherHandsOverToMainActivityWhoseButtonsWaitForInit() throws Exception {
        MainActivity main = StartApp.launch();
        for (int id = 1; id <= 10; id++) {
            assertTrue(main.findViewById(id) instanceof Button);
        }
        for (int id = 2; id <= 10; id++) {
            // Cleared so the assertion sees this tap's toast, not the one from the previous
            // button.
            ShadowToast.reset();
            StartApp.step(main, String.valueOf(id));
            assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", main.logView.getText().toString());
    }
}
