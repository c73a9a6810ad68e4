package pool;

/**
 * Fixed-size pool of reusable objects.
 */
public class ObjectPool {
  public final Object[] pool;

  public int poolSize;

  public ObjectPool(int maxPoolSize, int kind) {
    pool = new Object[maxPoolSize];
  }

  // Takes the most recently returned object, or null when the pool is empty.
  public Object evict() {
    if (poolSize == 0) {
      return null;
    }
    int last = poolSize - 1;
    Object instance = pool[last];
    pool[last] = null;
    poolSize--;
    return instance;
  }

  // Returns an object to the pool; false when the pool is full.
  public boolean put(Object instance) {
    for (int i = 0; i < poolSize; i++) {
      if (pool[i] == instance) {
        throw new IllegalStateException("Already in the pool!");
      }
    }
    if (poolSize < pool.length) {
      pool[poolSize++] = instance;
      return true;
    }
    return false;
  }
}
