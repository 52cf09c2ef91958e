/*
 * Reads typed values from the Bundle that the implementer returns through getBundle, which may be
 * null. Each getter checks for a null bundle first. On null, numeric getters return the given
 * default and object getters return null. The one-argument numeric forms pass 0 as that default.
 */
package com.dorvevex.song.andaclud.base.action;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 从bundle中解析数据的接口
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        // A missing key and a null bundle give the same result, so getInt("k", 7) returns 7 in
        // both cases.
        return getBundle() != null ? getBundle().getInt(key, defaultValue) : defaultValue;
    }

    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The int default widens to long, so getLong("k", 5) returns 5L when "k" is absent.
     */
    default long getLong(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getDouble(key, defaultValue);
    }

    default String getString(String key) {
        // Unlike the numeric getters, this takes no default and returns null for a missing key or
        // a null bundle.
        return getBundle() == null ? null : getBundle().getString(key);
    }

    default <P extends Parcelable> P getParcelable(String key) {
        return getBundle() == null ? null : getBundle().getParcelable(key);
    }

    default <S extends Serializable> S getSerializable(String key) {
        // The cast to S is unchecked. A stored value of another Serializable type fails with
        // ClassCastException only where the caller assigns the result to a concrete type.
        return getBundle() == null ? null : (S) getBundle().getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        return getBundle() == null ? null : getBundle().getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        return getBundle() == null ? null : getBundle().getIntegerArrayList(key);
    }
}
