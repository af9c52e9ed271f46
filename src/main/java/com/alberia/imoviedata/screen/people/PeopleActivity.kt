/*
 * Shows one person's profile screen, with photo, name, birthday, birthplace, biography, a strip of
 * profile images and a list of linked movies. onCreate sets the layout, builds and attaches the
 * presenter, then reads the intent extras to start the loads. The presenter calls back into the
 * show methods on the main thread, and those methods fill the views. The error callbacks do
 * nothing, so a failed load leaves that part of the screen empty.
 */
package com.alberia.imoviedata.screen.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult
import com.alberia.imoviedata.repository.impl.PeopleRepositoryImpl
import com.alberia.imoviedata.screen.detail.DetailActivity
import com.alberia.imoviedata.screen.home.adapter.MovieAdapter
import com.alberia.imoviedata.screen.people.adapter.PeopleImageAdapter
import com.alberia.imoviedata.ui.ImageLoader
import kotlinx.android.synthetic.main.activity_people_detail.*

class PeopleActivity : BaseActivity(), PeopleView {

    companion object {
        private const val BUNDLE_PEOPLE_ID = "BUNDLE_PEOPLE_ID"
        private const val BUNDLE_PEOPLE_IS_CAST = "BUNDLE_PEOPLE_IS_CAST"

        /**
         * isCast defaults to false, so callers that omit it get the crew movie list.
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
         * stacking a new one.
         */
        fun createIntent(context: Context, peopleId: String, isCast: Boolean = false) =
            Intent(context, PeopleActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(BUNDLE_PEOPLE_ID, peopleId)
                putExtra(BUNDLE_PEOPLE_IS_CAST, isCast)

            }
    }

    private var presenter: PeoplePresenter? = null

    private fun getPeopleRepository() = PeopleRepositoryImpl.create()

    // Nothing is loaded when the extras or the id are missing. Each presenter call is skipped
    // while presenter is still null, so initPresenter has to run before this.
    private fun loadIntentExtras() {
        intent?.extras?.let { bundle ->
            //get id
            bundle.getString(BUNDLE_PEOPLE_ID)?.let { id ->
                presenter?.getPeopleDetail(id)
                presenter?.getPeopleImages(id)

                // A missing flag reads as false, so only an intent built with isCast = true loads
                // cast movies. Everything else loads crew movies.
                if (bundle.getBoolean(BUNDLE_PEOPLE_IS_CAST, false)) presenter?.loadCastMovies(id) else presenter?.loadCrewMovies(id)
            }
        }
    }

    private fun setupToolbar() {
        toolbar_people.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar_people.setTitleTextColor(ContextCompat.getColor(this, R.color.color_white))
        toolbar_people.title = "Profiles"
        setSupportActionBar(toolbar_people)
        toolbar_people.setNavigationOnClickListener { finish() }
    }

    // setupToolbar runs here, which is after setContentView in onCreate, because toolbar_people
    // only resolves once the layout is inflated.
    private fun initPresenter() {
        presenter = PeoplePresenterImpl(getPeopleRepository(), getMovieRepository())
        presenter?.attachView(this)
        setupToolbar()
    }

    override fun showPeopleDetail(people: PeopleResult) {
        ImageLoader.loadImage(imagePeopleDetail, people.profilePath
                ?: "", R.color.cardview_dark_background, true)
        textPeopleName.text = people.name
        textPeopleBirthday.text = people.birthday
        textPeopleCountry.text = people.placeOfBirth
        textBiography.text = people.biography
    }

    // Each call builds a new adapter and replaces the old one, so the list holds only the latest
    // batch and does not add to it.
    override fun showMovies(movies: List<Movie>) {
        val adapter = MovieAdapter(this, object : MovieAdapter.OnMovieClickListener {
            override fun onMovieClick(movie: Movie?) {
                startActivity(DetailActivity.createIntent(this@PeopleActivity, movie!!))
            }

        })

        adapter.addMovies(movies)

        recycler_movies.adapter = adapter
    }

    override fun showMoviesError() {
    }

    // The order matters. The layout must exist before the toolbar is set up, and the presenter
    // must be attached before loadIntentExtras starts the requests.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_detail)
        initPresenter()
        loadIntentExtras()
    }

    override fun showDetailError() {
    }

    // As with showMovies, a fresh adapter replaces any earlier one. Only images.profiles is shown.
    override fun showPeopleImages(images: PeopleImages) {
        val adapter = PeopleImageAdapter(this)

        adapter.addImages(images.profiles)

        recycler_image.adapter = adapter
    }

    override fun showImagesError() {
    }
}
