/*
 * Robolectric test that reaches the person screen from a movie's detail, through both the cast and
 * crew lists. It reuses the detail tests' helpers to open top-rated movie 0 and to follow each
 * started intent. The person screen loads its details, pictures and movie list separately, so the
 * test waits for all three before asserting. The detail screen stays alive after the cast member's
 * screen opens, so its crew list is tapped afterwards from the same parent view.
 */
package com.alberia.imoviedata.screen.people;

import static com.alberia.imoviedata.screen.detail.DetailActivityTest.list;
import static com.alberia.imoviedata.screen.detail.DetailActivityTest.next;
import static com.alberia.imoviedata.screen.detail.DetailActivityTest.openTopRated;
import static com.alberia.imoviedata.screen.detail.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alberia.imoviedata.AppTest;
import com.alberia.imoviedata.R;
import com.alberia.imoviedata.screen.detail.DetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest extends AppTest {

    @Test
    public void castAndCrewOpenThePersonScreen() {
        DetailActivity detail = openTopRated(launch(), 0);
        View parent = detail.findViewById(R.id.detail_parent);
        RecyclerView cast = list(parent, R.id.include_cast);
        // Cast item 1 is the one tapped, so the wait needs at least two laid-out rows.
        waitUntil(() -> cast.getChildCount() > 1);
        cast.getChildAt(1).performClick();
        PeopleActivity hana = next(detail, PeopleActivity.class);
        RecyclerView movies = hana.findViewById(R.id.recycler_movies);
        RecyclerView pictures = hana.findViewById(R.id.recycler_image);
        // The biography is checked for length because its view exists empty before the person
        // details arrive.
        waitUntil(() -> movies.getChildCount() > 0 && pictures.getChildCount() > 0 && text(hana, R.id.textBiography).length() > 0);
        assertEquals("Hana Okonkwo | 1979-02-17 | Lagos, Nigeria | Hana Okonkwo directs animated and action films and sometimes acts.",
                text(hana, R.id.textPeopleName) + " | " + text(hana, R.id.textPeopleBirthday) + " | "
                        + text(hana, R.id.textPeopleCountry) + " | " + text(hana, R.id.textBiography));
        // All four pictures are counted through the adapter, not only the ones laid out.
        assertEquals(4, pictures.getAdapter().getItemCount());
        assertEquals(List.of("Summer of Loose Ends | 6.4", "Ember Street | 8.0", "Keeper of Gray Gardens | 8.6"), items(movies));
        movies.getChildAt(0).performClick();
        assertEquals("Summer of Loose Ends", text(next(hana, DetailActivity.class), R.id.text_detail_name));

        // The parent still belongs to the first detail screen, so this taps that movie's first
        // crew member.
        list(parent, R.id.include_crew).getChildAt(0).performClick();
        PeopleActivity sunniva = next(detail, PeopleActivity.class);
        RecyclerView directed = sunniva.findViewById(R.id.recycler_movies);
        waitUntil(() -> directed.getChildCount() > 0 && text(sunniva, R.id.textPeopleName).length() > 0);
        assertEquals("Sunniva Moe", text(sunniva, R.id.textPeopleName));
        // The directed list holds 9 movies in its adapter, though fewer rows may be laid out.
        assertEquals(9, directed.getAdapter().getItemCount());
        assertEquals("Vesta Protocol | 7.0", items(directed).get(0));
    }
}
