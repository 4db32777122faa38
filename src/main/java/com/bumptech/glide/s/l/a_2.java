package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    /**
     * One shared no-op resetter; it ignores its argument, which is why a() can return it under any
     * T.
     */
    private static final g<Object> a = new g<Object>() {
        @Override
        public void a(Object object) {
        }
    };

    public static <T extends f_2> Pools.Pool<T> a(int size, d_2<T> factory) {
        return a(new Pools.SynchronizedPool(size), factory);
    }


    public static <T> Pools.Pool<List<T>> b() {
        // The default list pool holds 20 entries.
        return a(20);
    }

    public static <T> Pools.Pool<List<T>> a(int size) {
        return a(new Pools.SynchronizedPool(size),
                new a_2.d_2<List<T>>() {
                    @Override
                    public List<T> a() {
                        return new ArrayList();
                    }
                },
                new a_2.g<List<T>>() {
                    @Override
                    public void a(List<T> list) {
                        list.clear();
                    }
                });
    }

    private static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory) {
        return a(pool, factory, a());
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory, g<T> resetter) {
        return new a_2.e_2(pool, factory, resetter);
    }

    private static <T> g<T> a() {
        return (g) a;
    }

    private static final class e_2<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> c;
        private final a_2.d_2<T> a;
        private final a_2.g<T> b;

        e_2(Pools.Pool<T> pool, a_2.d_2<T> factory, a_2.g<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // When the wrapped pool has nothing to hand out it returns null, so a fresh instance
            // is built by the factory, and creation is logged only when the "FactoryPools" tag is
            // loggable at level 2.
            Object result = this.c.acquire();
            if (result == null) {
                result = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Objects implementing f_2 get g().a(false) on every acquire and g().a(true) on every
            // release, keeping that flag in step with whether the object sits in the pool.
            if (result instanceof a_2.f_2) {
                ((a_2.f_2)result).g().a(false);
            }

            return (T) result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof a_2.f_2) {
                ((a_2.f_2)instance).g().a(true);
            }

            // The resetter runs before the instance goes back to the wrapped pool, so a list pool
            // never hands out a list with old entries; the wrapped pool's accept/reject answer is
            // returned as is.
            this.b.a(instance);
            return this.c.release(instance);
        }
    }

    public interface f_2 {
        c_2 g();
    }

    public interface d_2<T> {
        T a();
    }

    public interface g<T> {
        void a(T object);
    }
}
