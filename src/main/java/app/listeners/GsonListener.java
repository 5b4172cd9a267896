package app.listeners;

import com.google.gson.m_2;

public interface GsonListener {
    /**
     * Receives one element per call and has a single abstract method, so lambdas fit.
     */
    void onGson(m_2 element);
}
