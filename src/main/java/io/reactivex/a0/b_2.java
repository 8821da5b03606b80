/*
 * Pairs a value with a time and a TimeUnit in final fields, with equality and hashing over all
 * three.
 */
package io.reactivex.a0;

import java.util.concurrent.TimeUnit;

public final class b_2<T> {
    final T a;
    final long b;
    final TimeUnit c;

    public b_2(T value, long time, TimeUnit timeUnit) {
        this.a = value;
        this.b = time;
        // The unit goes through a helper with the message "unit is null", and hashCode() later
        // calls c.hashCode() directly.
        this.c = io.reactivex.internal.functions.a_2.a(timeUnit, "unit is null");
    }

    public long a() {
        return this.b;
    }

    public T b() {
        return this.a;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) obj;
        // Value and unit are compared through the helper, and time with ==.
        if (io.reactivex.internal.functions.a_2.a(this.a, other.a) && this.b == other.b && io.reactivex.internal.functions.a_2.a(this.c, other.c)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object obj = this.a;
        int valueHash = 0;
        if (obj != null) {
            valueHash = obj.hashCode();
        }
        long time = this.b;
        // A null value hashes as 0. Example: null value and time 5 give 5 ^ (5 >>> 31) = 5, so the
        // result is (0 * 31 + 5) * 31 + c.hashCode(), that is 155 + c.hashCode().
        return (((valueHash * 31) + ((int) (time ^ (time >>> 31)))) * 31) + this.c.hashCode();
    }

    @Override
    public String toString() {
        return "Timed[time=" + this.b + ", unit=" + this.c + ", value=" + this.a + "]";
    }
}
