/*
 * Runs the app once under Robolectric and prints its first screen as text. main runs the Screen
 * test through JUnit and exits with 0 on success and 1 otherwise. The test launches the launcher
 * activity, waits until the top-rated list has items, then walks the view tree. print writes each
 * visible non-empty text view with its resource name and each list's items, and indents the
 * children of named groups.
 */
package com.alberia.imoviedata;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: opens the launcher activity under Robolectric (the app's host) against
 * the movie-database stand-in, and prints what the screen shows.
 */
public class Start {
    public static void main(String[] args) {
        boolean ok = JUnitCore.runClasses(Screen.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen extends AppTest {
        @Test
        public void show() {
            Activity activity = launch();
            RecyclerView topRated = activity.findViewById(R.id.include_top_rate).findViewById(R.id.recycler_movies);
            // Waiting on the top-rated list lets the asynchronous loads reach the main looper
            // before printing; waitUntil fails after ten seconds.
            waitUntil(() -> topRated.getChildCount() > 0);
            System.out.println(activity.getClass().getName() + " against " + SERVER.baseUrl());
            print(activity.getWindow().getDecorView(), "");
        }

        private static void print(View view, String indent) {
            // A hidden group hides its whole subtree, since its children are never visited.
            if (view.getVisibility() != View.VISIBLE) return;
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (view instanceof TextView && !((TextView) view).getText().toString().isEmpty()) {
                System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
            } else if (view instanceof RecyclerView) {
                System.out.println(indent + id + ":");
                for (String item : items((RecyclerView) view)) System.out.println(indent + "  - " + item);
            } else if (view instanceof ViewGroup) {
                if (!id.isEmpty()) System.out.println(indent + id);
                ViewGroup group = (ViewGroup) view;
                // Unnamed groups keep the current indent, so only groups with an id add a level.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
