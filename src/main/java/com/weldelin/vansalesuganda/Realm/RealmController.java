/*
 * Keeps one RealmController, created lazily, whose Realm is opened when it is constructed. Both
 * with() overloads ignore their argument and return that same instance.
 */
package com.weldelin.vansalesuganda.Realm;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.realm.Realm;

/**
 * Hands the screens the app's default Realm, which MainActivity sets up.
 */
public class RealmController {

    private static RealmController instance;

    /**
     * Opened on whichever thread first calls with(), and a Realm instance may only be used on that
     * thread.
     */
    private final Realm realm = Realm.getDefaultInstance();

    public static RealmController with(Fragment fragment) {
        return get();
    }

    public static RealmController with(Activity activity) {
        return get();
    }

    private static RealmController get() {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }
}
