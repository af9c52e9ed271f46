/*
 * Robolectric tests that drive the movie detail screen through the real home screen: each opens a
 * top-rated card, waits for the detail's separate loads to answer, then checks the shown texts,
 * the trailer and company links, the per-section error states and the favourite toggle. The last
 * test calls the detail presenter directly with a recording view, to see which sections a repeated
 * load asks for. SERVER.failing holds request paths whose loads the tests expect to fail. Each
 * test removes what it added in a finally block, so no later test inherits a failing path. The
 * static helpers are public because the people screen's tests reuse them.
 */
package com.alberia.imoviedata.screen.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alberia.imoviedata.AppTest;
import com.alberia.imoviedata.R;
import com.alberia.imoviedata.base.BaseActivity;
import com.alberia.imoviedata.data.model.Movie;
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper;
import com.alberia.imoviedata.screen.movies.MoviesByFavourite;
import com.alberia.imoviedata.screen.movies.MoviesByProductionActivity;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends AppTest {

    /**
     * Consumes the activity start that the given screen recorded, checks that it targets cls, then
     * builds that screen from the same intent and runs it through setup() (create, start, resume).
     * A screen that started nothing makes intent null and the test fails here.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each included section holds its own recycler_movies, so the search is scoped to the include;
     * a lookup from the whole screen would find whichever copy came first.
     */
    public static RecyclerView list(View parent, int include) {
        return parent.findViewById(include).findViewById(R.id.recycler_movies);
    }

    /**
     * Expected values in these tests show that texts() joins a view tree's texts with " | ", so a
     * section such as the cast reads as its title followed by each name.
     */
    public static String text(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    /** Taps the top-rated movie at this position on the home screen (127, 108, 120 lead). */
    public static DetailActivity openTopRated(Activity home, int position) {
        // A card exists only once the list has laid it out, so the loop waits until the child
        // count passes the asked position.
        RecyclerView topRated = list(home.findViewById(R.id.home_parent), R.id.include_top_rate);
        waitUntil(() -> topRated.getChildCount() > position);
        topRated.getChildAt(position).performClick();
        return next(home, DetailActivity.class);
    }

    @Test
    public void detailShowsMovieSectionsTrailerAndCompanyMovies() {
        // Position 1 of the top-rated list is movie 108, "Glass Meridian".
        DetailActivity detail = openTopRated(launch(), 1);
        assertEquals("Glass Meridian", text(detail, R.id.text_detail_name));
        assertEquals("8.4", text(detail, R.id.text_detail_rate));
        assertEquals("2018-10-05", text(detail, R.id.text_detail_information));
        assertEquals("A physicist sees the same day through two windows.", text(detail, R.id.text_detail_overview));
        View trailer = detail.findViewById(R.id.button_detail_play_trailer);
        RecyclerView cast = list(detail.findViewById(R.id.detail_parent), R.id.include_cast);
        RecyclerView production = list(detail.findViewById(R.id.detail_parent), R.id.include_production);
        // Trailer, cast and production companies load separately and answer later, so the test
        // waits for all three before reading any of them.
        waitUntil(() -> trailer.isEnabled() && cast.getChildCount() > 0 && production.getChildCount() > 0);
        assertEquals("Cast | Mara Quillon | Dr. Ines Calder | Noor Abadi | Theo Calder", text(detail, R.id.include_cast));
        assertEquals("Crew | Sunniva Moe | Director | Dario Vente | Director of Photography | Ada Pellham | Producer",
                text(detail, R.id.include_crew));
        assertEquals("Production companies | Northgate Media", text(detail, R.id.include_production));
        assertEquals("Add to favourites", text(detail, R.id.button_detail_favourite));

        // The trailer button starts an ACTION_VIEW intent for the video page and does not open an
        // app screen, so the intent is read directly and not passed to next().
        trailer.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=vSwMFLZDe1f", play.getDataString());

        // The tap goes to the item's inner button, not the row. The company screen then takes the
        // company name as its title.
        production.getChildAt(0).findViewById(R.id.button_item_production).performClick();
        Activity company = next(detail, MoviesByProductionActivity.class);
        assertEquals("Northgate Media", company.getTitle().toString());
        RecyclerView movies = company.findViewById(R.id.recycler_movies_result);
        waitUntil(() -> movies.getChildCount() > 0);
        // The adapter count covers all seven movies of the company, while getChildCount() counts
        // only the rows laid out so far.
        assertEquals(7, movies.getAdapter().getItemCount());
        assertTrue(items(movies).get(0).startsWith("Vesta Protocol | 7.0"));
    }

    @Test
    public void eachFailedSectionShowsItsError() {
        // With this path failing, every section checked below ends in its error state rather than
        // its content.
        SERVER.failing.add("movie/108");
        try {
            DetailActivity detail = openTopRated(launch(), 1);
            View parent = detail.findViewById(R.id.detail_parent);
            // Each section counts as answered once its progress bar is GONE, or, for the trailer,
            // once the button reads "No trailer available". Only then are the error texts stable
            // enough to assert.
            waitUntil(() -> parent.findViewById(R.id.include_production).findViewById(R.id.progressbar_recycler).getVisibility() == View.GONE
                    && parent.findViewById(R.id.include_cast).findViewById(R.id.progressbar_recycler).getVisibility() == View.GONE
                    && "No trailer available".equals(text(detail, R.id.button_detail_play_trailer)));
            assertFalse(detail.findViewById(R.id.button_detail_play_trailer).isEnabled());
            assertEquals("Could not load the cast", text(detail, R.id.include_cast));
            assertEquals("Could not load the crew", text(detail, R.id.include_crew));
            assertEquals("Could not load the production companies", text(detail, R.id.include_production));
        } finally {
            SERVER.failing.remove("movie/108");
        }
    }

    @Test
    public void favouriteButtonSavesAndRemovesTheMovie() {
        Activity home = launch();
        MoviesDatabaseHelper db = MoviesDatabaseHelper.Companion.getInstance();
        // Favourites left by earlier tests are cleared first, so the favourites screen below lists
        // exactly the one movie saved here.
        for (Movie m : db.getFavourites()) db.deleteFavourite(m);
        DetailActivity detail = openTopRated(home, 0);
        // The favourite tap comes only after the trailer load has answered and enabled its button.
        waitUntil(() -> detail.findViewById(R.id.button_detail_play_trailer).isEnabled());
        detail.findViewById(R.id.button_detail_favourite).performClick();
        waitUntil(() -> "Remove from favourites".equals(text(detail, R.id.button_detail_favourite)));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isFavourite("127"));

        // The favourites screen opens from the home screen, which is still alive under the detail
        // screen.
        home.findViewById(R.id.button_favourite).performClick();
        Activity favourites = next(home, MoviesByFavourite.class);
        RecyclerView saved = favourites.findViewById(R.id.recycler_movies_result);
        waitUntil(() -> saved.getChildCount() > 0);
        assertEquals(List.of("Keeper of Gray Gardens | 8.6 | A gardener keeps his late wife's garden alive. | Remove from favourites"),
                items(saved));

        saved.getChildAt(0).performClick();
        DetailActivity again = next(favourites, DetailActivity.class);
        // The detail opened from a saved favourite still shows its release date.
        assertEquals("2003-10-24", text(again, R.id.text_detail_information));
        waitUntil(() -> "Remove from favourites".equals(text(again, R.id.button_detail_favourite)));
        again.findViewById(R.id.button_detail_favourite).performClick();
        waitUntil(() -> "Add to favourites".equals(text(again, R.id.button_detail_favourite)));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isFavourite("127"));
    }

    @Test
    public void loadAllDetailsAsksAgainOnlyForFailedSectionsAndEmptyTrailersFail() {
        List<String> calls = new ArrayList<>();
        // The presenter gets the app's real repository, so its requests reach the same test server
        // that SERVER.failing controls.
        DetailPresenterImpl presenter = new DetailPresenterImpl(((BaseActivity) launch()).getMovieRepository());
        presenter.attachView((DetailView) Proxy.newProxyInstance(DetailView.class.getClassLoader(),
                new Class<?>[] {DetailView.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        SERVER.failing.add("movie/109/credits");
        try {
            presenter.loadAllDetails("109"); // 109 has no trailers
            // One call per section is expected: trailers fail for lack of trailers, credits fail
            // by the failing path, and productions succeed.
            waitUntil(() -> calls.size() == 3);
            assertEquals(Set.of("showTrailersError", "showCreditsError", "showProductions"), new HashSet<>(calls));

            calls.clear();
            // Failing the movie path as well means a repeated productions request would now report
            // an error. The absent "showProductions" and absent productions error below therefore
            // show that productions were not asked again.
            SERVER.failing.add("movie/109");
            presenter.loadAllDetails("109");
            // Two calls may arrive before a stray third, so the wait also runs at least 500 ms
            // past this point before the set is compared.
            long settled = System.currentTimeMillis() + 500;
            waitUntil(() -> calls.size() >= 2 && System.currentTimeMillis() > settled);
            assertEquals(Set.of("showTrailersError", "showCreditsError"), new HashSet<>(calls));
        } finally {
            SERVER.failing.remove("movie/109/credits");
            SERVER.failing.remove("movie/109");
        }
    }
}
