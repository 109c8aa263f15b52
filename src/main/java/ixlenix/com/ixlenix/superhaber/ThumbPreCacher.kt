/*
 * Requests preview thumbnails one after another, starting from the shared index. Each step passes
 * the current preview's image link, after changeResolution, to İndirici.resimYükle. It then posts
 * a runnable to the adapter's RecyclerView that advances the index and repeats. The chain stops
 * once the index leaves the list's range.
 */
package ixlenix.com.ixlenix.superhaber

import ixlenix.com.superhaber.changeResolution
import kotlin.jvm.internal.Ref

@Suppress("NestedLambdaShadowedImplicitParameter")
class ThumbPreCacher(private val adapter: ÖnizlemeAdaptörü,
                     private val index: Ref.IntRef) : () -> Unit {

    private inner class PostIncrement : Runnable {
        override fun run() {
            // The index lives in a shared IntRef, so ThumbRecache can later resume from where this
            // chain stopped.
            index.element++
            preCacheNext()
        }
    }

    override fun invoke() {
        preCacheNext()
    }

    fun preCacheNext() {
        adapter.önizlemeler.indices.contains(index.element)
            .also {
                if (it)
                    İndirici.resimYükle(adapter.önizlemeler[index.element].imgLink
                            .changeResolution(0, "List pre cacher"), null, null, false, false, "List pre cacher")
                        .also { adapter.recyclerView.post(PostIncrement()) }
            }
    }
}
