/*
 * Builds each repository through its factory, as the screens do, and checks it against the local
 * movie-database server started by AppTest. The first test reads each call's first answer
 * synchronously with blockingFirst and compares the joined fields with the exact, ordered values
 * the server returns. The second test marks one path as failing on the server and checks that the
 * error reaches the subscriber as an HTTP 500. The failing set lives on the shared SERVER, so the
 * second test removes its path in finally and leaves other tests unaffected.
 */
package com.alberia.imoviedata.repository;

import static org.junit.Assert.assertEquals;

import com.alberia.imoviedata.AppTest;
import com.alberia.imoviedata.data.model.Movie;
import com.alberia.imoviedata.data.model.Trailer;
import com.alberia.imoviedata.data.model.api.genre.GenreResult;
import com.alberia.imoviedata.data.model.api.movie.MovieResponse;
import com.alberia.imoviedata.data.model.api.people.PeopleResult;
import com.alberia.imoviedata.data.model.api.people.ProfileImage;
import com.alberia.imoviedata.data.model.credit.CreditResult;
import com.alberia.imoviedata.data.source.local.MovieLocalDataSource;
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper;
import com.alberia.imoviedata.data.source.remote.CreditRemoteDataSource;
import com.alberia.imoviedata.data.source.remote.GenreRemoteDataSource;
import com.alberia.imoviedata.data.source.remote.MovieRemoteDataSource;
import com.alberia.imoviedata.data.source.remote.ProductionRemoteDataSource;
import com.alberia.imoviedata.data.source.remote.TrailerRemoteDataSource;
import com.alberia.imoviedata.repository.impl.CreditRepositoryImpl;
import com.alberia.imoviedata.repository.impl.GenreRepositoryImpl;
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl;
import com.alberia.imoviedata.repository.impl.PeopleRepositoryImpl;
import com.alberia.imoviedata.repository.impl.ProductionRepositoryImpl;
import com.alberia.imoviedata.repository.impl.TrailerRepositoryImpl;
import io.reactivex.Observable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;

/**
 * The repositories as the screens build them, against the stand-in. The stand-in answers 401
 * without api_key, and the APIs' absolute URLs (genre list, categories, cast, company, credits)
 * name the real host, so every answer below also shows the key added and the request moved.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest extends AppTest {

    /**
     * Used by both tests, so each gets a movie repository backed by both the remote and the local
     * data source.
     */
    private static MovieRepositoryImpl movies() {
        // As HomeActivity does: the database helper before BaseActivity's factory.
        MoviesDatabaseHelper.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        return MovieRepositoryImpl.Factory.create(MovieRemoteDataSource.Companion.getInstance(),
                MovieLocalDataSource.Companion.getInstance());
    }

    /**
     * Joins the mapped texts with a comma and a space, e.g. ids 101 and 114 give "101, 114".
     */
    private static <T> String join(List<T> list, Function<T, String> text) {
        return list.stream().map(text).collect(Collectors.joining(", "));
    }

    /**
     * Blocks for the first response only and joins its movie ids in the order the server returned
     * them.
     */
    private static String ids(Observable<MovieResponse> call) {
        return join(call.blockingFirst().getResults(), Movie::getId);
    }

    @Test
    public void eachCallReturnsWhatTheStandInComputed() {
        MovieRepositoryImpl movies = movies();
        // The expected strings are ordered, so any reordering of results fails the test.
        assertEquals("101, 114, 104, 108, 123, 118, 129, 103, 111, 115", ids(movies.getTrendingMovies()));
        // Page 2 of the popular list, given as the path and page that HomePresenterImpl's Category
        // passes.
        assertEquals("103, 124, 110, 131, 120, 130, 106, 128, 105, 116", ids(movies.getMoviesByCategory("movie/popular", 2)));
        assertEquals("103, 124, 120, 130, 116, 107", ids(movies.getMoviesByGenre("6")));
        assertEquals("101, 123, 118, 132, 111, 128", ids(movies.getMoviesByCrew("510")));
        assertEquals("129, 114, 101, 123, 108, 111", ids(movies.getPeopleMovies("501")));
        assertEquals("129, 101, 115, 110, 105, 121, 126", ids(movies.getMoviesByProduction("801")));
        assertEquals("123, 113", ids(movies.searchMovies("RIVER")));

        List<GenreResult> genres = GenreRepositoryImpl.Factory.create(GenreRemoteDataSource.Companion.getInstance())
                .getGenres().blockingFirst().getGenres();
        assertEquals("Action, Comedy, Drama, Science Fiction, Thriller, Animation", join(genres, GenreResult::getName));

        CreditResult credits = CreditRepositoryImpl.Factory.create(CreditRemoteDataSource.Companion.getInstance())
                .getCredits("101").blockingFirst().build();
        // Cast entries are checked by name and character, crew entries by id and job.
        assertEquals("Mara Quillon as Inspector Lena Brandt, Teodor Vask as Harbor Master Cole",
                join(credits.getCast(), c -> c.getName() + " as " + c.getCharacter()));
        assertEquals("510 Director, 512 Screenplay, 513 Original Music Composer",
                join(credits.getCrew(), c -> c.getId() + " " + c.getJob()));

        // ProductionResponse.results is read from the production_companies field of the movie
        // answer.
        assertEquals("Lantern Row Films", join(ProductionRepositoryImpl.Factory.create(ProductionRemoteDataSource.Companion.getInstance())
                .getProductionCompanies("123").blockingFirst().getResults(), c -> c.getName()));
        // Trailer keys in the order the server lists them; the detail screen plays only the first
        // one.
        assertEquals("u8jzPde0Igx, Ld6GncfBAep, fJBd0Kh8oOO", join(TrailerRepositoryImpl.Factory.create(TrailerRemoteDataSource.Companion.getInstance())
                .getTrailers("101").blockingFirst().getResults(), Trailer::getKey));

        // Unlike the other factories, PeopleRepositoryImpl's factory takes no data source
        // argument.
        PeopleResult person = PeopleRepositoryImpl.Factory.create().getPersonDetail("509").blockingFirst();
        assertEquals("Hana Okonkwo 1979-02-17 Lagos, Nigeria", person.getName() + " " + person.getBirthday() + " " + person.getPlaceOfBirth());
        assertEquals("/p501.jpg, /p501b.jpg, /p501c.jpg, /p501d.jpg",
                join(PeopleRepositoryImpl.Factory.create().getPersonImages("501").blockingFirst().getProfiles(), ProfileImage::getFilePath));
    }

    @Test
    public void aFailingRequestReachesOnError() {
        // Makes the server fail this path; finally clears it so other tests still get answers even
        // when the assertion fails.
        SERVER.failing.add("search/movie");
        try {
            // test() subscribes with a TestObserver and awaitDone waits up to ten seconds;
            // assertError then requires an HttpException with code 500, the status the server
            // gives a failing path.
            movies().searchMovies("night").test().awaitDone(10, TimeUnit.SECONDS)
                    .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 500);
        } finally {
            SERVER.failing.remove("search/movie");
        }
    }
}
