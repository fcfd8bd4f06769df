package com.zenvavex.daixiaoer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvavex.daixiaoer.home.HomeActivity;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.run.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app against the stand-in server, the same way as its start does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static final String PHONE = "13800001111";

    protected AppDriver app;

    private static File served;

    @Before
    public void startApp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void closeApp() throws Exception {
        app.close();
        Glide.tearDown();
        DXEAppState.getInstance().setLoginBean(new LoginBean());
        served = null;
        AppDriver.restartServer();
    }

    /**
     * Opens home, which sends a new user to login, and logs in there as a user would.
     */
    protected HomeActivity loginToHome() {
        HomeActivity home = (HomeActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.run(300);
        app.type(app.find("login_phone"), PHONE);
        app.tap(app.find("login_send_code"));
        assertTrue(app.waitFor(() -> AppDriver.server().smsCode(PHONE) != null, 3000));
        app.type(app.find("login_code"), AppDriver.server().smsCode(PHONE));
        app.tap(app.find("login_button"));
        assertTrue(app.waitFor(() -> app.front() == home && tags(home).getChildCount() > 0, 5000));
        return home;
    }

    protected static ViewGroup tags(HomeActivity home) {
        return (ViewGroup) home.findViewById(R.id.id_flowlayout);
    }

    /**
     * Serves the stand-in data with texts replaced, given as text, replacement pairs, until the
     * test ends; a later call changes the data of the same server, which keeps its tokens.
     */
    protected static void serveData(String... replacements) throws Exception {
        if (served == null) {
            served = Files.createTempDirectory("data").toFile();
            Files.createSymbolicLink(new File(served, "files").toPath(), new File("stubs/data/files").getAbsoluteFile().toPath());
            AppDriver.restartServer(served);
        }
        String data = new String(Files.readAllBytes(new File("stubs/data/api.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(new File(served, "api.json").toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
