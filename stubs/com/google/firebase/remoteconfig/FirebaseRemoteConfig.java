/*
 * Stand-in for Firebase Remote Config, whose library is not served here. fetchAndActivate fetches
 * the key/values as one JSON object from the address in the system property
 * firebase.remoteconfig.url (the stand-in check-in server's /remoteconfig) and activates them.
 * Without that property, or with an unreachable address, the fetch fails.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "firebase.remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Completes with true when the fetched values differ from the active ones.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Reader reader = new InputStreamReader(
                        new URL(System.getProperty(URL_PROPERTY)).openStream(), StandardCharsets.UTF_8)) {
                    JsonObject fetched = new JsonParser().parse(reader).getAsJsonObject();
                    Map<String, String> values = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : fetched.entrySet()) {
                        values.put(entry.getKey(), entry.getValue().getAsString());
                    }
                    source.setResult(activate(values));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    private synchronized boolean activate(Map<String, String> values) {
        boolean changed = !values.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(values);
        return changed;
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.get(key));
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
