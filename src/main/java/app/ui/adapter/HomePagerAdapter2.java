/*
 * Supplies a two-page ViewPager2 with the current-cards and used-cards fragments.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.usercard.UsedCardFragment;
import app.usercard.CurrentCardFragment;

public final class HomePagerAdapter2 extends FragmentStateAdapter {
    public HomePagerAdapter2(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0 gets CurrentCardFragment and any other position gets UsedCardFragment. Each
        // call builds a new fragment, as FragmentStateAdapter expects.
        return position == 0 ? new CurrentCardFragment() : new UsedCardFragment();
    }

}
