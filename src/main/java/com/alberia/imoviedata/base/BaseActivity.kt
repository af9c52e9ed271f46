/*
 * Base for the app's activities, which shares one lazily built Retrofit client across the process
 * and listens for connectivity broadcasts while an activity is started. The client's OkHttp
 * interceptor adds the API key to every request and sends each one to the configured base URL.
 * Subclasses call setNetworkCallback before onStart. onStart then registers that NetworkMonitor,
 * and onStop unregisters whichever one was registered.
 */
package com.alberia.imoviedata.base

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alberia.imoviedata.repository.impl.MovieRepositoryImpl
import com.alberia.imoviedata.data.source.local.MovieLocalDataSource
import com.alberia.imoviedata.data.source.remote.MovieRemoteDataSource
import com.alberia.imoviedata.ui.NetworkMonitor
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseActivity : AppCompatActivity() {

    private var networkReceiver: NetworkMonitor? = null
    // What onStart registered, so onStop unregisters that one even if the callback changed since.
    private var registeredReceiver: NetworkMonitor? = null

    fun getMovieRepository(): MovieRepositoryImpl {
        return MovieRepositoryImpl.Factory.create(
                MovieRemoteDataSource.getInstance(),
                MovieLocalDataSource.getInstance()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the shared client early, so data sources that call getOrCreateRetrofit find it
        // ready; later calls reuse it.
        getOrCreateRetrofit()
    }

    override fun onStart() {
        super.onStart()
        // Registers only if setNetworkCallback ran before this start; a callback set later takes
        // effect at the next onStart.
        networkReceiver?.apply {
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            registeredReceiver = this
        }
    }

    override fun onStop() {
        super.onStop()
        registeredReceiver?.apply {
            unregisterReceiver(registeredReceiver)
        }
        // Clearing this keeps a second onStop without an onStart from unregistering again, which
        // unregisterReceiver rejects by throwing.
        registeredReceiver = null
    }

    fun setNetworkCallback(callback: NetworkMonitor.Callback) {
        // Replaces the receiver used by the next onStart; one already registered stays registered
        // until onStop.
        networkReceiver = NetworkMonitor(callback)
    }

    companion object {
        /**
         * Lives in the companion, so every activity and data source in the process uses the same
         * instance.
         */
        private var retrofit: Retrofit? = null

        // The API's base URL; the system property imoviedata.api.url points the app at another
        // server (e.g. a local stand-in).
        private val baseUrl: HttpUrl = HttpUrl.get(System.getProperty("imoviedata.api.url",
                "https://api.themoviedb.org/3/"))

        fun getOrCreateRetrofit(): Retrofit {
            if (retrofit == null) {
                val client = OkHttpClient.Builder()
                        .addInterceptor(ApiKeyInterceptor)
                        .build()

                retrofit = Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
            }
            // The cast is needed because Kotlin cannot smart-cast a mutable property; the branch
            // above has already set it.
            return retrofit as Retrofit
        }

        // Puts the api_key query parameter on every outgoing request, and moves it onto the base
        // URL's scheme, host and port, which the APIs' absolute URLs would otherwise bypass
        private object ApiKeyInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()

                // For example, a request for path /3/person/5 on some other host keeps its path
                // and query and gains api_key, but its scheme, host and port are taken from
                // baseUrl.
                val url = request.url().newBuilder()
                        .addQueryParameter("api_key", "YOUR_API_KEY")
                        .scheme(baseUrl.scheme())
                        .host(baseUrl.host())
                        .port(baseUrl.port())
                        .build()

                val newRequest = request.newBuilder()
                        .url(url)
                        .build()
                return chain.proceed(newRequest)
            }
        }
    }


}
