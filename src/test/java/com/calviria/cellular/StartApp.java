/*
 * Runs the app's launcher activity through AppHost with the full setup, prints the window's
 * visible text between headers and writes a picture of the screen to the target folder.
 */
package com.calviria.cellular;

import android.app.Activity;

import com.calviria.cellular.ui.TelecomScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the app from its launcher as a person would, prints the text on the screen it shows and
 * saves a picture of it as target/start-screen.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        // launch follows any activity the start screen hands off to, so the header names the
        // screen that ends up on top.
        Activity screen = AppHost.launch(TelecomScreenActivity.class);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(AppHost.textOnScreen(screen));
        AppHost.savePicture(screen, "target/start-screen.png");
        System.out.println("== picture: target/start-screen.png ==");
    }
}
