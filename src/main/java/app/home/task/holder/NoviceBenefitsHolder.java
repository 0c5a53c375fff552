package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页新手福利
 */
public final class NoviceBenefitsHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public NoviceBenefitsHolder(View itemView) {
        super(itemView);
    }


    public static final class NoviceBenefitsHolderCreator {
        public final NoviceBenefitsHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new NoviceBenefitsHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_novice_benefits_layout, parent, false));
        }
    }

    public static final NoviceBenefitsHolderCreator creator = new NoviceBenefitsHolderCreator();
}
