/*
 * Supplies ViewPager2 with three box-record fragment pages, making a new fragment for each
 * request: index 0 gives InviteBoxRecordFragment, 1 gives InviteBoxRecordTypedFragment and any
 * other index gives InviteBoxRecordFragment2.
 */
package app.invite.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.client.main.ui.fragment.invite.InviteBoxRecordFragment;
import app.client.main.ui.fragment.invite.InviteBoxRecordFragment2;
import app.client.main.ui.fragment.invite.InviteBoxRecordTypedFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 邀请盒子记录页适配器
 */
public final class InviteRecordPagerAdapter extends FragmentStateAdapter {

    public InviteRecordPagerAdapter(@NotNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // This page count must match the cases in createFragment; index 2 falls through to the
        // default branch.
        return 3;
    }

    @NotNull
    @Override
    public Fragment createFragment(int i) {
        Fragment fragment;
        switch (i) {
            case 0:
                fragment = new InviteBoxRecordFragment();
                break;
            case 1:
                fragment = new InviteBoxRecordTypedFragment();
                break;
            default:
                fragment = new InviteBoxRecordFragment2();
        }
        return fragment;
    }
}
