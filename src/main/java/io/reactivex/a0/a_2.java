/*
 * Builds four q instances, each held in a static field of its own nested class, and wraps each
 * field read in a Callable that the static initializer hands to io.reactivex.z.a_2. The values
 * returned for two of those Callables are kept in a and b, and a() and b() pass them through
 * io.reactivex.z.a_2 again on every call.
 */
package io.reactivex.a0;

import io.reactivex.internal.schedulers.i;
import io.reactivex.q;

import java.util.concurrent.Callable;

public final class a_2 {
    static final q a;
    static final q b;

    // Holders create each instance lazily on first access
    final static class d_2 {
        static final q a = new io.reactivex.internal.schedulers.c_2();
    }

    final static class a_3 {
        static final q a = new io.reactivex.internal.schedulers.a_2();
    }

    final static class g {
        static final q a = new io.reactivex.internal.schedulers.h();
    }

    static final class e_2 {
        static final q a = new io.reactivex.internal.schedulers.d_2();
    }

    static final class f_2 implements Callable<q> {
        @Override
        public q call() {
            // Reading e_2.a starts e_2's class initialization, so the first call() builds the
            // instance and every later call returns that same one.
            return e_2.a;
        }
    }

    static final class c_2 implements Callable<q> {
        @Override
        public q call() {
            return d_2.a;
        }
    }

    static final class b_2 implements Callable<q> {
        @Override
        public q call() {
            return a_3.a;
        }
    }

    static final class h implements Callable<q> {
        @Override
        public q call() {
            return g.a;
        }
    }

    static {
        io.reactivex.z.a_2.e(new h());
        a = io.reactivex.z.a_2.b(new b_2());
        b = io.reactivex.z.a_2.c(new c_2());
        i.b();
        io.reactivex.z.a_2.d(new f_2());
    }

    public static q a() {
        return io.reactivex.z.a_2.a(a);
    }

    public static q b() {
        return io.reactivex.z.a_2.b(b);
    }
}
