/*
 * Wraps an androidx Pools.Pool so that acquire falls back to a Factory when the inner pool is
 * empty, and release runs a Resetter before handing the object back. Poolable objects also have
 * their StateVerifier flag set false on acquire and true on release. threadSafe pools of Poolable
 * objects use the shared no-op resetter, while threadSafeList pools clear each list on release.
 */
package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared no-op resetter; it ignores its argument, which is why emptyResetter() can return
     * it under any T.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
        return build(new Pools.SynchronizedPool(size), factory);
    }


    public static <T> Pools.Pool<List<T>> threadSafeList() {
        // Keeps at most 20 idle lists; once the pool is full, SynchronizedPool.release returns
        // false and the list is not kept.
        return threadSafeList(20);
    }

    public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
        return build(new Pools.SynchronizedPool(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> list) {
                        // Clearing on release means every list handed out by acquire starts empty,
                        // whether it is new or reused.
                        list.clear();
                    }
                });
    }

    /**
     * Poolable pools need no reset of their own, so they get the no-op resetter.
     */
    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
        return build(pool, factory, emptyResetter());
    }

    private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    private static <T> Resetter<T> emptyResetter() {
        return (Resetter) EMPTY_RESETTER;
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object result = this.pool.acquire();
            // A null from the inner pool means it has nothing idle, so a fresh object is made.
            if (result == null) {
                result = this.factory.create();
                // Level 2 is Log.VERBOSE, so this logs only when verbose logging is enabled for
                // the tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Poolable objects get getVerifier().setRecycled(false) on every acquire and
            // setRecycled(true) on every release, keeping that flag in step with whether the object
            // sits in the pool.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false);
            }

            return (T) result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true);
            }

            // Reset runs before the inner release, so a rejected instance is also reset; the
            // returned boolean tells the caller whether it was kept.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }
}
