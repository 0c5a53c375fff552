/*
 * Supplies ViewPager2 with three fragment pages, building a new fragment each time one is asked
 * for: index 0 gives InviteRecordAllFragment, 1 gives InviteRecordInvalidFragment and any other
 * index gives InviteRecordValidFragment.
 */
package app.invite.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.client.main.ui.fragment.invite.InviteRecordAllFragment;
import app.client.main.ui.fragment.invite.InviteRecordInvalidFragment;
import app.client.main.ui.fragment.invite.InviteRecordValidFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 邀请记录适配器
 */
public final class InviteBoxPagerAdapter extends FragmentStateAdapter {

    public InviteBoxPagerAdapter(@NotNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // This count must stay in step with the switch in createFragment; with 3 pages, index 2 is
        // the one that reaches the default branch.
        return 3;
    }

    @NotNull
    @Override
    public Fragment createFragment(int i) {
        Fragment fragment;
        switch (i) {
            case 0:
                fragment = new InviteRecordAllFragment();
                break;
            case 1:
                fragment = new InviteRecordInvalidFragment();
                break;
            default:
                fragment = new InviteRecordValidFragment();
        }
        return fragment;
    }
}
