package com.caltanex.sixthmarketclient.onlinepayments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.PaymentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Host of the online payments tabs (bill payments, phone top-ups), one PaymentsFragment each. The
 * int extra "TAB" is a PaymentType value and picks the tab shown first: 0 bills, 1 top-ups.
 */
public class OnlinePaymentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new PaymentPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("TAB", 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
