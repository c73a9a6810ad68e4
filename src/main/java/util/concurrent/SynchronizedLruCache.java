/*
 * Runs put and evict inside blocks synchronized on _lock, so concurrent callers take turns.
 */
package util.concurrent;

import pool.ObjectPool;

// Thread safe wrapper
@SuppressWarnings("all")
public final class SynchronizedLruCache extends ObjectPool {
	public final Object _lock = new Object();

	public SynchronizedLruCache(int maxSize) {
		super(maxSize, 1);
	}

	@Override
	public final boolean put(Object value) {
		synchronized (_lock) {
			return super.put(value);
		}
	}

	@Override
	public final Object evict() {
		synchronized (_lock) {
			return super.evict();
		}
	}

}
