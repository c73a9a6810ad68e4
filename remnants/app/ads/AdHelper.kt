/*
 * Wraps one object in `target`, chosen by whichever constructor ran, and tags it with a number in
 * `kind`. Each interface method casts `target` to the one type it works on, so an instance only
 * serves the methods matching what it was built with. `build` and `cleanup` switch on `kind` to
 * choose their path. The companion's `loadBanner` starts a banner ad load, either through an
 * executor or directly.
 */
package app.ads

import adclient.ClientSettings
import adclient.RequestParams
import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase
import adrequest.AdFormat
import adrequest.AdRequest
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import androidx.lifecycle.w0_2
import apiclient.ApiClient
import apierror.ApiException
import appset.AppSetIdClient
import arraypool.ArrayPool
import cache.ModelCache
import callback.LoadCallback
import com.bumptech.glide.d_2
import com.bumptech.glide.load.data.k_2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.ms
import com.google.android.gms.internal.ads.qf
import com.google.android.gms.internal.ads.re
import com.google.android.gms.internal.ads.x5_2
import com.google.android.gms.internal.ads.xr
import com.google.android.gms.internal.ads.yn
import com.google.android.gms.internal.ads.z5_2
import com.google.android.material.sidesheet.SideSheetBehavior
import connection.ConnectionCallbacks
import encoder.Encoder
import encoder.Options
import fontprovider.FontInfo
import gesture.GestureHandler
import inject.Provider
import listener.FailureListener
import listener.ResultListener
import modelloader.AssetFetcherFactory
import modelloader.AssetUriLoader
import modelloader.DataLoader
import modelloader.ModelLoader
import modelloader.ModelLoaderFactory
import modelloader.MultiModelLoaderFactory
import pooling.PooledObject
import reflect.ClassReference
import runner.TaskRunner
import settings.InstanceFactory
import settings.SettingsDefaults
import settings.SettingsStore
import storage.ContextProvider
import storage.FileStore
import storage.StorageService
import tasks.Continuation
import tasks.Task
import typeface.StyleExtractor
import urlloader.UrlLoader
import viewmodel.ViewModelInitializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.CountDownLatch

@Suppress("UNCHECKED_CAST")
open class AdHelper : StyleExtractor, GestureHandler, ModelLoaderFactory, AssetFetcherFactory, Encoder, x5_2,
    ConnectionCallbacks, Continuation, InstanceFactory, Provider, ResultListener, FailureListener {
    /**
     * Set by every constructor; `build` reads 10 and 11 and `cleanup` reads 26 to pick a branch,
     * and any other value takes their default branch.
     */
    @JvmField
    val kind: Int
    /**
     * Most methods cast this to their expected type, so calling a method that does not match the
     * wrapped object throws ClassCastException.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 2; the detector is built with a null handler.
     */
    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        kind = 2
        target = GestureDetector(context, listener, null)
    }

    /**
     * Kind 14. Only the first `limit` bytes are readable, as big-endian values; for example, with
     * limit 4, `readShortAt(2)` reads bytes 2 and 3, and `readShortAt(3)` returns -1.
     */
    constructor(limit: Int, bs: ByteArray) {
        kind = 14

        val byteBuffer = ByteBuffer.wrap(bs)
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
        byteBuffer.limit(limit)
        target = byteBuffer
    }

    constructor(behavior: SideSheetBehavior<*>) {
        kind = 24
        target = behavior
    }

    /**
     * Kind 27; the latch starts at one, so a single `onFailure`, or `cleanup` on this kind,
     * releases every waiter.
     */
    constructor(unused: Any?) {
        kind = 27
        target = CountDownLatch(1)
    }

    // The wrapped object depends on the kind.
    constructor(kind: Int) {
        // Any kind not listed below gets a node provider, picked by API level.
        this.kind = kind
        target = when (kind) {
            5 -> ArrayList<Any?>()
            9 -> ArrayDeque<Any?>()
            // The opener gets this helper, and `build` for kind 11 wraps it in a DataLoader.
            11 -> DataOpener(10, this)
            13 -> ModelCache(null as Any?)
            15 -> {
                val params = RequestParams()
                // Added up front so that `addNetworkExtras` can take it out again.
                params.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
                params
            }

            else -> {
                if (Build.VERSION.SDK_INT >= 26)
                    NodeProviderApi26(this)
                else
                    NodeProviderBase(this)
            }
        }
    }

    final override fun onConnectionSuspended(cause: Int) {
        (target as ApiClient).onConnectionSuspended(cause)
    }

    final override fun onConnected() {
        (target as ApiClient).onConnected()
    }

    /**
     * Builds a new StorageService on each call from the wrapped ContextProvider's context.
     */
    final override fun get(): Any = StorageService((target as ContextProvider).context)

    final override fun getWeight(font: Any): Int = (font as FontInfo).weight

    /**
     * Needs the kind 5 list as target; each call appends one initializer, and duplicates are kept.
     */
    fun registerType(type: ClassReference, owner: w0_2) {
        (target as MutableList<Any?>).add(ViewModelInitializer(type.toJavaClass(), owner))
    }

    /**
     * Returns a new SettingsStore on every call, built from the shared defaults after `d_2.e0`
     * receives them.
     */
    final override fun create(): Any {
        val settings = SettingsDefaults.DEFAULT
        d_2.e0(settings)
        return SettingsStore(settings)
    }

    // Replaces some app set ID failures with a second lookup or a clearer error.
    final override fun then(task: Task): Any? {
        val helper = target as AppSetIdClient
        return if (task.isSuccessful() || task.canceled) {
            task
        } else {
            val exception = task.exception
            if (exception is ApiException) {
                val statusCode = exception.status.statusCode
                if (statusCode != 43001
                    && statusCode != 43002
                    && statusCode != 43003
                    && statusCode != 17
                ) {
                    if (statusCode == 43000) {
                        Task().also {
                            it.setException(
                                Exception(
                                    "Failed to get app set ID due to an internal error. Please try again later."
                                )
                            )
                        }
                    } else if (statusCode == 15) {
                        Task().also {
                            it.setException(
                                Exception(
                                    "The operation to get app set ID timed out. Please try again later."
                                )
                            )
                        }
                    } else {
                        task
                    }
                } else {
                    // The fallback's own task becomes the result, so the caller sees its outcome
                    // in place of the original failure.
                    helper.fallback.fetch()
                }
            } else {
                task
            }
        }
    }

    final override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Each call makes a fresh fetcher for the given path; the third argument is fixed at 1.
     */
    final override fun buildFetcher(manager: AssetManager, path: String): k_2 = k_2(manager, path, 1)

    /**
     * Needs the kind 15 RequestParams. The bundle is stored under the adapter's class name, so a
     * later call replaces the earlier bundle.
     */
    fun addNetworkExtras(bundle: Bundle) {
        val params = target as RequestParams
        val name = AdMobAdapter::class.java.name
        params.extras.putBundle(name, bundle)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java && bundle.getBoolean("_emulatorLiveAds")) {
            // Only when the bundle sets `_emulatorLiveAds` is the preset test device dropped
            // again.
            params.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    final override fun isEnabled(font: Any): Boolean {
        return (font as FontInfo).italic
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    open fun getSpawner(ordinal: Int): NodeInfo? = null

    final override fun l(value: z5_2) {
        (target as ms).d(value)
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    open fun getFactory(index: Int): NodeInfo? = null

    // Copies the stream into the file through a pooled buffer.
    final override fun writeStreamToFile(o: Any, file: File, options: Options): Boolean {
        val stream = o as InputStream
        val helper = target as ArrayPool

        val bs = helper.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                val read = stream.read(bs)
                if (read == -1) {
                    break
                }
                outputStream.write(bs, 0, read)
            }
            outputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d(
                    "StreamEncoder",
                    "Failed to encode data onto the OutputStream",
                    e
                )
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (unused: IOException) {
                }
            }
            // Runs on every path, so the borrowed array always goes back to the pool.
            helper.put(bs)
        }
        return success
    }

    /**
     * Subtracts `l` and `n` from the behavior's `m` and clamps at zero; for example, m 300, l 40
     * and n 20 give 240, while l 200 and n 150 give 0.
     */
    fun getAvailableWidth(): Int {
        val heroVitals: Int = this.getOffsetWidth()
        val o: SideSheetBehavior<*> = this.target as SideSheetBehavior<*>
        return Math.max(
            0 as Int,
            heroVitals - o.l - o.n as Int
        )
    }

    fun getOffsetWidth(): Int {
        return (this.target as SideSheetBehavior<*>).m
    }

    /**
     * Reads at an absolute index, so the buffer position does not move; -1 marks an index with
     * fewer than two bytes left.
     */
    fun readShortAt(index: Int): Short = (target as ByteBuffer).run {
        if (remaining() - index >= 2) {
            getShort(index)
        } else {
            -1
        }
    }

    /**
     * Polls under the queue's lock; when the queue is empty, it creates a new object instead of
     * waiting.
     */
    fun acquireBuffer(): PooledObject = (target as Queue<PooledObject>).run {
        synchronized(this) { poll() } ?: PooledObject()
    }

    /**
     * Keeps at most ten pooled objects; once ten are held, a released one is simply not kept.
     */
    fun releaseBuffer(buffer: PooledObject) = (target as Queue<PooledObject>).run {
        synchronized(this) { if (size < 10) offer(buffer) }
    }

    /**
     * For kind 26, each listed file is skipped, and every other file is deleted only when its
     * stored version differs from the config's current one. All other kinds release the latch.
     */
    fun cleanup(result: Any?) {
        when (this.kind) {
            26 -> {
                val storage = this.target as FileStore
                val list = result as List<String?>
                val version = storage.config.version
                val files = storage.listFiles() as ArrayList<File>
                for (file in files) {
                    val name = file.name
                    if (!list.contains(name)) {
                        if (FileStore.readVersion(file, true) != version) {
                            FileStore.delete(file)
                        }
                    }
                }

            }
            else -> {
                (target as CountDownLatch).countDown()
            }
        }
    }

    open fun onTransact(action: Int, flags: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Kind 10 expects an AssetManager and kind 11 expects the DataOpener. Every other kind expects
     * a ModelCache, as the kind 13 constructor makes.
     */
    final override fun build(factory: MultiModelLoaderFactory): ModelLoader = when (kind) {
        10 -> AssetUriLoader(target as AssetManager, this)
        11 -> DataLoader(1, target as DataOpener)
        else -> UrlLoader(target as ModelCache)
    }

    companion object {
        @JvmStatic
        fun loadBanner(
            context: Context,
            adRequest: AdRequest,
            adLoadCallback: LoadCallback
        ) {
            val adSize = AdFormat.BANNER

            // Runs before either branch, so the checks below read state after this call.
            re.a(context)

            // Both checks must read true for the executor path; if either is false, the load goes
            // straight through `yn`.
            if (
                qf.j.m() as Boolean
                && ClientSettings.INSTANCE.flags.read(re.R8) as Boolean
            ) {
                // The runner receives the same context, size, request and callback that the direct
                // path uses, plus the fixed value 7.
                xr.b.execute(TaskRunner(context, adSize, adRequest, adLoadCallback, 7))
            } else {
                yn(context, adSize, adRequest.requestData, 0).j(adLoadCallback)
            }
        }
    }
}
