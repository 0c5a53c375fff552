/*
 * Wraps the sign-in reward-waiting-to-be-claimed row in a ViewHolder. The shared creator inflates
 * item_home_user_sign_ready_layout against the parent without attaching it.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//用户签到待领取
public final class UserSignReadyHolder extends RecyclerView.ViewHolder {

    public UserSignReadyHolder(View itemView) {
        super(itemView);

    }


    public static final class UserSignReadyHolderCreator {
        public final UserSignReadyHolder create(Context context, ViewGroup parent) {
            return new UserSignReadyHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_user_sign_ready_layout, parent, false));
        }
    }

    /**
     * Stateless, so one shared instance is enough. Each create call inflates a new view, so
     * holders never share item views.
     */
    public static final UserSignReadyHolderCreator creator = new UserSignReadyHolderCreator();
}
