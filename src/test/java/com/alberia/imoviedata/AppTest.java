package com.alberia.imoviedata;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.function.BooleanSupplier;
import moviedb.MovieDbServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start share: the movie-database stand-in on 127.0.0.1, with the app
 * pointed at it before any screen builds its client, and the app started as Android starts it.
 */
public abstract class AppTest {
    protected static final MovieDbServer SERVER = startServer();

    private static MovieDbServer startServer() {
        MovieDbServer server = MovieDbServer.start(0);
        System.setProperty("imoviedata.api.url", server.baseUrl());
        return server;
    }

    /** Starts the manifest's launcher activity with the intent the package manager gives. */
    protected static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper, where the app's results arrive, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of a list's items, each item's text views joined by " | ". */
    protected static java.util.List<String> items(RecyclerView list) {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) items.add(texts(list.getChildAt(i)));
        return items;
    }

    protected static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }
}
