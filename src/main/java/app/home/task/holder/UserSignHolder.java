/*
 * Wraps the sign-in row in a ViewHolder. The static creator inflates item_home_user_sign_layout
 * for each holder, and the holder adds nothing beyond RecyclerView.ViewHolder.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//签到
public final class UserSignHolder extends RecyclerView.ViewHolder {

    /**
     * Stores no child views. Binding code must find them from itemView each time.
     */
    public UserSignHolder(View itemView) {
        super(itemView);

    }


    public static final class UserSignHolderCreator {
        public final UserSignHolder create(Context context, ViewGroup parent) {
            return new UserSignHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_user_sign_layout, parent, false));
        }
    }

    public static final UserSignHolderCreator creator = new UserSignHolderCreator();
}
