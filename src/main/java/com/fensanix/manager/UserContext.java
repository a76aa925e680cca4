package com.fensanix.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user the rows are written for, kept in the "USER_CONTEXT_KEY" preferences, where
 * DeviceManager reads the user id directly.
 */
public class UserContext {
    private static final String USER_ID = "HX_USER_ID";
    private static final String LOGIN_DATE = "HX_LOGIN_DATE";
    private static final String FIRST_LOGIN = "HX_FIRST_LOGIN";
    private static final String LOGGED_USERS = "HX_LOGGED_USERS";
    private static final String STARTED = "HX_STARTED";
    private static UserContext instance;
    private SharedPreferences sharedPreferences;
    private boolean firstStart;

    private UserContext(Context context) {
        sharedPreferences = context.getSharedPreferences("USER_CONTEXT_KEY", Context.MODE_PRIVATE);
        // The first start of the app on this device is the one that finds no mark yet.
        firstStart = !sharedPreferences.getBoolean(STARTED, false);
        sharedPreferences.edit().putBoolean(STARTED, true).apply();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new UserContext(context.getApplicationContext());
        }
    }

    public static UserContext getInstance() {
        return instance;
    }

    /**
     * A login is the user's first when this user id never logged in on this device before.
     */
    public void login(String userId) {
        Set<String> loggedUsers = new HashSet<>(sharedPreferences.getStringSet(LOGGED_USERS, new HashSet<String>()));
        boolean firstLogin = loggedUsers.add(userId);
        sharedPreferences.edit()
                .putString(USER_ID, userId)
                .putString(LOGIN_DATE, TimeUtils.fomatTimestamp("" + System.currentTimeMillis()))
                .putBoolean(FIRST_LOGIN, firstLogin)
                .putStringSet(LOGGED_USERS, loggedUsers)
                .apply();
    }

    public void logout() {
        sharedPreferences.edit().remove(USER_ID).remove(LOGIN_DATE).remove(FIRST_LOGIN).apply();
    }

    /**
     * "" while nobody is logged in.
     */
    public String getCurrentUser() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public String getLoginDate() {
        return sharedPreferences.getString(LOGIN_DATE, "");
    }

    public boolean isFirstLogin() {
        return sharedPreferences.getBoolean(FIRST_LOGIN, false);
    }

    public boolean isFirstStart() {
        return firstStart;
    }
}
