/*
 * Fills a ViewPager with a CreateFamily and a JoinFamily page and ties the TabLayout to it. The
 * tab at each index shows the page at the same index, with its label from the matching string
 * resource.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.interfaces.RegisterView;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;
import education.mostafa.projects.trackerfamily.ui.fragments.CreateFamily;
import education.mostafa.projects.trackerfamily.ui.fragments.JoinFamily;

/**
 * Two tabs: create a new family, or join one with its verification code.
 */
public class Register extends BaseActivity implements RegisterView {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        initRegisterTabs();
    }

    @Override
    public void initRegisterTabs() {
        // tabs and titles are parallel arrays: index 0 is create and index 1 is join, so a new tab
        // needs an entry in both.
        Fragment[] tabs = {new CreateFamily(), new JoinFamily()};
        int[] titles = {R.string.create_family, R.string.join_family};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behaviour only the visible page is resumed, and the other page is held at
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page its fragment manager does not
                // already hold. After a restore, the restored fragments are shown, not these
                // instances.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tab labels come from getPageTitle, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }
}
