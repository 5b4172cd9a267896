package com.caltanex.sixthmarketclient;

import android.content.Context;

import com.caltanex.common.models.profile.UserProfile;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

/** A logged-in session on this phone, as an earlier login left it, and the main screen it opens. */
public final class ShellSession {
    public final JsonObject user;
    public final int id;

    private ShellSession(JsonObject user) {
        this.user = user;
        this.id = user.get("id").getAsInt();
    }

    /** Stores an account whose active device is this phone, and saves its session in the app. */
    public static ShellSession of(BackendRule rule, String email, String firstname, String lastname) {
        return of(rule, email, firstname, lastname, "it");
    }

    /** The same, for an account of the country given (an ISO code in lower case, e.g. "us"). */
    public static ShellSession of(BackendRule rule, String email, String firstname, String lastname, String country) {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = rule.backend.store.addUser(email, "c2VjcmV0MQ==");
        user.addProperty("firstname", firstname);
        user.addProperty("lastname", lastname);
        user.addProperty("country", country);
        ShellSession session = new ShellSession(user);
        JsonObject device = new JsonObject();
        device.addProperty("user_id", session.id);
        device.addProperty("hash", LocaleUtils.getDeviceId(context));
        device.addProperty("active", true);
        rule.backend.store.list("devices").add(device);
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(session.id);
        saved.email = email;
        saved.firstname = firstname;
        saved.lastname = lastname;
        saved.country = country;
        saved.isAllAccepted = 1;
        saved.profileImageThumb = "";
        SessionManager.setProfile(context, saved);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(session.id));
        return session;
    }

    /** The main screen, started as the launcher starts it, with its window shown. */
    public static MainActivity openMain() {
        return startMain().get();
    }

    public static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).create().visible().start().postCreate(null).resume();
    }
}
