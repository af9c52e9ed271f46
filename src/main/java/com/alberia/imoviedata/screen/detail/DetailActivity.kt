/*
 * Shows one movie passed in the launching intent and fills three list sections and a trailer
 * button from what DetailPresenterImpl delivers. onCreate reads the movie, binds its fixed fields
 * and wires each section to its adapter. It then creates the presenter, attaches itself, and asks
 * for the favourite state and all details. The presenter answers through the DetailView methods
 * below, with one success or error call per section. The movie object is shared state:
 * setFavourite writes its favorite flag, and the favourite button reads that flag to choose
 * between adding and removing.
 */
package com.alberia.imoviedata.screen.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.IdName
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.Trailer
import com.alberia.imoviedata.data.model.credit.Credit
import com.alberia.imoviedata.data.model.credit.CreditResult
import com.alberia.imoviedata.data.model.credit.Crew
import com.alberia.imoviedata.screen.movies.MoviesByProductionActivity
import com.alberia.imoviedata.screen.people.PeopleActivity
import com.alberia.imoviedata.ui.ImageLoader
import com.alberia.imoviedata.ui.NetworkMonitor
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_detail.*

class DetailActivity : BaseActivity(), DetailView {

    private var presenter: DetailPresenter? = null
    private lateinit var movie: Movie
    // Empty until showTrailers arrives, and a click on the play button does nothing while it is
    // empty.
    private var trailers: List<Trailer> = emptyList()
    // A cast click opens the person screen marked as cast; a null credit or null id is ignored.
    private val creditAdapter = CreditAdapter(this, object : CreditAdapter.OnCreditClickListener {
        override fun onCreditClick(credit: Credit?) {
            credit?.id?.let { startActivity(PeopleActivity.createIntent(this@DetailActivity, it, isCast = true)) }
        }
    })
    // A crew click opens the person screen without the isCast argument.
    private val crewAdapter = CrewAdapter(this, object : CrewAdapter.OnCrewClickListener {
        override fun onCrewClick(member: Crew?) {
            member?.id?.let { startActivity(PeopleActivity.createIntent(this@DetailActivity, it)) }
        }
    })
    // A company click opens the list of that company's movies; createIntent carries the company's
    // id and name.
    private val productionAdapter = ProductionAdapter(this, object : ProductionAdapter.OnProductionClickListener {
        override fun onProductionClick(production: IdName?) {
            production?.let { startActivity(MoviesByProductionActivity.createIntent(this@DetailActivity, it)) }
        }
    })

    companion object {
        private const val BUNDLE_MOVIE = "BUNDLE_MOVIE"

        // The movie travels as a Parcelable extra under BUNDLE_MOVIE, and onCreate reads it back.
        fun createIntent(context: Context, movie: Movie) =
                Intent(context, DetailActivity::class.java).putExtra(BUNDLE_MOVIE, movie)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // The !! throws a NullPointerException when the activity is started without this extra,
        // e.g. not through createIntent.
        movie = intent.getParcelableExtra(BUNDLE_MOVIE)!!
        setSupportActionBar(toolbar_detail)
        toolbar_detail.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar_detail.setNavigationOnClickListener { finish() }

        text_detail_name.text = movie.title
        text_detail_rate.text = movie.voteAverage
        text_detail_information.text = movie.releaseDate
        text_detail_overview.text = movie.overview
        // A null backdrop path is passed as an empty string instead of null, with the dark colour
        // as placeholder.
        ImageLoader.loadImage(image_detail_movie, movie.backdropPath ?: "", R.color.cardview_dark_background, true)

        // Titles are set now; each progress bar stays until the matching show or error call hides
        // it through showSectionResult.
        setupSection(include_cast, R.string.title_cast, creditAdapter)
        setupSection(include_crew, R.string.title_crew, crewAdapter)
        setupSection(include_production, R.string.title_production, productionAdapter)
        button_detail_play_trailer.setOnClickListener {
            // Only the first trailer is played; its key becomes the v parameter of the YouTube
            // watch address, which is opened with ACTION_VIEW.
            trailers.firstOrNull()?.let {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=${it.key}")))
            }
        }
        button_detail_favourite.setOnClickListener {
            // The current flag decides the action; the flag changes only after the presenter
            // reports success through showFavoriteAdded or showFavoriteRemoved.
            if (movie.favorite) presenter?.removeFromFavorites(movie) else presenter?.addToFavorites(movie)
        }

        // The view is attached before any request is made, so every answer has a view to reach.
        presenter = DetailPresenterImpl(getMovieRepository()).also { it.attachView(this) }
        presenter?.checkFavorite(movie)
        // A null movie id is sent as an empty string.
        presenter?.loadAllDetails(movie.id ?: "")

        // Sections that failed are asked for again when the network comes back.
        setNetworkCallback(object : NetworkMonitor.Callback {
            override fun onNetworkAvailable() {
                presenter?.loadAllDetails(movie.id ?: "")
            }

            override fun onNetworkUnavailable() {
                Snackbar.make(detail_parent, R.string.home_check_network, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    // The include layouts share their child ids, so each lookup runs on the include view.
    private fun setupSection(section: View, title: Int, adapter: RecyclerView.Adapter<*>) {
        section.findViewById<TextView>(R.id.text_recycler_title).setText(title)
        section.findViewById<RecyclerView>(R.id.recycler_movies).adapter = adapter
    }

    // Ends a section's loading with its title, or with its error in the title's place.
    private fun showSectionResult(section: View, text: Int) {
        section.findViewById<ProgressBar>(R.id.progressbar_recycler).visibility = View.GONE
        section.findViewById<TextView>(R.id.text_recycler_title).setText(text)
    }

    private fun setFavourite(favourite: Boolean) {
        // The flag is written back into the shared movie, so the next click on the favourite
        // button takes the opposite action.
        movie.favorite = favourite
        button_detail_favourite.setText(if (favourite) R.string.favourite_remove else R.string.favourite_add)
    }

    override fun showFavorite(movie: Movie) = setFavourite(true)

    override fun showNotFavorite() = setFavourite(false)

    override fun showTrailers(trailers: List<Trailer>) {
        this.trailers = trailers
        // Re-enables the button in case an earlier showTrailersError disabled it.
        button_detail_play_trailer.isEnabled = true
        button_detail_play_trailer.setText(R.string.detail_play_trailer)
    }

    override fun showTrailersError() {
        button_detail_play_trailer.isEnabled = false
        button_detail_play_trailer.setText(R.string.detail_trailer_failed)
    }

    // One credits answer serves two sections, so cast and crew finish loading together and each
    // takes its own list.
    override fun showCredits(credits: CreditResult) {
        showSectionResult(include_cast, R.string.title_cast)
        showSectionResult(include_crew, R.string.title_crew)
        creditAdapter.setCredits(credits.cast)
        crewAdapter.setCrew(credits.crew)
    }

    // Both sections show their own failure text in place of the title.
    override fun showCreditsError() {
        showSectionResult(include_cast, R.string.detail_cast_failed)
        showSectionResult(include_crew, R.string.detail_crew_failed)
    }

    override fun showProductions(productions: List<IdName>) {
        showSectionResult(include_production, R.string.title_production)
        productionAdapter.setProductions(productions)
    }

    override fun showProductionsError() {
        showSectionResult(include_production, R.string.detail_production_failed)
    }

    // The flag and button text change only here, after the presenter reports that the change was
    // stored.
    override fun showFavoriteAdded(movie: Movie) {
        setFavourite(true)
        Toast.makeText(this, R.string.favourite_added, Toast.LENGTH_SHORT).show()
    }

    override fun showFavoriteAddFailed() {
        Toast.makeText(this, R.string.favourite_add_failed, Toast.LENGTH_SHORT).show()
    }

    override fun showFavoriteRemoved(movie: Movie) {
        setFavourite(false)
        Toast.makeText(this, R.string.favourite_removed, Toast.LENGTH_SHORT).show()
    }

    override fun showFavoriteRemoveFailed() {
        Toast.makeText(this, R.string.favourite_remove_failed, Toast.LENGTH_SHORT).show()
    }
}
