/*
 * Supplies the two checkout tabs to a ViewPager: titles come from the string array and each page
 * is a new PaymentsFragment keyed by a one-based index.
 */
package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.PaymentsFragment;

public class PaymentPagerAdapter extends FragmentPagerAdapter {

  private final static int[] tabTitles = new int[] { R.string.tabPagameno, R.string.tabRicaricaCell};

  private final Context context;

  public PaymentPagerAdapter(Context context, FragmentManager fm) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.context = context;
  }

  @Override
  public int getCount() {
    return tabTitles.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return context.getResources().getString(tabTitles[position]);
  }

  @Override
  public Fragment getItem(int position) {
    // Positions are zero-based, so tab 0 gets index 1 and tab 1 gets index 2; the tabTitles order
    // must match that numbering.
    return PaymentsFragment.newInstance(position+1);
  }
}
