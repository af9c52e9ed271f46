/*
 * Drives the movie detail screen by filling the attached DetailView from three remote-backed
 * repositories (trailers, credits and production companies) and from the favourite calls of the
 * injected movie repository. attachView must come first, because every result goes through a
 * nullable view reference and is dropped while that reference is null. Each load method resets its
 * own loaded flag, runs the request on the io scheduler and delivers the result on the main
 * thread. The flag is set only when a response arrives, so loadAllDetails repeats just the
 * sections that have not yet loaded.
 */
package com.alberia.imoviedata.screen.detail

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.credit.CreditResponse
import com.alberia.imoviedata.data.model.api.production.ProductionResponse
import com.alberia.imoviedata.data.model.api.trailer.TrailerResponse
import com.alberia.imoviedata.repository.impl.CreditRepositoryImpl
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl
import com.alberia.imoviedata.repository.impl.ProductionRepositoryImpl
import com.alberia.imoviedata.repository.impl.TrailerRepositoryImpl
import com.alberia.imoviedata.data.source.remote.CreditRemoteDataSource
import com.alberia.imoviedata.data.source.remote.ProductionRemoteDataSource
import com.alberia.imoviedata.data.source.remote.TrailerRemoteDataSource
import com.alberia.imoviedata.ui.task.AddFavoriteTask
import com.alberia.imoviedata.ui.task.CheckFavoriteTask
import com.alberia.imoviedata.ui.task.RemoveFavoriteTask

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DetailPresenterImpl(private val movieRepository: MovieRepositoryImpl) : DetailPresenter {

    /**
     * These three repositories are built here from the remote data sources' shared instances; only
     * movieRepository comes from the caller.
     */
    private val productionRepository = ProductionRepositoryImpl.Factory.create(ProductionRemoteDataSource.getInstance())
    private val creditRepository = CreditRepositoryImpl.Factory.create(CreditRemoteDataSource.getInstance())
    private val trailerRepository = TrailerRepositoryImpl.Factory.create(TrailerRemoteDataSource.getInstance())
    private var view: DetailView? = null
    /**
     * Each flag starts false and is reset when its load begins; loadAllDetails reads them to skip
     * sections already filled.
     */
    private var trailersLoaded: Boolean = false
    private var productionsLoaded: Boolean = false
    private var creditsLoaded: Boolean = false

    override fun attachView(view: DetailView) {
        this.view = view
    }

    override fun checkFavorite(movie: Movie) {
        // Tells the view whether the movie is stored as a favourite.
        movieRepository.checkFavourite(movie, object : CheckFavoriteTask.Callback {
            override fun onFound(movie: Movie) {
                view?.showFavorite(movie)
            }

            override fun onNotFound() {
                view?.showNotFavorite()
            }
        })
    }

    /**
     * Example: trailers came back non-empty, credits hit onError and productions arrived, so a
     * second call reloads only credits; a load still in flight is not yet marked loaded, so
     * calling again starts a second request.
     */
    override fun loadAllDetails(movieId: String) {
        if (!trailersLoaded)
            loadTrailers(movieId)
        if (!creditsLoaded)
            loadCredits(movieId)
        if (!productionsLoaded)
            loadProductions(movieId)
    }

    override fun loadTrailers(movieId: String) {
        trailersLoaded = false

        // subscribeOn moves the request to the io scheduler wherever it sits in the chain, and
        // observeOn sends the callbacks to the main thread, so the view is only touched there.
        trailerRepository.getTrailers(movieId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<TrailerResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(trailerResults: TrailerResponse) {
                        // Null results end silently, with the flag left false and neither trailers
                        // nor an error shown; an empty list is reported as an error and also
                        // leaves the flag false, so loadAllDetails retries it.
                        val trailers = trailerResults.results ?: return

                        if (!trailers.isEmpty()) {
                            trailersLoaded = true
                            view?.showTrailers(trailers)
                        } else {
                            view?.showTrailersError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.showTrailersError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun loadCredits(movieId: String) {
        creditsLoaded = false

        creditRepository.getCredits(movieId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<CreditResponse> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(creditResults: CreditResponse) {
                        // Here the flag is set before the payload is checked, so a response whose
                        // build() returns null counts as loaded, shows nothing and is not retried
                        // by loadAllDetails.
                        creditsLoaded = true
                        val credits = creditResults.build() ?: return
                        view?.showCredits(credits)
                    }

                    // An error leaves creditsLoaded false, so the next loadAllDetails requests
                    // credits again.
                    override fun onError(e: Throwable) {
                        view?.showCreditsError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun loadProductions(movieId: String) {
        productionsLoaded = false

        productionRepository.getProductionCompanies(movieId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ProductionResponse> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(productionResults: ProductionResponse) {
                        // Any response is marked loaded, including one with null results, which
                        // then shows nothing; an empty list is passed to the view unchanged.
                        productionsLoaded = true
                        val productions = productionResults.results ?: return
                        view?.showProductions(productions)
                    }

                    override fun onError(e: Throwable) {
                        view?.showProductionsError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * The movie is handed back to the view on success so it can update that movie's state; failure
     * carries no details.
     */
    override fun addToFavorites(movie: Movie) {
        movieRepository.addFavourite(movie, object : AddFavoriteTask.Callback {
            override fun onSuccess() {
                view?.showFavoriteAdded(movie)
            }

            override fun onFailure() {
                view?.showFavoriteAddFailed()
            }
        })
    }

    override fun removeFromFavorites(movie: Movie) {
        movieRepository.removeFavourite(movie, object : RemoveFavoriteTask.Callback {
            override fun onSuccess() {
                view?.showFavoriteRemoved(movie)
            }

            override fun onFailure() {
                view?.showFavoriteRemoveFailed()
            }
        })
    }
}
