/*
 * Robolectric tests of the home screen as a user meets it: start-up, the trending slider, the four
 * paged category lists, search, the rate button, the exit dialog and the reaction to network
 * changes. Most tests start from launch() and follow each started intent into the next screen with
 * next(), then read lists through items() and titles(). Two tests swap RxJava's io scheduler for a
 * trampoline, so requests run on the calling thread and replies land on the main looper until
 * idle() runs it. Those tests reset RxJava in finally, and every path added to SERVER.failing is
 * removed again in finally.
 */
package com.alberia.imoviedata.screen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.alberia.imoviedata.AppTest;
import com.alberia.imoviedata.MainApplication;
import com.alberia.imoviedata.R;
import com.alberia.imoviedata.data.model.Movie;
import com.alberia.imoviedata.screen.detail.DetailActivity;
import com.alberia.imoviedata.screen.movies.MoviesBySearchActivity;
import com.alberia.imoviedata.ui.NetworkMonitor;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, reached from the app's start as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /**
     * Each include has its own recycler_movies, so the search starts from the include to reach the
     * right list.
     */
    private static RecyclerView list(View parent, int include) {
        return parent.findViewById(include).findViewById(R.id.recycler_movies);
    }

    /** Starts the screen the activity asked for, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes and consumes the recorded start, so a second call sees the next one;
        // peekNextStartedActivity() reads it without consuming.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first text of each laid-out item (a card's title). */
    private static List<String> titles(RecyclerView list) {
        // Takes the text before the first " | " of each item, so "Vesta Protocol | 7.0" gives
        // "Vesta Protocol". The pipe is escaped because split() takes a regex.
        return items(list).stream().map(item -> item.split(" \\| ")[0]).collect(Collectors.toList());
    }

    /** Scrolls a list back to its start, then to its end, as a swipe does. */
    private static void toEnd(RecyclerView list) {
        // 100,000 pixels is far past any list here, and RecyclerView stops at its bounds, so the
        // two calls reach the start and then the end whatever the current offset.
        list.scrollBy(-100_000, 0);
        list.scrollBy(100_000, 0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the replies the trampoline
        // scheduler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartsOnTheHomeScreen() {
        Activity home = launch();
        assertTrue(home.getApplication() instanceof MainApplication);
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void trendingFillsTheSliderAndOpensTheDetail() {
        Activity home = launch();
        RecyclerView slider = home.findViewById(R.id.slider_trending);
        waitUntil(() -> slider.getChildCount() > 0);
        assertEquals("Night Harbor", items(slider).get(0));

        slider.getChildAt(0).performClick();
        // Peeking leaves the intent in place, so next() below still finds it after the extra is
        // read.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        // The parcelled movie travels under the "BUNDLE_MOVIE" key, and trending card 0 is movie
        // 101.
        assertEquals("101", ((Movie) intent.getParcelableExtra("BUNDLE_MOVIE")).getId());
        Activity detail = next(home, DetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Night Harbor"));
    }

    /**
     * Each list shows its first page; reaching its end loads the next page once until that page
     * arrives; a failed page re-arms the list and is asked for again, not skipped, and is not
     * reloaded once it has arrived. Requests run on the calling thread here, so each page's reply
     * waits on the main looper until idle().
     */
    @Test
    public void categoryListsPageOnAtTheirEnd() {
        // The trampoline runs each request at once on the test thread, so every page reply is
        // queued before idle() and the item counts can be read right after it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            View home = launch().getWindow().getDecorView();
            int[] includes = {R.id.include_popular, R.id.include_now_playing, R.id.include_upcoming, R.id.include_top_rate};
            String[] firsts = {"Fathom Road", "River Below the River", "Static Saints", "Keeper of Gray Gardens"};
            for (int i = 0; i < includes.length; i++) {
                RecyclerView list = list(home, includes[i]);
                waitUntil(() -> list.getChildCount() > 0);
                assertEquals(firsts[i], titles(list).get(0));
                // Two end-scrolls before one idle() bring exactly one extra page: 10 first items
                // plus one page of 10 gives 20. The count would be 30 if the second scroll had
                // asked again while the first request was pending.
                toEnd(list);
                toEnd(list);
                idle();
                assertEquals(20, list.getAdapter().getItemCount());
            }

            RecyclerView popular = list(home, R.id.include_popular);
            SERVER.failing.add("movie/popular");
            try {
                // The failed request leaves the count at 20 and re-arms the list, so the next
                // end-scroll below asks for the same page and reaches 30.
                toEnd(popular);
                idle();
            } finally {
                SERVER.failing.remove("movie/popular");
            }
            assertEquals(20, popular.getAdapter().getItemCount());
            toEnd(popular);
            idle();
            assertEquals(30, popular.getAdapter().getItemCount());

            // A connectivity broadcast reloads only what failed; the page that arrived is not
            // fetched again, so the count stays at 30.
            home.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertEquals(30, popular.getAdapter().getItemCount());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void searchOpensTheResults() {
        Activity home = launch();
        SearchView search = home.findViewById(R.id.search_home);
        search.setQuery("night", true);

        Activity results = next(home, MoviesBySearchActivity.class);
        assertEquals(home.getString(R.string.title_results, "night"), results.getTitle().toString());
        RecyclerView movies = results.findViewById(R.id.recycler_movies_result);
        waitUntil(() -> movies.getChildCount() > 0);
        assertEquals(Arrays.asList("Night Harbor", "Midnight Lanterns", "The Long Night Shift"), titles(movies));
    }

    @Test
    public void rateButtonOpensTheStoreOrElseTheWebListing() {
        Activity home = launch();
        home.findViewById(R.id.button_rating).performClick();
        // The first try uses the store's own URI scheme. With activity checks off, Robolectric
        // records the start even though nothing handles it.
        assertEquals("market://details?id=com.alberia.imoviedata", shadowOf(home).getNextStartedActivity().getDataString());

        // No store app: only a browser answers the web listing.
        String web = "https://play.google.com/store/apps/details?id=com.alberia.imoviedata";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered, and only for the web listing.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The store intent then fails and the screen falls back to the web
        // listing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.button_rating).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensTheExitDialog() {
        Activity home = launch();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling only dismisses the dialog; the activity stays open.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The same Dialog object is shown again on the second back press, so the screen keeps one
        // dialog and reuses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonAccept).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * A failed genre load shows its toast; the network's return runs every load again, so each
     * bar it shows hides, the failed lists fill and a loaded list gets its next page.
     */
    @Test
    public void networkLossWarnsAndItsReturnReloadsWhatFailed() {
        // Replies are queued for the main looper, so each idle() below delivers every reload
        // before the counts are read.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Activity home;
            // The genres and upcoming lists fail only during launch; the paths are removed right
            // after, so the reloads on reconnect can succeed.
            SERVER.failing.addAll(Arrays.asList("genre/movie/list", "movie/upcoming"));
            try {
                home = launch();
            } finally {
                SERVER.failing.removeAll(Arrays.asList("genre/movie/list", "movie/upcoming"));
            }
            waitUntil(() -> home.getString(R.string.home_load_genres_failed).equals(ShadowToast.getTextOfLatestToast()));
            View root = home.getWindow().getDecorView();
            int[] includes = {R.id.include_genres, R.id.include_popular, R.id.include_now_playing, R.id.include_upcoming, R.id.include_top_rate};
            RecyclerView popular = list(root, R.id.include_popular);
            RecyclerView upcoming = list(root, R.id.include_upcoming);
            // Popular holds its first page of 10, while the failed upcoming list stays empty.
            assertEquals(10, popular.getAdapter().getItemCount());
            assertEquals(0, upcoming.getAdapter().getItemCount());

            ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
            // The shadow manager now reports a disconnected Wi-Fi network, and the broadcast below
            // makes the screen read that state and show its check-network text.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitUntil(() -> texts(root).contains(home.getString(R.string.home_check_network)));

            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            for (int repeat = 0; repeat < 2; repeat++) {
                // The second time nothing has failed since: no reload.
                home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                idle();
                for (int include : includes) {
                    assertEquals(View.GONE, root.findViewById(include).findViewById(R.id.progressbar_recycler).getVisibility());
                }
                assertTrue(list(root, R.id.include_genres).getAdapter().getItemCount() > 0);
                // Upcoming fills with its first 10 and popular gains its second page (10 + 10), so
                // the reconnect both retries failures and pages on loaded lists. The second pass
                // shows the same counts.
                assertEquals(10, upcoming.getAdapter().getItemCount());
                assertEquals(20, popular.getAdapter().getItemCount());
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /**
     * A callback set after the screen started takes over at its next start; the stop in between
     * releases the receiver that was registered.
     */
    @Test
    public void aNetworkCallbackSetAfterStartTakesOverAtTheNextStart() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        boolean[] told = {false};
        // The callback is set after setup() has already started the screen, so the monitor
        // registered at that start does not use it.
        controller.get().setNetworkCallback(new NetworkMonitor.Callback() {
            @Override public void onNetworkAvailable() { told[0] = true; }
            @Override public void onNetworkUnavailable() { told[0] = true; }
        });
        controller.stop();
        // After stop no receiver of NetworkMonitor type stays registered, so the receiver from the
        // first start was released.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkMonitor));
        controller.start();
        // The broadcast reaches the monitor registered by the second start, and either callback
        // method sets the flag.
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(told[0]);
    }
}
