/*
 * Fetches a person's details, images and movies, and forwards each result to the attached
 * PeopleView. Every load method follows the same path. It subscribes to a repository Observable on
 * the io scheduler and observes on the Android main thread. onNext then goes to the matching view
 * show method and onError to its error method. The four requests are independent, so their results
 * can arrive in any order. The only shared state is the view field, which is read when each
 * callback runs.
 */
package com.alberia.imoviedata.screen.people

import com.alberia.imoviedata.data.model.api.movie.MovieResponse
import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl
import com.alberia.imoviedata.repository.impl.PeopleRepositoryImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PeoplePresenterImpl(private val mPeopleRepository: PeopleRepositoryImpl, private val mMovieRepository: MovieRepositoryImpl) : PeoplePresenter {
    /**
     * This is set by attachView, and while it is null every result and error is dropped.
     */
    private var view: PeopleView? = null

    override fun getPeopleImages(peopleId: String) {
        mPeopleRepository.getPersonImages(peopleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PeopleImages> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PeopleImages) {
                        view?.showPeopleImages(t)
                    }

                    override fun onError(e: Throwable) {
                        view?.showImagesError()
                    }

                    override fun onComplete() {

                    }

                })
    }

    override fun getPeopleDetail(peopleId: String) {
        mPeopleRepository.getPersonDetail(peopleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PeopleResult> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PeopleResult) {
                        view?.showPeopleDetail(t)
                    }

                    override fun onError(e: Throwable) {
                        view?.showDetailError()
                    }

                })
    }

    /**
     * Cast movies come from getPeopleMovies, and crew movies below come from getMoviesByCrew. Both
     * feed the same showMovies, so the view cannot tell which list it received.
     */
    override fun loadCastMovies(peopleId: String) {
        mMovieRepository.getPeopleMovies(peopleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MovieResponse> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: MovieResponse) {
                        // A response with null results shows nothing and does not call
                        // showMoviesError.
                        response.results?.let {
                            view?.showMovies(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.showMoviesError()
                    }

                })
    }

    /**
     * This replaces any earlier view. Pending requests deliver to whatever view is set when their
     * callback runs, not to the view present when they started.
     */
    override fun attachView(view: PeopleView) {
        this.view = view
    }

    override fun loadCrewMovies(crewId: String) {
        mMovieRepository.getMoviesByCrew(crewId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MovieResponse> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: MovieResponse) {
                        response.results?.let {
                            view?.showMovies(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.showMoviesError()
                    }

                })
    }
}
