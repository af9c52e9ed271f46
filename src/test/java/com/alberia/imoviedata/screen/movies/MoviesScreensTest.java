/*
 * Robolectric tests of the movie-list screens (by genre, favourites, cast, crew and search)
 * reached either from the home screen or by building their intents directly. Each list is read
 * only after the screen's progress bar has left the visible state, which cards() waits for. The
 * favourite tests clear the database's favourites first and toggle a card's button, checking both
 * the card text and the toast. One step sets the database helper instance to null to force a
 * failed removal and restores it in finally. Failing search paths are added to SERVER.failing and
 * removed in finally.
 */
package com.alberia.imoviedata.screen.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.alberia.imoviedata.AppTest;
import com.alberia.imoviedata.R;
import com.alberia.imoviedata.data.model.Movie;
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper;
import com.alberia.imoviedata.screen.detail.DetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoviesScreensTest extends AppTest {
    /**
     * A card's texts joined by " | ": title, rating, overview. The favourite button's text follows
     * when present.
     */
    private static final String NIGHT_HARBOR = "Night Harbor | 7.9 | A detective follows a missing ferry through one long night.";

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks the intent's target before building, so a screen that started the wrong activity
        // fails here and not later on a missing view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    /** The list of a movies screen, once its answer (movies or error) has come. */
    static RecyclerView cards(Activity screen) {
        // 0 is View.VISIBLE, so the wait ends when the bar turns INVISIBLE or GONE, after either
        // movies or an error.
        waitUntil(() -> screen.findViewById(R.id.progressbar_movies).getVisibility() != 0);
        return screen.findViewById(R.id.recycler_movies_result);
    }

    private static void tapFavourite(RecyclerView cards, String word, String toast) {
        cards.getChildAt(0).findViewById(R.id.button_card_favourite).performClick();
        // The toggle answers asynchronously, so the test waits for the first card's last text to
        // change to the expected button label before reading the toast.
        waitUntil(() -> items(cards).get(0).endsWith(word));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genreListFavouriteButtonsAndFavouritesScreen() {
        Activity home = launch();
        MoviesDatabaseHelper db = MoviesDatabaseHelper.Companion.getInstance();
        // Favourites left by earlier tests are cleared first, so the favourites screen lists only
        // what this test saves.
        for (Movie m : db.getFavourites()) db.deleteFavourite(m);
        RecyclerView genres = home.findViewById(R.id.include_genres).findViewById(R.id.recycler_movies);
        waitUntil(() -> genres.getChildCount() > 2);
        // Genre item 2 is Drama, which opens with "Drama" as its title.
        genres.getChildAt(2).performClick();
        MoviesByGenreActivity drama = next(home, MoviesByGenreActivity.class);
        assertEquals("Drama", drama.getTitle().toString());
        RecyclerView dramaCards = cards(drama);
        assertEquals(9, dramaCards.getAdapter().getItemCount());
        assertEquals(NIGHT_HARBOR + " | Add to favourites", items(dramaCards).get(0));

        tapFavourite(dramaCards, "Remove from favourites", "Added to favourites");
        assertTrue(db.isFavourite("101"));

        home.findViewById(R.id.button_favourite).performClick();
        MoviesByFavourite favourites = next(home, MoviesByFavourite.class);
        assertEquals("Favourite movies", favourites.getTitle().toString());
        RecyclerView saved = cards(favourites);
        assertEquals(List.of(NIGHT_HARBOR + " | Remove from favourites"), items(saved));
        // Without the database helper the removal fails and says so.
        MoviesDatabaseHelper.Companion.setInstance(null);
        try {
            saved.getChildAt(0).findViewById(R.id.button_card_favourite).performClick();
            waitUntil(() -> "Could not remove from favourites".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MoviesDatabaseHelper.Companion.setInstance(db);
        }
        // After the restore, the same card's button removes the movie normally.
        tapFavourite(saved, "Add to favourites", "Removed from favourites");
        assertFalse(db.isFavourite("101"));

        home.findViewById(R.id.button_favourite).performClick();
        // An empty favourites list ends with the same "Could not load the movies" toast as a
        // failed load.
        assertEquals(0, cards(next(home, MoviesByFavourite.class)).getAdapter().getItemCount());
        assertEquals("Could not load the movies", ShadowToast.getTextOfLatestToast());

        // The drama screen under the favourites screen still responds: its card 1 opens the detail
        // of "River Below the River".
        dramaCards.getChildAt(1).performClick();
        DetailActivity detail = next(drama, DetailActivity.class);
        assertEquals("River Below the River", texts(detail.findViewById(R.id.text_detail_name)));
    }

    @Test
    public void castAndCrewScreensListTheirMoviesAndAFailedListSaysSo() {
        Activity home = launch();
        // Each row pairs a person id with the start of the first card expected on that person's
        // screen.
        String[][] screens = {{"501", "Fathom Road | 5.5"}, {"510", "Night Harbor | 7.9"}};
        Class<?>[] classes = {MoviesByCastActivity.class, MoviesByCrewActivity.class};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(home, classes[i]).putExtra("BUNDLE_PEOPLE_ID", screens[i][0]);
            // A non-null resolve shows the manifest declares each screen for an explicit intent.
            assertNotNull(home.getPackageManager().resolveActivity(intent, 0));
            RecyclerView list = cards(start(classes[i].asSubclass(Activity.class), intent));
            assertEquals(6, list.getAdapter().getItemCount());
            assertTrue(items(list).get(0).startsWith(screens[i][1]));
        }

        SERVER.failing.add("search/movie");
        try {
            // The search screen's own factory builds the intent from the query.
            Activity failed = start(MoviesBySearchActivity.class, MoviesBySearchActivity.Companion.createIntent(home, "night"));
            assertEquals(0, cards(failed).getAdapter().getItemCount());
            assertEquals("Could not load the movies", ShadowToast.getTextOfLatestToast());
        } finally {
            SERVER.failing.remove("search/movie");
        }
    }
}
