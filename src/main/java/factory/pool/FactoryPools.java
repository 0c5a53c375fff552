package factory.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods to create commonly used pools.
 */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    /**
     * At most 20 idle lists are kept; any beyond that are dropped on release.
     */
    private static final int DEFAULT_LIST_POOL_SIZE = 20;

    @NonNull
    public static <T extends Poolable> Pool<T> createPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable objects still get their tracker flag updated on acquire and release, while the
        // resetter does nothing.
        return createPoolWithResetter(pool, factory, defaultResetter());
    }

    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object o) {
        }
    };

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> Resetter<T> defaultResetter() {
        // One shared no-op instance serves every type. The unchecked cast is harmless because
        // reset never touches its argument.
        return (Resetter<T>) noOpResetter;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> createSynchronizedPool(int maxPoolSize, @NonNull Factory<T> factory) {
        // SynchronizedPool makes acquire and release thread-safe. Its constructor rejects a
        // maxPoolSize of zero or less.
        return createPool(new SynchronizedPool<>(maxPoolSize), factory);
    }

    @NonNull
    public static <T> Pool<List<T>> createDefaultListPool() {
        return createListPool(DEFAULT_LIST_POOL_SIZE);
    }

    @NonNull
    public static <T> Pool<List<T>> createListPool(int maxPoolSize) {
        return createPoolWithResetter(new SynchronizedPool<List<T>>(maxPoolSize), new FactoryPools.Factory<List<T>>() {
            @Override
            @NonNull
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new FactoryPools.Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                // Clearing on release means every acquired list starts empty. The backing array's
                // capacity is kept for reuse.
                object.clear();
            }
        });
    }

    @NonNull
    public static <T> Pool<T> createPoolWithResetter(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                                                     @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    /**
     * Implemented by pooled objects that track whether they have been released.
     */
    public interface Poolable {
        /**
         * Returns a {@link ReleaseTracker} instance that can be used to track whether this object
         * has been re-acquired or not.
         */
        @NonNull
        ReleaseTracker getTracker();
    }

    /**
     * Allows an object to be reset before it is placed in a {@link Pool}.
     *
     * @param <T> The type of object contained in this pool.
     */
    public interface Resetter<T> {
        /**
         * Called when the given object is passed to {@link Pool#release(Object)} before the object
         * is actually put in the pool.
         */
        void reset(@NonNull T object);
    }

    /**
     * Creates new instances of a particular type of object to be cached in a {@link Pool}.
     *
     * @param <T> The type of object that can be created.
     */
    public interface Factory<T> {
        /**
         * Creates a new instance.
         */
        T create();
    }

    /**
     * A {@link Pool} implementation that wraps another pool, creates missing objects with a
     * {@link Factory} and resets objects on release.
     *
     * @param <T> The type of object contained in the pool.
     */
    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Returns a pooled instance if one is available, otherwise creates a new one with the
         * factory.
         */
        @Override
        public T acquire() {
            T result = pool.acquire();
            // The wrapped pool returns null when it is empty. Only then is a new object built, so
            // the pool's maximum size limits how many objects are kept, not how many can exist.
            if (null == result) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Clears the released flag on every acquire, for new and recycled objects alike, so
            // checkNotReleased passes for the new holder.
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().setReleased(false /*isRelease*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The object is marked released before it is reset, so a holder still using it fails
            // checkNotReleased. Both steps run even when the wrapped pool is full and release
            // returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getTracker().setReleased(true /*isRelease*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
