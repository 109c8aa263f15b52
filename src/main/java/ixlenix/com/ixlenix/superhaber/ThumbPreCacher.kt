package ixlenix.com.ixlenix.superhaber

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.changeResolution
import kotlin.jvm.internal.Ref

@Suppress("NestedLambdaShadowedImplicitParameter")
class ThumbPreCacher(private val adapter: ÖnizlemeAdaptörü,
                     private val t: Ref.IntRef) : () -> Unit {

    /**
     * Advances the shared index before loading the next thumbnail, so each post moves the chain
     * one item forward.
     */
    private inner class PostIncrement : Runnable {
        override fun run() {
            t.element++
            preCacheNext()
        }
    }

    override fun invoke() {
        preCacheNext()
    }

    /**
     * Stops once the index leaves the list's range, so an empty list loads nothing and the chain
     * ends after the last item.
     */
    fun preCacheNext() {
        adapter.önizlemeler.indices.contains(t.element)
            .also {
                if (it)
                    // Assumes the item at this index is a Önizleme; any other type throws a cast
                    // exception.
                    İndirici.resimYükle((adapter.önizlemeler[t.element] as Önizleme).imgLink
                            .changeResolution(0, "List pre cacher"), null, null, false, false, "List pre cacher")
                        .also { adapter.recyclerView.post(PostIncrement()) }
            }
    }
}
