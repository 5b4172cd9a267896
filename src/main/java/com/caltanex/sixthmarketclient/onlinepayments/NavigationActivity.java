package com.caltanex.sixthmarketclient.onlinepayments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.caltanex.sixthmarketclient.R;

/**
 * Host of one online payment flow (MAV, RAV, postal bill, phone top-up) in the payments
 * navigation graph. The int extra "EXTRA_START" is the destination id the flow starts at; the
 * intent's extras (for example "EXTRA_OPERATOR") are that destination's arguments.
 */
public class NavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        NavController navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.payments_navigation);
        // Without the extra the graph's own start destination is used.
        graph.setStartDestination(getIntent().getIntExtra("EXTRA_START", graph.getStartDestinationId()));
        navController.setGraph(graph, getIntent().getExtras());
    }

    /**
     * Up goes back inside the flow, and leaves the screen from its first destination.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        if (!host.getNavController().navigateUp()) {
            finish();
        }
        return true;
    }
}
