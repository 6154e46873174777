/*
 * Holds helpers shared by the other tests, plus one test that launches the main screen, prints its
 * visible view tree to standard output and writes a PNG of it. The server must start before the
 * player and the screen, and it is stopped in finally.
 */
package ru.pribedex.andrey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

import server.StationServer;

/**
 * Starts the app as Android would, under Robolectric: the stand-in server runs, MyPlayer is
 * created and bound, MainActivity is launched and its loopers run; then prints the main screen
 * and saves its picture in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w360dp-h640dp-xhdpi")
public class AppStart {

    static StationServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the server string resource, so the app and this server use the same
        // one; the caller must stop the returned server.
        StationServer server = new StationServer(Uri.parse(app.getString(R.string.server)).getPort(), new File("stubs/server/files"));
        server.start();
        return server;
    }

    static ServiceController<MyPlayer> bindPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering this instance's binder makes a bindService from MainActivity connect to it,
        // so this must run before the activity is built.
        ServiceController<MyPlayer> service = Robolectric.buildService(MyPlayer.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPlayer.class), service.get().onBind(null));
        return service;
    }

    /**
     * Lets the main looper run for about the given time, with the background threads.
     */
    static void run(long millis) throws InterruptedException {
        // For 2000 ms this gives 40 rounds of idle and sleep, plus a final idle so that callbacks
        // posted during the last sleep also run.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view, String indent) {
        // An invisible view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id are printed under the entry name of android.R.id.empty.
        String name = view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? android.R.id.empty : view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses instead.
            System.out.println(indent + name + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof SeekBar) System.out.println(indent + name + ": " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void start() throws Exception {
        StationServer server = startServer();
        try {
            bindPlayer();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            run(2000);
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the laid-out size of the decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/main-screen.png");
        } finally {
            server.stop();
        }
    }
}
