/*
 * Interns beacons by uuid, major and minor through a static SparseArray keyed by an int hash of
 * the three. obtain looks up the slot for that hash and reuses its beacon only when all three
 * fields match. Otherwise create builds a new beacon and overwrites the slot. Entries are only
 * ever replaced, never removed, so the cache grows with each distinct hash it sees. equals and
 * hashCode both read the same stored fields, so equal beacons also hash alike.
 */
package com.a1s.naviguide.feature.beacon;

import android.util.SparseArray;

import java.util.Locale;

/**
 * Instances come only from obtain, which shares one instance per equal uuid, major and minor while
 * it stays cached.
 */
public class Beacon {

    /**
     * Keyed by the combined hash, so a beacon whose hash collides with a cached one replaces it
     * and only the latest is kept.
     */
    private static SparseArray<Beacon> CACHE = new SparseArray<>();

    private String uuid;
    private short major;
    private short minor;

    /**
     * Major and minor are narrowed to short, so values above 32767 wrap negative; for example,
     * 40000 is stored as -25536.
     */
    private Beacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = (short) major;
        this.minor = (short) minor;
    }

    public String getUuid() {
        return uuid;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o.getClass() != getClass()) {
            return false;
        }

        final Beacon other = (Beacon) o;
        // uuid cannot be null here, because obtain rejects null before any beacon is built.
        return uuid.equals(other.uuid) && major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        return hash(uuid, major, minor);
    }

    /**
     * Returns the cached instance on an exact match. Otherwise it creates a new one and stores it
     * under the same hash.
     */
    public static Beacon obtain(String uuid, int major, int minor) {
        if (uuid == null) {
            // The null check has to come first, because hash calls uuid.hashCode.
            throw new NullPointerException("uuid must be not null");
        }

        final int hash = hash(uuid, major, minor);
        final Beacon cached = CACHE.get(hash);

        if (cached == null) {
            return create(hash, uuid, major, minor);
        }

        // major and minor are cast to short to match the stored fields, so a request for 40000
        // matches a cached beacon that holds -25536.
        if (cached.uuid.equals(uuid) && cached.major == (short) major && cached.minor == (short) minor) {
            return cached;
        } else {
            return create(hash, uuid, major, minor);
        }
    }

    private static Beacon create(int hash, String uuid, int major, int minor) {
        final Beacon beacon = new Beacon(uuid, major, minor);
        CACHE.put(hash, beacon);
        return beacon;
    }

    /**
     * For a uuid hashCode of 10 with major 1 and minor 2 the result is (10*31+1)*31+2 = 9643.
     */
    private static int hash(String uuid, int major, int minor) {
        // Int overflow wraps silently, and any wrapped value is still a valid SparseArray key.
        return ((uuid.hashCode() * 31 + major) * 31) + minor;
    }

    @Override
    public String toString() {
        // Uses the default locale, so the digits printed for %d can differ between devices.
        return String.format(Locale.getDefault(), "Beacon { mUuid: %s, mMajor: %d, mMinor: %d }", uuid, major, minor);
    }

}
