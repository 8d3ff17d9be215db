/*
 * Acts as the app's dependency graph. initialize wires every object in one pass and stores each in
 * a property that AppDependencies exposes, so it must run once before any of them is read. One
 * OkHttpClient, with language, token and logging interceptors, backs the Api, the two file caches
 * and, through a derived client, the image loader. The container passes itself into ProfileFeature
 * and PlanFeatureImpl, so database and api are assigned before those are built.
 */
package com.belridex.app.token

import android.app.Application
import android.content.Context
import com.a1s.naviguide.auth.AuthProviderRegistry
import com.a1s.naviguide.beacon.DefaultScannerProvider
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.AppDatabase
import com.a1s.naviguide.data.ResourceCache
import com.a1s.naviguide.data.UrlRewriter
import com.a1s.naviguide.data.internal.AuthInterceptor
import com.a1s.naviguide.data.internal.DatabaseFactory
import com.a1s.naviguide.data.internal.LanguageInterceptor
import com.a1s.naviguide.data.internal.LoggingInterceptor
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.events.DefaultActionRouter
import com.a1s.naviguide.events.EventsFeature
import com.a1s.naviguide.feature.FragmentFeature
import com.a1s.naviguide.feature.navigation.NavigationLauncher
import com.a1s.naviguide.main.common.FileDownloader
import com.a1s.naviguide.main.di.AppDependencies
import com.a1s.naviguide.main.screen.mall.DefaultMallNavigatorProvider
import com.a1s.naviguide.main.screen.mall.MallNavigatorProvider
import com.a1s.naviguide.main.screen.mall.repository.MallListLocalSource
import com.a1s.naviguide.main.screen.mall.repository.MallListRepository
import com.a1s.naviguide.main.screen.mall.repository.MallStoreSource
import com.a1s.naviguide.main.screen.mall.repository.RemoteMallListSource
import com.a1s.naviguide.main.screen.network.remote.CategoryLocalSource
import com.a1s.naviguide.main.screen.network.remote.CategoryRemoteSource
import com.a1s.naviguide.main.screen.network.remote.SortedNonEmptySource
import com.a1s.naviguide.plan.PlanFeatureImpl
import com.a1s.naviguide.plan.PlanNavigationLauncher
import com.a1s.naviguide.profile.DefaultProfileRouter
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.repository.ProfileLocalRepository
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.route.RouteRepository
import com.belridex.app.AppConfig
import com.dortavia.main.screen.offer.OfferNavigationStarter
import com.dortavia.utils.ImageLoader
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.valrilin.okhttp.OkHttpDownloader
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * Builds, once, what the app runs on: the database, the HTTP client with its token, the Api, the
 * file caches, the image loader and the features.
 */
class AppContainer(override val application: Application, private val config: AppConfig) : AppDependencies {

    /**
     * Reading this or any other lateinit property here before initialize has run throws
     * UninitializedPropertyAccessException. The private setters leave initialize as the only
     * writer.
     */
    override lateinit var database: AppDatabase
        private set
    override lateinit var api: Api
        private set
    override lateinit var fragmentFeature: FragmentFeature
        private set
    override lateinit var mallNavigators: MallNavigatorProvider
        private set
    override lateinit var navigationLauncher: NavigationLauncher
        private set
    override lateinit var mallListRepository: AllReader<List<Mall>>
        private set
    override lateinit var mallStoreRepository: RouteRepository
        private set
    lateinit var planFeature: PlanFeatureImpl
        private set
    lateinit var eventsFeature: EventsFeature
        private set
    lateinit var bleFeature: DefaultScannerProvider
        private set
    /**
     * Keyed by cache name. After initialize it holds exactly the keys coupons and plans.
     */
    private lateinit var caches: Map<String, ResourceCache>

    /**
     * getValue throws NoSuchElementException for any name other than those two keys instead of
     * returning null.
     */
    override fun getCache(name: String): ResourceCache = caches.getValue(name)

    fun initialize() {
        val gson = Gson()
        // The same preferences file backs the profile store and the token manager, so both see the
        // same saved data.
        val prefs = application.getSharedPreferences("belridex", Context.MODE_PRIVATE)
        database = DatabaseFactory.createDatabase(application)

        val profileLocal = ProfileLocalRepository(prefs, gson)
        val tokenManager = TokenManager(application, prefs, profileLocal, config.appKey)
        // Application interceptors run in the order they were added, so the logging interceptor
        // sees each request after the language and auth interceptors have changed it.
        val client = OkHttpClient.Builder()
                .addInterceptor(LanguageInterceptor())
                .addInterceptor(AuthInterceptor(tokenManager, gson, config.tokenUrl, config.apiUrl))
                .addInterceptor(LoggingInterceptor("network", false, false, true))
                .build()
        // Calls made through Api subscribe on the io scheduler by default, so callers only need to
        // choose where to observe.
        api = Retrofit.Builder()
                .baseUrl(config.apiUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Api::class.java)

        // Image and file URLs that the API gives relative to itself are resolved against it.
        val apiUrl = HttpUrl.parse(config.apiUrl)!!
        // Null stays null. A string that cannot be resolved against the API base is returned
        // unchanged, and an absolute URL resolves to itself.
        val urlRewriter = UrlRewriter { url -> url?.let { apiUrl.resolve(it)?.toString() ?: it } }
        // Each cache downloads through the shared client into its own subdirectory of the app
        // cache directory, named after its key.
        caches = listOf("coupons", "plans").associateWith {
            FileDownloader(client, File(application.cacheDir, it), urlRewriter)
        }
        // newBuilder keeps the interceptors and connection pool of client, so image requests also
        // carry the language and token. Only the disk cache is added.
        val imageClient = client.newBuilder().cache(OkHttpDownloader.createCache(application)).build()
        // ImageLoader is set up globally with the same URL rewriter, so relative image URLs
        // resolve the same way as file URLs.
        ImageLoader.init(Picasso.Builder(application).downloader(OkHttpDownloader(imageClient)).build(), urlRewriter)

        val authFeature = AuthProviderRegistry().apply { attachContext(application) }
        // The container itself and the profile store shared with the token manager go in here.
        // database and api are already set at this point.
        fragmentFeature = ProfileFeature(this, profileLocal, urlRewriter, authFeature, DefaultProfileRouter())
                .apply { attachContext(application) }
        // Builds the mall list from the local mall and navigation DAOs and the remote Api source,
        // so database must exist before this line.
        mallListRepository = MallListRepository(
                MallListLocalSource(database.mallDao(), database.navigationDao()), RemoteMallListSource(api))
        mallStoreRepository = MallStoreSource()

        val categories = SortedNonEmptySource(CategoryLocalSource(database.categoryDao()), CategoryRemoteSource(api))
        planFeature = PlanFeatureImpl(this, OfferNavigationStarter(), true, true, categories).apply { attachContext(application) }
        // Order matters: the launcher wraps planFeature and the mall navigators wrap the launcher,
        // so each must be assigned before the next is built.
        navigationLauncher = PlanNavigationLauncher(planFeature)
        mallNavigators = DefaultMallNavigatorProvider(navigationLauncher)

        // This feature and the beacon scanner get their flags from the config file, which
        // ConfigLoader reads as events.enabled and beacons.enabled.
        eventsFeature = EventsFeature(api, DefaultActionRouter(application), config.eventsEnabled)
                .apply { attachContext(application) }
        bleFeature = DefaultScannerProvider(config.beaconsEnabled).apply { attachContext(application) }
    }
}
