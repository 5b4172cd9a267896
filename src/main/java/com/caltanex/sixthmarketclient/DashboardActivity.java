package com.caltanex.sixthmarketclient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens opened from the dashboard (the web page and pre-registration
 * screens): an AppCompatActivity whose subclasses set their own layout.
 */
public class DashboardActivity extends AppCompatActivity {
}
