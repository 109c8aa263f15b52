/*
 * Resumes a ThumbPreCacher from its current index when run.
 */
package ixlenix.com.ixlenix.superhaber

class ThumbRecache(private val cacher: ThumbPreCacher) : Runnable {
    override fun run() {
        cacher.preCacheNext()
    }
}
