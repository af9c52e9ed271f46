package com.alberia.imoviedata.screen.home

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.genre.ListGenreResult
import com.alberia.imoviedata.data.model.api.movie.MovieResponse
import com.alberia.imoviedata.data.source.remote.GenreRemoteDataSource
import com.alberia.imoviedata.repository.impl.GenreRepositoryImpl
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads trending, the genres and the four paged lists. A load that fails is remembered, and
 * isNetworkAvailable then runs them all again.
 */
class HomePresenterImpl(private val mMovieRepository: MovieRepositoryImpl) : HomePresenter {

    private val genreRepository = GenreRepositoryImpl.Factory.create(GenreRemoteDataSource.getInstance())
    private var view: HomeView? = null
    private val failedLoads = LinkedHashSet<() -> Unit>()

    private val popular = Category("movie/popular", { v, m -> v.showPopular(m) }, { it.hidePopularLoading() })
    private val nowPlaying = Category("movie/now_playing", { v, m -> v.showNowPlaying(m) }, { it.hideNowPlayingLoading() })
    private val upcoming = Category("movie/upcoming", { v, m -> v.showUpcoming(m) }, { it.hideUpcomingLoading() })
    private val topRated = Category("movie/top_rated", { v, m -> v.showTopRated(m) }, { it.hideTopRatedLoading() })

    override fun attachView(view: HomeView) {
        this.view = view
    }

    override fun start() {
        loadTrending()
        loadGenres()
        loadPopular()
        loadNowPlaying()
        loadUpcoming()
        loadTopRated()
    }

    override fun loadPopular() = popular.load()

    override fun loadNowPlaying() = nowPlaying.load()

    override fun loadUpcoming() = upcoming.load()

    override fun loadTopRated() = topRated.load()

    /**
     * When any load has failed since the last call, runs every load again (each paged list's
     * next page, or the page that failed), so each progress bar gets its result; answers whether
     * there was any.
     */
    override fun isNetworkAvailable(): Boolean {
        if (failedLoads.isEmpty()) return false
        failedLoads.clear()
        start()
        return true
    }

    private fun loadTrending() {
        mMovieRepository.getTrendingMovies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MovieResponse> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(response: MovieResponse) {
                        val movies = response.results
                        if (movies != null) view?.showTrending(movies.toMutableList()) else view?.onNoData()
                    }

                    override fun onError(e: Throwable) {
                        failedLoads.add(::loadTrending)
                        view?.onNoData()
                    }

                    override fun onComplete() {}
                })
    }

    private fun loadGenres() {
        genreRepository.getGenres()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ListGenreResult> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(result: ListGenreResult) {
                        view?.showGenres(result.genres.orEmpty().toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        failedLoads.add(::loadGenres)
                        view?.showGenresError()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * One paged list: the API path MovieApi inserts, and the view calls for its results and for
     * a failed page. The page advances only when it arrives, so a failed one is asked for again;
     * once it arrives (e.g. asked again by scrolling) it no longer counts as failed.
     */
    private inner class Category(private val path: String,
                                 private val show: (HomeView, MutableList<Movie>) -> Unit,
                                 private val hideLoading: (HomeView) -> Unit) {
        private var page = 1

        fun load() {
            mMovieRepository.getMoviesByCategory(path, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<MovieResponse> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(response: MovieResponse) {
                            page++
                            failedLoads.remove(::load)
                            view?.let { show(it, response.results.orEmpty().toMutableList()) }
                        }

                        override fun onError(e: Throwable) {
                            failedLoads.add(::load)
                            view?.let { hideLoading(it) }
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
