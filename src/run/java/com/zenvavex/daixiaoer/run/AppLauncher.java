/*
 * The app's start under Robolectric (not a test): launches the app against the stand-in server,
 * then reads commands from standard input, one a line:
 *   tap NAME          touch the view with that id name or shown text
 *   type NAME TEXT    type TEXT into the view with that id name
 *   drag NAME DX      drag the view with that id name by DX pixels
 *   back              the back key pressed and released
 *   wait N            let N seconds pass
 *   screen            print the screen again
 *   restart-server    restart the stand-in server, which then knows no token
 *   quit              leave
 * After each it prints the screen in front and saves it as target/screens/NNN.png.
 */
package com.zenvavex.daixiaoer.run;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("stand-in API server: " + AppDriver.server().getBaseUrl());
        app.launch();
        app.run(500);
        show(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (app.front() != null && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "tap":
                        app.tap(view(app, words[1]));
                        break;
                    case "type":
                        app.type(view(app, words[1]), words.length > 2 ? words[2] : "");
                        break;
                    case "drag":
                        app.drag(view(app, words[1]), Integer.parseInt(words[2]));
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.run((long) (Double.parseDouble(words[1]) * 1000));
                        break;
                    case "restart-server":
                        AppDriver.restartServer();
                        break;
                    case "quit":
                        return;
                    case "screen":
                    case "":
                        break;
                    default:
                        System.out.println("unknown command: " + words[0]);
                        continue;
                }
                app.run(1000);
                show(app);
            } catch (RuntimeException | IOException e) {
                System.out.println("failed: " + e);
            }
        }
    }

    private static View view(AppDriver app, String name) {
        View view = app.find(name);
        if (view == null) {
            throw new IllegalArgumentException("no shown view named " + name);
        }
        return view;
    }

    private static void show(AppDriver app) throws Exception {
        System.out.print(app.describe());
        if (app.front() != null) {
            System.out.println("(saved " + app.save() + ")");
        }
        System.out.flush();
    }
}
