/*
 * Shows notifications in four tabs backed by a ViewPager. Each page is a SectionFragment whose
 * position picks a layout and builds a controller on the inflated view. Titles are set on tabs 0
 * to 3, which the layout must already contain, and two listeners keep pager and tabs in step. The
 * fragment also answers openFriendProfile by starting FriendActivity with the id as FRIEND_ID.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.social.FriendActivity;

import app.dialog.SessionManager;
import app.dialog.listener.NotificationsFragmentInterface;

public class NotificationsFragment extends Fragment implements NotificationsFragmentInterface {
    @Override
    public void openFriendProfile(String profileId) {
        // Needs the fragment attached, since both getContext and startActivity depend on it.
        Intent intent = new Intent(getContext(), FriendActivity.class);
        intent.putExtra("FRIEND_ID", profileId);
        startActivity(intent);
    }

    /**
     * Four fixed pages, matching the four section cases and the four tab titles.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Defers to the base class, which reuses a fragment already held for this position and
            // calls getItem only when none exists.
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page is a SectionFragment carrying its position as section_number.
            return SectionFragment.newInstance(position);
        }
    }

    public static class SectionFragment extends Fragment
    {
        private int sectionNumber = 0;
        /**
         * The section travels in the arguments bundle, which survives re-creation; onCreate reads
         * it back.
         */
        public static SectionFragment newInstance(int section) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", section);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments, sectionNumber stays 0, the social page.
            if (getArguments() != null)
                sectionNumber = getArguments().getInt("section_number");
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Read each time a page view is built; section 3 takes only the userId.
            UserProfile profile = SessionManager.getProfile(getContext());
            int layoutId = 0;
            // Layouts by section: 0 social, 1 credits, 2 friends, 3 groups. The second switch
            // builds a controller on the inflated view with the same numbering.
            switch (sectionNumber) {
                case 0:
                    layoutId = R.layout.fragment_notification_social;
                    break;
                case 1:
                    layoutId = R.layout.fragment_notification_credits;
                    break;
                case 2:
                    layoutId = R.layout.fragment_notification_friends;
                    break;
                case 3:
                    layoutId = R.layout.fragment_notification_groups;
                    break;
            }

            View rootView = null;
            // A null inflater yields no view, and null is returned.
            if (inflater != null) {
                rootView = inflater.inflate(layoutId, container, false);

                switch (sectionNumber) {
                    case 0:
                        new RequestsListController(profile, rootView);
                        break;
                    case 1:
                        new GroupNotificationsController(profile, rootView, requireActivity());
                        break;
                    case 2:
                        new FriendRequestsController(profile, rootView);
                        break;
                    case 3:
                        new NotificationsScreen(profile.userId, rootView);
                        break;
                }
            }

            return rootView;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Create the adapter that will return a fragment for each section.
        FragmentPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager viewPager = rootView.findViewById(R.id.notificationContainer);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to two pages on either side: from page 0 or 3 one page is dropped, and from
        // page 1 or 2 all four stay.
        viewPager.setOffscreenPageLimit(2);

        // Set up the tab layout
        Context context = requireContext();
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.getTabAt(0).setText(context.getString(R.string.label_social));
        tabLayout.getTabAt(1).setText(context.getString(R.string.label_points_and_credits));
        tabLayout.getTabAt(2).setText(context.getString(R.string.label_friends_request));
        tabLayout.getTabAt(3).setText(context.getString(R.string.label_clubs));

        // Swipes select the matching tab and tab taps move the pager, so either one can drive the
        // other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        return rootView;
    }
}
