/*
 * Builds the home screen: a trending slider, four paged movie rows (popular, now playing,
 * upcoming, top rated), a genre row, a search toolbar and an exit dialog. A presenter supplies the
 * data and calls back through the HomeView methods implemented here. onCreate attaches the view to
 * the presenter, builds the adapters, wires each row to its adapter, progress bar and scroll
 * listener, and calls start last. Every paged row shares one pattern: scrolling to the end
 * triggers the row's load method and shows its spinner, and each show or hide callback for that
 * row resets the listener's loadTriggered flag.
 */
package com.alberia.imoviedata.screen.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ContentViewEvent
import com.crashlytics.android.answers.SearchEvent
import com.google.android.material.snackbar.Snackbar
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.genre.GenreResult
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper
import com.alberia.imoviedata.screen.detail.DetailActivity
import com.alberia.imoviedata.screen.home.adapter.MovieAdapter
import com.alberia.imoviedata.screen.home.adapter.SliderAdapter
import com.alberia.imoviedata.screen.movies.MoviesByFavourite
import com.alberia.imoviedata.screen.movies.MoviesByGenreActivity
import com.alberia.imoviedata.screen.movies.MoviesBySearchActivity
import com.alberia.imoviedata.ui.EndlessScrollListener
import com.alberia.imoviedata.ui.NetworkMonitor
import com.yarolegovich.discretescrollview.DSVOrientation
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), HomeView {
    private var presenter: HomePresenter? = null
    private var popularAdapter: MovieAdapter? = null
    private var nowPlayingAdapter: MovieAdapter? = null
    private var topRatedAdapter: MovieAdapter? = null
    private var upcomingAdapter: MovieAdapter? = null
    private var genresAdapter: GenresAdapter? = null
    private var popularProgress: ProgressBar? = null
    private var nowPlayingProgress: ProgressBar? = null
    private var upcomingProgress: ProgressBar? = null
    private var topRatedProgress: ProgressBar? = null
    private var genresProgress: ProgressBar? = null
    private var nowPlayingScrollListener: EndlessScrollListener? = null
    private var popularScrollListener: EndlessScrollListener? = null
    private var upcomingScrollListener: EndlessScrollListener? = null
    private var topRatedScrollListener: EndlessScrollListener? = null
    private var exitDialog: Dialog? = null
    private var exitDialogView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Called only for its side effect; the returned value is not kept.
        MoviesDatabaseHelper.getOrCreate(this)

        // The view is attached through attachView before any load can be triggered.
        presenter = HomePresenterImpl(getMovieRepository()).also { it.attachView(this) }

        // Adapters must exist before the row setups below, since each setup hands its adapter
        // field to a RecyclerView; swapped, the rows would be given null adapters.
        setupAdapters()
        setupPopular()
        setupNowPlaying()
        setupUpcoming()
        setupTopRated()
        setupGenres()
        setupSearch()
        setupNetworkCheck()
        setupExitDialog()

        // start comes last so any callback it causes finds the adapters, spinners and scroll
        // listeners already set; earlier, the ?. calls in the show methods would silently do
        // nothing.
        presenter?.start()
    }

    override fun onNoData() {
    }

    // A new SliderAdapter is created and attached on every call, so each call replaces the
    // trending items instead of adding to them.
    override fun showTrending(movies: MutableList<Movie>) {
        val adapter = SliderAdapter(this, object : SliderAdapter.OnSliderClickListener {
            // A null movie is ignored; only a real movie logs the view event and opens the detail
            // screen.
            override fun onSliderClick(movie: Movie?) {
                if (movie != null) {
                    Answers.getInstance().logContentView(ContentViewEvent()
                            .putContentId("SCREEN")
                            .putContentName("TRENDING_MOVIES")
                            .putContentType("SCREEN"))
                    startActivity(DetailActivity.createIntent(this@HomeActivity, movie))
                }
            }
        })
        slider_trending.run {
            setOrientation(DSVOrientation.HORIZONTAL)
            setNestedScrollingEnabled(false)
            setAdapter(adapter)
        }
        adapter.setMovies(movies)
    }

    // Hides the genre spinner, which showLoadingIndicators may have made visible, then replaces
    // the list through setGenres, which clears first.
    override fun showGenres(genres: MutableList<GenreResult>) {
        genresProgress?.visibility = View.GONE
        genresAdapter?.setGenres(genres)
    }

    // Resetting loadTriggered lets the scroll listener request another page; the spinner shown by
    // onLoadMore is hidden and the page is passed to addMovies.
    override fun showPopular(movies: MutableList<Movie>) {
        popularScrollListener?.loadTriggered = false
        popularProgress?.visibility = View.GONE
        popularAdapter?.addMovies(movies)
    }

    override fun showNowPlaying(movies: MutableList<Movie>) {
        nowPlayingScrollListener?.loadTriggered =false
        nowPlayingProgress?.visibility = View.GONE
        nowPlayingAdapter?.addMovies(movies)
    }

    override fun showUpcoming(movies: MutableList<Movie>) {
        upcomingScrollListener?.loadTriggered = false
        upcomingProgress?.visibility = View.GONE
        upcomingAdapter?.addMovies(movies)
    }

    override fun showTopRated(movies: MutableList<Movie>) {
        topRatedScrollListener?.loadTriggered = false
        topRatedProgress?.visibility = View.GONE
        topRatedAdapter?.addMovies(movies)
    }

    // Only resets the row's loadTriggered flag; the spinner keeps whatever visibility it already
    // has.
    override fun hidePopularLoading() {
        popularScrollListener?.loadTriggered = false
    }

    override fun hideNowPlayingLoading() {
        nowPlayingScrollListener?.loadTriggered =false
    }

    override fun hideUpcomingLoading() {
        upcomingScrollListener?.loadTriggered = false
    }

    override fun hideTopRatedLoading() {
        topRatedScrollListener?.loadTriggered = false
    }

    // Reports a genre failure with a short toast; the genre spinner is left as it is.
    override fun showGenresError() {
        Toast.makeText(this@HomeActivity, R.string.home_load_genres_failed, Toast.LENGTH_SHORT).show()
    }

    // super is not called, so Back never closes the screen directly; it logs the exit view and
    // shows the exit dialog, whose accept button finishes the activity.
    override fun onBackPressed() {
        Answers.getInstance().logContentView(ContentViewEvent()
                .putContentId("SCREEN")
                .putContentName("EXIT_ACTIVITY")
                .putContentType("SCREEN"))
        exitDialog?.show()
    }

    companion object {
        /**
         * Intent that starts this screen from any context.
         */
        fun intent(context: Context) = Intent(context, HomeActivity::class.java)
    }

    // Every row is an included layout with the same child ids, so the lookups run on the included
    // view (the run receiver) to reach that row's own title, spinner and list.
    private fun setupPopular() = findViewById<View>(R.id.include_popular).run {
        findViewById<TextView>(R.id.text_recycler_title).setText(R.string.title_popular)
        popularProgress = findViewById(R.id.progressbar_recycler)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_movies)
        recyclerView.adapter = popularAdapter
        // onLoadMore asks the presenter for more popular movies and shows the spinner; showPopular
        // hides it again when the page arrives.
        popularScrollListener = EndlessScrollListener(object : EndlessScrollListener.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadPopular()
                popularProgress?.visibility = View.VISIBLE
            }
        })
        // The listener was assigned just above, so the non-null assertion holds.
        recyclerView.addOnScrollListener(popularScrollListener!!)
    }

    // Same wiring as setupPopular, bound to the now-playing views, adapter and presenter call.
    private fun setupNowPlaying() = findViewById<View>(R.id.include_now_playing).run {
        findViewById<TextView>(R.id.text_recycler_title).setText(R.string.title_now_playing)
        nowPlayingProgress = findViewById(R.id.progressbar_recycler)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_movies)
        recyclerView.adapter = nowPlayingAdapter
        nowPlayingScrollListener = EndlessScrollListener(object : EndlessScrollListener.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadNowPlaying()
                nowPlayingProgress?.visibility = View.VISIBLE
            }
        })
        recyclerView.addOnScrollListener(nowPlayingScrollListener!!)
    }

    // Same wiring as setupPopular, bound to the upcoming views, adapter and presenter call.
    private fun setupUpcoming() = findViewById<View>(R.id.include_upcoming).run {
        findViewById<TextView>(R.id.text_recycler_title).setText(R.string.title_upcoming)
        upcomingProgress = findViewById(R.id.progressbar_recycler)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_movies)
        recyclerView.adapter = upcomingAdapter
        upcomingScrollListener = EndlessScrollListener(object : EndlessScrollListener.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadUpcoming()
                upcomingProgress?.visibility = View.VISIBLE
            }
        })
        recyclerView.addOnScrollListener(upcomingScrollListener!!)
    }

    // Same wiring as setupPopular, bound to the top-rated views, adapter and presenter call.
    private fun setupTopRated() = findViewById<View>(R.id.include_top_rate).run {
        findViewById<TextView>(R.id.text_recycler_title).setText(R.string.title_top_rate)
        topRatedProgress = findViewById(R.id.progressbar_recycler)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_movies)
        recyclerView.adapter = topRatedAdapter
        topRatedScrollListener = EndlessScrollListener(object : EndlessScrollListener.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadTopRated()
                topRatedProgress?.visibility = View.VISIBLE
            }
        })
        recyclerView.addOnScrollListener(topRatedScrollListener!!)
    }

    // Genres get no scroll listener, so scrolling this row never asks the presenter for more
    // items.
    private fun setupGenres() = findViewById<View>(R.id.include_genres).run {
        findViewById<TextView>(R.id.text_recycler_title).setText(R.string.title_genres)
        genresProgress = findViewById(R.id.progressbar_recycler)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_movies)
        recyclerView.adapter = genresAdapter
    }

    // Each movie adapter opens DetailActivity for the tapped movie and logs the same
    // DETAIL_ACTIVITY event; a null movie is ignored.
    private fun setupAdapters() {
        popularAdapter = MovieAdapter(this, object : MovieAdapter.OnMovieClickListener {
            override fun onMovieClick(movie: Movie?) {
                if (movie != null) {
                    Answers.getInstance().logContentView(ContentViewEvent()
                            .putContentId("SCREEN")
                            .putContentName("DETAIL_ACTIVITY")
                            .putContentType("SCREEN"))
                    startActivity(DetailActivity.createIntent(this@HomeActivity, movie))
                }
            }
        })
        nowPlayingAdapter = MovieAdapter(this, object: MovieAdapter.OnMovieClickListener {
            override fun onMovieClick(movie: Movie?) {
                if (movie != null) {
                    Answers.getInstance().logContentView(ContentViewEvent()
                            .putContentId("SCREEN")
                            .putContentName("DETAIL_ACTIVITY")
                            .putContentType("SCREEN"))
                    startActivity(DetailActivity.createIntent(this@HomeActivity, movie))
                }
            }
        })
        upcomingAdapter = MovieAdapter(this, object : MovieAdapter.OnMovieClickListener {
            override fun onMovieClick(movie: Movie?) {
                if (movie != null) {
                    Answers.getInstance().logContentView(ContentViewEvent()
                            .putContentId("SCREEN")
                            .putContentName("DETAIL_ACTIVITY")
                            .putContentType("SCREEN"))
                    startActivity(DetailActivity.createIntent(this@HomeActivity, movie))
                }
            }
        })
        topRatedAdapter = MovieAdapter(this, object : MovieAdapter.OnMovieClickListener {
            override fun onMovieClick(movie: Movie?) {
                if (movie != null) {
                    Answers.getInstance().logContentView(ContentViewEvent()
                            .putContentId("SCREEN")
                            .putContentName("DETAIL_ACTIVITY")
                            .putContentType("SCREEN"))
                    startActivity(DetailActivity.createIntent(this@HomeActivity, movie))
                }
            }
        })
        // Genre taps open MoviesByGenreActivity; a null genre, which a holder reports before its
        // first bind, is ignored.
        genresAdapter = GenresAdapter(this, object : GenresAdapter.OnGenreClickListener {
            override fun onGenreClick(genre: GenreResult?) {
                if (genre != null) {
                    startActivity(MoviesByGenreActivity.createIntent(this@HomeActivity, genre))
                }
            }
        })
    }

    // The callbacks only change the UI: the available case shows spinners and the unavailable case
    // shows a snackbar; no load is started here.
    private fun setupNetworkCheck() {
        setNetworkCallback(object : NetworkMonitor.Callback{
            override fun onNetworkAvailable() {
                // The comparison with true makes a missing presenter count as unavailable.
                if (presenter?.isNetworkAvailable() == true){
                    showLoadingIndicators()
                }
            }

            // The snackbar is anchored to home_parent, the root view of this layout.
            override fun onNetworkUnavailable() {
                Snackbar.make(findViewById<View>(R.id.home_parent), R.string.home_check_network,
                        Snackbar.LENGTH_LONG).show()
            }
        })
    }

    // Makes every row's spinner visible, genres included; each is hidden again only by that row's
    // show callback.
    private fun showLoadingIndicators() {
        popularProgress?.visibility = View.VISIBLE
        nowPlayingProgress?.visibility = View.VISIBLE
        topRatedProgress?.visibility = View.VISIBLE
        upcomingProgress?.visibility = View.VISIBLE
        genresProgress?.visibility = View.VISIBLE
    }

    // The toolbar holds the search view and the favourite and rating buttons, all looked up inside
    // toolbarHome.
    private fun setupSearch()= findViewById<View>(R.id.toolbarHome).run {
        val searchView: SearchView = findViewById(R.id.search_home)
        // The query field inside the SearchView is found by id so its text color can be set to
        // white.
        val searchAutoComplete = searchView.findViewById<EditText>(R.id.search_src_text)
        searchAutoComplete.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.color_white))
        searchView.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                // Returning false leaves typing to the default handling; a search starts only on
                // submit.
                override fun onQueryTextChange(query: String): Boolean { return false }
                override fun onQueryTextSubmit(query: String): Boolean {
                    Answers.getInstance().logSearch(SearchEvent()
                            .putQuery(query))
                    // The field is cleared and collapsed before leaving, so the toolbar is reset
                    // on return; the submitted query is still passed on as a parameter.
                    searchView.setQuery("", false)
                    searchView.isIconified = true
                    startActivity(MoviesBySearchActivity.createIntent(this@HomeActivity, query))
                    return true
                }
            })
        }
        findViewById<Button>(R.id.button_favourite).setOnClickListener {
            startActivity(MoviesByFavourite.createIntent(this@HomeActivity))
        }
        // Opens the app's store listing for this package name, first through a market: URI.
        findViewById<Button>(R.id.button_rating).setOnClickListener {
            val appPackageName = packageName // getPackageName() from Context or Activity object
            try {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${appPackageName}")))
            } catch (anfe: ActivityNotFoundException) {
                // When no app handles market: links, the same listing is opened as an https web
                // page instead.
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")))
            }
        }
    }

    // Builds the dialog once; Back and outside touches cannot cancel it, so only its two buttons
    // close it.
    private fun setupExitDialog() {
        exitDialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null)
        exitDialog = Dialog(this)
        exitDialog?.setContentView(exitDialogView!!)
        exitDialog?.setCancelable(false)
        exitDialog?.setCanceledOnTouchOutside(false)
        
        val layoutParams = WindowManager.LayoutParams()
        // copyFrom keeps the dialog window's current attributes, so only the width is changed to
        // the full screen width in pixels.
        layoutParams.copyFrom(exitDialog?.window?.attributes)
        layoutParams.width = resources.displayMetrics.widthPixels
        exitDialog?.window?.attributes = layoutParams

        // Accept dismisses the dialog first so its window is removed before the activity finishes.
        exitDialogView?.findViewById<View>(R.id.buttonAccept)?.setOnClickListener {
            exitDialog?.dismiss()
            finish()
        }
        exitDialogView?.findViewById<View>(R.id.buttonCancel)?.setOnClickListener {
            exitDialog?.dismiss()
        }
    }
}
