/*
 * Wires the app's object graph: each Provider field pairs this component with a numeric id, and
 * SwitchingProvider.get() turns that id into an object, pulling that object's dependencies back
 * through the component's other fields. A request such as categoriesRepo therefore walks down
 * through the repo and DAO cases to the database case. Fields wrapped in DoubleCheck keep one
 * shared instance, fields wrapped in SingleCheck cache their first result, and fields from
 * ProviderFactory.create behave however that factory does. The inject methods copy provider
 * results into a receiver, a widget and the application, where the nine worker factories are
 * registered under worker class names.
 */
package app.di

import app.ads.AffiliateAdManager
import app.ads.RatingHelper
import app.analytics.ImageLoaderHolder
import app.backup.AdManager
import app.backup.BackupHelper
import app.backup.CallStatusHelper
import app.backup.GoogleDriveHelper
import app.backup.JoltRemoteConfig
import app.backup.PexelsDetailsController
import app.backup.ReminderHelper
import app.backup.RingtoneUtils
import app.backup.SoundState
import app.backup.UnsplashDetailsHelper
import app.badges.FeatureBadgeStore
import app.callbacks4.AffiliateAdDao
import app.callbacks4.AppWidgetDao
import dao.AssignedContactsDao
import app.callbacks4.CallScreenConfigDao
import app.callbacks4.CategoriesDao
import app.callbacks4.DownloadFileDao
import app.callbacks4.JoltNotesDao
import app.callscreen.CallScreenManager
import app.config.ApiConstants
import app.contacts.ContactsHelper
import app.download.DownloadHelper
import app.media.VcfExporter
import app.network.AppInterceptor
import app.network.NoProxySelector
import app.pexels.PexelsRepo
import app.providers.ProviderFactory
import app.ui.NotificationUtil
import app.verification.tasks.AppSignatureHelper
import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.background.AlarmReceiver
import com.zenvovo.phoneapp.background.AudioMigrationWork
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import com.zenvovo.phoneapp.background.DailyRefreshCustomCategoryImageWork
import com.zenvovo.phoneapp.background.DownloadWork
import com.zenvovo.phoneapp.background.RefreshWidgetsWorker
import com.zenvovo.phoneapp.background.ReminderSchedulerWork
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.data.remote.JoltServerApiService
import com.zenvovo.phoneapp.data.repo.AffiliateAdRepo
import com.zenvovo.phoneapp.data.repo.AppWebserviceRepo
import com.zenvovo.phoneapp.data.repo.AppWidgetRepository
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CallConfigRepo
import com.zenvovo.phoneapp.data.repo.CallStatusRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.DownloadRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.repo.ReferralRepo
import com.zenvovo.phoneapp.data.repo.SMSRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.missedcall.CallLogNotificationWork
import com.zenvovo.phoneapp.ui.widget.ContactAppWidget
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import dialer.calllog.ContactCallRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import javax.inject.Provider
import dagger.internal.DoubleCheck
import dagger.internal.SingleCheck
import androidx.hilt.work.WorkerAssistedFactory
import com.google.common.collect.ImmutableSet
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext

/**
 * Builds and hands out the app's shared objects. Each field is a provider tagged with an id, and
 * SwitchingProvider.get() maps that id to the code that builds the object, so every id must be
 * unique and match its case below. provideContext(applicationModule) is passed wherever a Context is needed.
 */
class AppComponent(@JvmField val applicationModule: dagger.hilt.android.internal.modules.ApplicationContextModule) : ComponentBase() {

    /**
     * Lets the service and receiver factories created below receive this same component.
     */
    @JvmField val component = this
    /**
     * Case 2 builds a plain Gson. JoltPreference, ContactsHelper, CallStatusHelper and
     * RestoreWorker read it, while the Retrofit converter in case 16 makes a separate Gson.
     */
    @JvmField val gson: Provider<Gson> = ProviderFactory.create(this, 2)
    @JvmField val joltPreference: Provider<JoltPreference> = ProviderFactory.create(this, 1)
    @JvmField val unsplashDetails: Provider<UnsplashDetailsHelper> = ProviderFactory.create(this, 4)
    /**
     * Every DAO case (6, 8, 10, 21, 26, 34, 51) calls get() on this provider and then a DAO
     * accessor, so all DAOs come from whatever case 7 returns.
     */
    @JvmField val dhunDb: Provider<DhunDb> = ProviderFactory.create(this, 7)
    @JvmField val downloadFileDao: Provider<DownloadFileDao> = ProviderFactory.create(this, 6)
    @JvmField val downloadRepo: Provider<DownloadRepo> = ProviderFactory.create(this, 5)
    @JvmField val categoriesDao: Provider<CategoriesDao> = ProviderFactory.create(this, 8)
    @JvmField val categoriesRepo: Provider<CategoriesRepo> = ProviderFactory.create(this, 3)
    @JvmField val assignedContactsDao: Provider<AssignedContactsDao> = ProviderFactory.create(this, 10)
    @JvmField val assignedContactsRepo: Provider<AssignedContactsRepo> = ProviderFactory.create(this, 9)
    /**
     * Worker factories are typed Any so they fit the map built in injectAppClass. SingleCheck
     * caches the first factory without locking. Each factory only holds the component and builds a
     * new worker per create() call.
     */
    @JvmField val audioMigrationWorkFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 0))
    @JvmField val notificationUtil: Provider<NotificationUtil> = ProviderFactory.create(this, 12)
    @JvmField val okHttpClient: Provider<OkHttpClient> = ProviderFactory.create(this, 17)
    @JvmField val retrofit: Provider<Retrofit> = ProviderFactory.create(this, 16)
    /**
     * Case 15 builds the API interface from the Retrofit below. ReferralRepo, AffiliateAdRepo,
     * CallStatusRepo, AppWebserviceRepo and SMSRepo all take it.
     */
    @JvmField val joltServerApiService: Provider<JoltServerApiService> = ProviderFactory.create(this, 15)
    @JvmField val referralRepo: Provider<ReferralRepo> = ProviderFactory.create(this, 14)
    /**
     * Supplies the GoogleDriveHelper of case 13, which both BackupWorker and RestoreWorker
     * receive.
     */
    @JvmField val referralHelper: Provider<GoogleDriveHelper> = ProviderFactory.create(this, 13)
    @JvmField val dhunUtil: Provider<DhunUtil> = ProviderFactory.create(this, 19)
    @JvmField val joltNotesDao: Provider<JoltNotesDao> = ProviderFactory.create(this, 21)
    @JvmField val joltNotesRepo: Provider<JoltNotesRepo> = ProviderFactory.create(this, 20)
    @JvmField val vcfExporter: Provider<VcfExporter> = ProviderFactory.create(this, 22)
    @JvmField val backupHelper: Provider<BackupHelper> = ProviderFactory.create(this, 18)
    @JvmField val backupWorkerFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 11))
    @JvmField val callLogWorkerFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 23))
    @JvmField val affiliateAdDao: Provider<AffiliateAdDao> = ProviderFactory.create(this, 26)
    /**
     * DoubleCheck builds the object once under a lock and returns that same instance to every
     * later caller, so from here on most objects are shared.
     */
    @JvmField val affiliateAdRepo: Provider<AffiliateAdRepo> = DoubleCheck.provider(SwitchingProvider<AffiliateAdRepo>(this, 25))
    @JvmField val dailyRefreshAffiliateAdsFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 24))
    @JvmField val pexelsDetails: Provider<PexelsDetailsController> = DoubleCheck.provider(SwitchingProvider<PexelsDetailsController>(this, 29))
    @JvmField val pexelsRepo: Provider<PexelsRepo> = DoubleCheck.provider(SwitchingProvider<PexelsRepo>(this, 28))
    @JvmField val dailyRefreshCategoryImageFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 27))
    @JvmField val downloadHelper: Provider<DownloadHelper> = DoubleCheck.provider(SwitchingProvider<DownloadHelper>(this, 31))
    @JvmField val downloadWorkFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 30))
    @JvmField val appWidgetDao: Provider<AppWidgetDao> = DoubleCheck.provider(SwitchingProvider<AppWidgetDao>(this, 34))
    @JvmField val appWidgetRepository: Provider<AppWidgetRepository> = DoubleCheck.provider(SwitchingProvider<AppWidgetRepository>(this, 33))
    @JvmField val appWidgetManager: Provider<AppWidgetManager> = DoubleCheck.provider(SwitchingProvider<AppWidgetManager>(this, 35))
    @JvmField val contactsHelper: Provider<ContactsHelper> = DoubleCheck.provider(SwitchingProvider<ContactsHelper>(this, 36))
    @JvmField val refreshWidgetsWorkerFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 32))
    @JvmField val reminderHelper: Provider<ReminderHelper> = DoubleCheck.provider(SwitchingProvider<ReminderHelper>(this, 38))
    @JvmField val reminderSchedulerWorkFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 37))
    @JvmField val restoreWorkerFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 39))
    @JvmField val ratingHelper: Provider<RatingHelper> = DoubleCheck.provider(SwitchingProvider<RatingHelper>(this, 40))
    @JvmField val joltRemoteConfig: Provider<JoltRemoteConfig> = DoubleCheck.provider(SwitchingProvider<JoltRemoteConfig>(this, 41))
    /**
     * Supplies the RingtoneUtils of case 42 as one shared instance.
     */
    @JvmField val badgeManager: Provider<RingtoneUtils> = DoubleCheck.provider(SwitchingProvider<RingtoneUtils>(this, 42))
    @JvmField val affiliateAdManager: Provider<AffiliateAdManager> = DoubleCheck.provider(SwitchingProvider<AffiliateAdManager>(this, 43))
    @JvmField val adManager: Provider<AdManager> = DoubleCheck.provider(SwitchingProvider<AdManager>(this, 44))
    /**
     * Go by the types rather than the field names: case 45 builds a CallScreenManager, case 46 an
     * ImageLoaderHolder, case 47 a CallStatusHelper and case 49 a SoundState.
     */
    @JvmField val contactsSyncManager: Provider<CallScreenManager> = DoubleCheck.provider(SwitchingProvider<CallScreenManager>(this, 45))
    @JvmField val contactsCacheManager: Provider<ImageLoaderHolder> = DoubleCheck.provider(SwitchingProvider<ImageLoaderHolder>(this, 46))
    @JvmField val dataExporter: Provider<CallStatusHelper> = DoubleCheck.provider(SwitchingProvider<CallStatusHelper>(this, 47))
    @JvmField val featureBadgeStore: Provider<FeatureBadgeStore> = DoubleCheck.provider(SwitchingProvider<FeatureBadgeStore>(this, 48))
    @JvmField val settingsManager: Provider<SoundState> = DoubleCheck.provider(SwitchingProvider<SoundState>(this, 49))
    /**
     * Within this component, callConfigDao is read only by case 50 when it builds CallConfigRepo.
     */
    @JvmField val callConfigDao: Provider<CallScreenConfigDao> = ProviderFactory.create(this, 51)
    @JvmField val callConfigRepo: Provider<CallConfigRepo> = ProviderFactory.create(this, 50)
    @JvmField val callStatusRepo: Provider<CallStatusRepo> = ProviderFactory.create(this, 52)
    @JvmField val callDisplayManager: Provider<ContactCallRepository> = ProviderFactory.create(this, 53)
    @JvmField val appWebserviceRepo: Provider<AppWebserviceRepo> = ProviderFactory.create(this, 54)
    /**
     * Case 55 reads this provider together with the API service when it builds SMSRepo.
     */
    @JvmField val appSignatureHelper: Provider<AppSignatureHelper> = ProviderFactory.create(this, 56)
    @JvmField val smsRepo: Provider<SMSRepo> = ProviderFactory.create(this, 55)

    /**
     * Each call asks the providers again. Whether receivers share one JoltNotesRepo or
     * NotificationUtil therefore depends on ProviderFactory, not on this method.
     */
    override fun injectAlarmReceiver(alarmReceiver: AlarmReceiver) {
        alarmReceiver.joltNotesRepo = joltNotesRepo.get()
        alarmReceiver.notificationUtil = notificationUtil.get()
    }

    /**
     * Returns a new ServiceFactory on every call; all of them share this component.
     */
    override fun createServiceFactory(): ServiceFactory {
        return ServiceFactory(component)
    }

    /**
     * Both providers are DoubleCheck, so every widget injected here gets the same ContactsHelper
     * and AppWidgetRepository instances.
     */
    override fun injectContactAppWidget(appWidget: ContactAppWidget) {
        appWidget.contactsHelper = contactsHelper.get()
        appWidget.appWidgetRepo = appWidgetRepository.get()
    }

    /**
     * When WorkManager asks the Hilt worker factory for a worker, that factory looks up the
     * worker's fully qualified class name in this map. A key that does not match the class name
     * exactly leaves that worker without these factories and their dependencies.
     */
    override fun injectAppClass(appClass: AppClass) {
        val builder = com.google.common.collect.ImmutableMap
            .builderWithExpectedSize<String, Provider<Any>>(9)
        builder.put("com.zenvovo.phoneapp.background.AudioMigrationWork", audioMigrationWorkFactory)
        builder.put("com.zenvovo.phoneapp.background.BackupWorker", backupWorkerFactory)
        builder.put("com.zenvovo.phoneapp.modules.missedcall.CallLogNotificationWork", callLogWorkerFactory)
        builder.put("com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds", dailyRefreshAffiliateAdsFactory)
        builder.put("com.zenvovo.phoneapp.background.DailyRefreshCustomCategoryImageWork", dailyRefreshCategoryImageFactory)
        builder.put("com.zenvovo.phoneapp.background.DownloadWork", downloadWorkFactory)
        builder.put("com.zenvovo.phoneapp.background.RefreshWidgetsWorker", refreshWidgetsWorkerFactory)
        builder.put("com.zenvovo.phoneapp.background.ReminderSchedulerWork", reminderSchedulerWorkFactory)
        builder.put("com.zenvovo.phoneapp.background.RestoreWorker", restoreWorkerFactory)
        // buildOrThrow throws IllegalArgumentException if the same class name is put twice.
        val workerFactories = builder.buildOrThrow()
        // The cast is unchecked. It holds because every value in the map is a SingleCheck over a
        // case that returns a WorkerAssistedFactory: cases 0, 11, 23, 24, 27, 30, 32, 37 and 39.
        appClass.workerFactory = androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories as Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>)
    }

    /**
     * Returns Guava's empty ImmutableSet.
     */
    override fun getEmptySet(): ImmutableSet<*> {
        val ignored = ImmutableSet.of<Any>()
        return ImmutableSet.of<Any>()
    }

    /**
     * Like createServiceFactory, this builds a new factory per call, bound to this component.
     */
    override fun createBroadcastReceiverFactory(): BroadcastReceiverFactory {
        return BroadcastReceiverFactory(component)
    }

    /**
     * An instance knows only its component and id. get() dispatches on the id every time it runs,
     * and any caching comes from the DoubleCheck or SingleCheck wrapped around it.
     */
    class SwitchingProvider<T>(
        @JvmField val component: AppComponent,
        @JvmField val id: Int
    ) : Provider<T> {

        /**
         * The suppression covers the final cast to T. The result is never checked against T here,
         * so a provider created with a mismatched id fails with ClassCastException where the
         * caller uses the value.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // An id with no case reaches the else branch and throws AssertionError carrying that
            // id.
            return when (id) {
                // Returns a factory, not a worker. Every call to create() builds a new
                // AudioMigrationWork with the given context and parameters, and fetches its
                // dependencies at that moment.
                0 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return AudioMigrationWork(
                            context,
                            parameters,
                            component.joltPreference.get(),
                            component.categoriesRepo.get(),
                            component.assignedContactsRepo.get()
                        )
                    }
                }

                // Case 1 needs the Gson of case 2, so the first request for joltPreference also
                // runs case 2.
                1 -> JoltPreference(
                    provideContext(component.applicationModule),
                    component.gson.get(),
                    2
                )
                2 -> Gson()
                // Resolving case 3 pulls in cases 4, 5 and 8. Case 5 then needs case 6, and both 6
                // and 8 need the database from case 7.
                3 -> CategoriesRepo(
                    component.unsplashDetails.get(),
                    component.downloadRepo.get(),
                    component.categoriesDao.get()
                )
                4 -> UnsplashDetailsHelper(
                    provideContext(component.applicationModule)
                )
                5 -> DownloadRepo(
                    component.downloadFileDao.get()
                )
                // The DAO is read from the database each time this case runs. The DAO providers
                // are created with ProviderFactory, not DoubleCheck.
                6 -> component.dhunDb.get().downloadFileDao()
                // Each request for dhunDb runs getDatabase again with the application context. Any
                // reuse of one database depends on getDatabase.
                7 -> DhunDb.getDatabase(provideContext(component.applicationModule))
                8 -> component.dhunDb.get().categoriesDao()
                9 -> AssignedContactsRepo(
                    component.assignedContactsDao.get()
                )
                10 -> component.dhunDb.get().assignedContactsDao()
                // Each BackupWorker gets NotificationUtil, GoogleDriveHelper and BackupHelper from
                // their providers when create() runs, not when this factory was built.
                11 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return BackupWorker(
                            context,
                            parameters,
                            component.notificationUtil.get(),
                            component.referralHelper.get(),
                            component.backupHelper.get()
                        )
                    }
                }
                12 -> NotificationUtil(
                    provideContext(component.applicationModule),
                    component.joltPreference.get()
                )
                13 -> GoogleDriveHelper(
                    provideContext(component.applicationModule),
                    component.referralRepo.get(),
                    component.joltPreference.get(),
                    component.notificationUtil.get()
                )
                14 -> ReferralRepo(
                    component.joltServerApiService.get()
                )
                // Retrofit.create returns an implementation of JoltServerApiService. Its requests
                // use the base URL from case 16 and the client from case 17.
                15 -> component.retrofit.get().create(JoltServerApiService::class.java)
                16 -> {
                    val client = component.okHttpClient.get()
                    // A JVM system property named app.server.url, when set, replaces
                    // ApiConstants.LINKS_BASE_URL. Retrofit rejects a base URL whose path does not
                    // end in a slash, so an override must end with one.
                    val baseUrl = System.getProperty("app.server.url") ?: ApiConstants.LINKS_BASE_URL
                    // The converter gets its own Gson rather than component.gson, so changes to
                    // the shared instance do not reach API parsing.
                    val gsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(Gson())
                    Retrofit.Builder()
                        .addConverterFactory(gsonConverterFactory)
                        .baseUrl(baseUrl)
                        .client(client)
                        .build()
                }
                // AppInterceptor is added as an application interceptor, which OkHttp runs once
                // per call even when redirects or retries happen. Proxy choice is handed to
                // NoProxySelector.
                17 -> {
                    val interceptor = AppInterceptor()
                    val loggingInterceptor = HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                    OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .proxySelector(NoProxySelector())
                        .build()
                }
                // Building BackupHelper resolves three repos whose DAOs all come from case 7, plus
                // DhunUtil from case 19 and VcfExporter from case 22.
                18 -> BackupHelper(
                    provideContext(component.applicationModule),
                    component.dhunUtil.get(),
                    component.joltPreference.get(),
                    component.categoriesRepo.get(),
                    component.assignedContactsRepo.get(),
                    component.joltNotesRepo.get(),
                    component.vcfExporter.get()
                )
                19 -> DhunUtil(provideContext(component.applicationModule))
                20 -> JoltNotesRepo(
                    component.joltNotesDao.get()
                )
                21 -> component.dhunDb.get().joltNotesDao()
                22 -> VcfExporter()
                // CallLogNotificationWork takes only the context and parameters that WorkManager
                // passes in.
                23 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return CallLogNotificationWork(
                            context,
                            parameters
                        )
                    }
                }
                // affiliateAdRepo is DoubleCheck, so every DailyRefreshAffiliateAds worker shares
                // one AffiliateAdRepo.
                24 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return DailyRefreshAffiliateAds(
                            context,
                            parameters,
                            component.affiliateAdRepo.get(),
                            component.joltPreference.get()
                        )
                    }
                }
                // Needs both the API service from case 15 and the DAO from case 26.
                25 -> AffiliateAdRepo(
                    component.joltServerApiService.get(),
                    component.affiliateAdDao.get()
                )
                26 -> component.dhunDb.get().affiliateAdDao()
                // PexelsRepo comes from case 28, which wraps the controller of case 29. Both are
                // DoubleCheck, so each is built once and reused by every run of this worker.
                27 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return DailyRefreshCustomCategoryImageWork(
                            context,
                            parameters,
                            component.categoriesRepo.get(),
                            component.downloadRepo.get(),
                            component.assignedContactsRepo.get(),
                            component.notificationUtil.get(),
                            component.pexelsRepo.get()
                        )
                    }
                }
                28 -> PexelsRepo(
                    component.pexelsDetails.get()
                )
                29 -> PexelsDetailsController(provideContext(component.applicationModule))
                // downloadHelper is one shared DownloadHelper. The other four dependencies are
                // fetched from their providers for each new worker.
                30 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return DownloadWork(
                            context,
                            parameters,
                            component.downloadHelper.get(),
                            component.downloadRepo.get(),
                            component.notificationUtil.get(),
                            component.unsplashDetails.get()
                        )
                    }
                }
                31 -> DownloadHelper()
                // appWidgetManager resolves case 35, which asks the platform for the
                // AppWidgetManager tied to the application context.
                32 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return RefreshWidgetsWorker(
                            context,
                            parameters,
                            component.appWidgetRepository.get(),
                            component.appWidgetManager.get(),
                            component.contactsHelper.get()
                        )
                    }
                }
                33 -> AppWidgetRepository(
                    component.appWidgetDao.get()
                )
                34 -> component.dhunDb.get().appWidgetDao()
                35 -> AppWidgetManager.getInstance(provideContext(component.applicationModule))
                36 -> ContactsHelper(
                    provideContext(component.applicationModule),
                    component.gson.get(),
                    component.joltPreference.get()
                )
                37 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return ReminderSchedulerWork(
                            context,
                            parameters,
                            component.joltNotesRepo.get(),
                            component.reminderHelper.get()
                        )
                    }
                }
                38 -> ReminderHelper(provideContext(component.applicationModule))
                // Several of these eleven arguments are the same repos BackupHelper takes; here
                // they are fetched from their providers again for each RestoreWorker.
                39 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return RestoreWorker(
                            context,
                            parameters,
                            component.notificationUtil.get(),
                            component.referralHelper.get(),
                            component.backupHelper.get(),
                            component.gson.get(),
                            component.joltPreference.get(),
                            component.contactsHelper.get(),
                            component.categoriesRepo.get(),
                            component.assignedContactsRepo.get(),
                            component.joltNotesRepo.get()
                        )
                    }
                }
                40 -> RatingHelper()
                // Returns JoltRemoteConfig itself rather than building an object; DoubleCheck then
                // caches that reference.
                41 -> JoltRemoteConfig
                42 -> RingtoneUtils(
                    provideContext(component.applicationModule),
                    component.joltPreference.get()
                )
                43 -> AffiliateAdManager(
                    component.joltPreference.get(),
                    component.affiliateAdDao.get()
                )
                44 -> AdManager(
                    provideContext(component.applicationModule),
                    component.joltPreference.get()
                )
                45 -> CallScreenManager(
                    provideContext(component.applicationModule),
                    component.contactsHelper.get(),
                    component.assignedContactsRepo.get(),
                    component.joltPreference.get()
                )
                46 -> {
                    val context = provideContext(component.applicationModule)
                    // Shared instance, created once with double-checked locking
                    val lock = ImageLoaderHolder.Companion
                    // The first read skips the lock when a holder already exists. The second read
                    // inside synchronized stops two threads that both saw null from each creating
                    // a holder. Because the instance lives on ImageLoaderHolder's companion, a
                    // second AppComponent would reuse the holder built with the first one's
                    // context.
                    var holder = ImageLoaderHolder.instance
                    if (holder == null) {
                        synchronized(lock) {
                            holder = ImageLoaderHolder.instance
                            if (holder == null) {
                                holder = ImageLoaderHolder(context)
                                ImageLoaderHolder.instance = holder
                            }
                        }
                    }
                    // A block's last expression is its value, so this branch of the when yields
                    // the holder.
                    holder
                }
                47 -> CallStatusHelper(
                    provideContext(component.applicationModule),
                    component.gson.get()
                )
                // Uses a private SharedPreferences file named feature_badges. Android returns the
                // same preferences object for the same name within one process.
                48 -> FeatureBadgeStore(
                    provideContext(component.applicationModule).getSharedPreferences("feature_badges", Context.MODE_PRIVATE)
                )
                49 -> SoundState(
                    component.joltPreference.get()
                )
                50 -> CallConfigRepo(
                    component.callConfigDao.get()
                )
                51 -> component.dhunDb.get().callConfigDao()
                52 -> CallStatusRepo(
                    component.joltServerApiService.get()
                )
                53 -> ContactCallRepository(
                    component.joltPreference.get()
                )
                54 -> AppWebserviceRepo(
                    component.joltServerApiService.get()
                )
                55 -> SMSRepo(
                    component.joltServerApiService.get(),
                    component.appSignatureHelper.get()
                )
                // Contexts.getApplication turns the context into the Application, so this case
                // depends on applicationModule supplying an application context.
                56 -> AppSignatureHelper(
                    dagger.hilt.android.internal.Contexts.getApplication(provideContext(component.applicationModule))
                )
                else -> throw AssertionError(id)
            } as T
        }
    }
}
