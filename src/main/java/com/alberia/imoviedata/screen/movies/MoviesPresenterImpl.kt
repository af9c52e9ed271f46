/*
 * Turns repository requests into MoviesView callbacks. The network lists come back as Observables,
 * which run on the io scheduler and deliver on the Android main thread. Each non-null results list
 * goes to onGetMoviesSuccess, and any error goes to onMoviesError. Favourites use the repository's
 * callback-based calls instead, and the favourite list is flagged with isFromFavourite so the view
 * can tell it apart.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.movie.MovieResponse
import com.alberia.imoviedata.repository.MovieListCallback
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl
import com.alberia.imoviedata.ui.task.AddFavoriteTask
import com.alberia.imoviedata.ui.task.RemoveFavoriteTask
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MoviesPresenterImpl(private val mMovieRepository: MovieRepositoryImpl) : MoviesPresenter {

    /**
     * Stays null until attachView runs. All callbacks use safe calls, so results that arrive before
     * a view is set are ignored.
     */
    private var view: MoviesView? = null

    /**
     * Replaces any earlier view, so later callbacks, including those of requests already running,
     * go to whichever view was set last.
     */
    override fun attachView(view: MoviesView) {
        this.view = view
    }

    override fun loadMoviesByCast(peopleId: String) {
        subscribeMovies(mMovieRepository.getPeopleMovies(peopleId))
    }

    override fun loadMoviesByCrew(crewId: String) {
        // Builds the same io-to-main-thread pipeline as subscribeMovies, but inline, and it does
        // not print the stack trace on error.
        mMovieRepository.getMoviesByCrew(crewId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MovieResponse> {
                // The Disposable is not stored, so the request runs until it completes or fails.
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: MovieResponse) {
                    val movieList = response.results
                    // A response whose results are null makes no view call at all, so the view
                    // gets neither success nor error.
                    if (movieList != null) {
                        view?.onGetMoviesSuccess(movieList)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onMoviesError()
                }

                override fun onComplete() {}
            })
    }

    override fun searchMovies(query: String) {
        // Uses the same pipeline as crew loading. The query reaches the repository unchanged.
        mMovieRepository.searchMovies(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MovieResponse> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: MovieResponse) {
                    val movieList = response.results
                    if (movieList != null) {
                        view?.onGetMoviesSuccess(movieList)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onMoviesError()
                }

                override fun onComplete() {}
            })
    }

    override fun loadMoviesByGenre(genreId: String) {
        // Uses the same pipeline again. A null results list is skipped, as in the other loaders.
        mMovieRepository.getMoviesByGenre(genreId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MovieResponse> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: MovieResponse) {
                    val movieList = response.results
                    if (movieList != null) {
                        view?.onGetMoviesSuccess(movieList)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onMoviesError()
                }

                override fun onComplete() {}
            })
    }

    override fun loadFavouriteMovies() {
        // No scheduler is set here, so loadFavourites decides which thread these callbacks run on.
        mMovieRepository.loadFavourites(object : MovieListCallback {
            override fun onLoaded(movies: List<Movie>) {
                // Only this path passes true. The network loaders rely on the default of false.
                view?.onGetMoviesSuccess(movies,  isFromFavourite = true)
            }

            override fun onError() {
                view?.onMoviesError()
            }
        })
    }

    override fun loadMoviesByProduction(companyId: String) {
        subscribeMovies(mMovieRepository.getMoviesByProduction(companyId))
    }

    /**
     * Shared by cast and production loading. It subscribes on io, observes on the main thread and
     * forwards every non-null results list; an empty list still counts as success.
     */
    private fun subscribeMovies(movies: Observable<MovieResponse>) {
        movies.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MovieResponse> {
                override fun onSubscribe(d: Disposable) {

                }

                // If the Observable emits more than once, each emission calls onGetMoviesSuccess
                // again with that response's list.
                override fun onNext(movieResults: MovieResponse) {
                    val movieList = movieResults.results
                    if (movieList != null) {
                        view?.onGetMoviesSuccess(movieList)
                    }
                }

                override fun onError(e: Throwable) {
                    // Only this pipeline logs the stack trace before telling the view.
                    e.printStackTrace()
                    view?.onMoviesError()
                }

                override fun onComplete() {}
            })
    }

    override fun removeFavourite(movie: Movie) {
        // The same movie instance is passed back on success, so the view learns which movie was
        // removed.
        mMovieRepository.removeFavourite(movie, object : RemoveFavoriteTask.Callback {
            override fun onSuccess() {
                view?.onFavouriteRemoved(movie)
            }

            override fun onFailure() {
                view?.onFavouriteRemoveFailed()
            }
        })
    }

    override fun addFavourite(movie: Movie) {
        // As with removal, the added movie is echoed to the view on success, and failure reports
        // no details.
        mMovieRepository.addFavourite(movie, object : AddFavoriteTask.Callback {
            override fun onSuccess() {
                view?.onFavouriteAdded(movie)
            }

            override fun onFailure() {
                view?.onFavouriteAddFailed()
            }
        })
    }

}
