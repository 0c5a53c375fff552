package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页合集模块
 */
public final class CollectionModelHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public CollectionModelHolder(View itemView) {
        super(itemView);
    }


    public static final class CollectionModelHolderCreator {
        public final CollectionModelHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new CollectionModelHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_collection_model_layout, parent, false));
        }
    }

    public static final CollectionModelHolderCreator creator = new CollectionModelHolderCreator();
}
