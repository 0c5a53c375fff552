package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页小猪存钱罐
 */
public final class PiggyBankHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public PiggyBankHolder(View itemView) {
        super(itemView);
    }


    public static final class PiggyBankHolderCreator {
        public final PiggyBankHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new PiggyBankHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_piggy_bank_layout, parent, false));
        }
    }

    public static final PiggyBankHolderCreator creator = new PiggyBankHolderCreator();
}
