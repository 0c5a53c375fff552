/*
 * Wraps the appointment row in a ViewHolder. Holders come from the shared creator, which inflates
 * item_home_cpl_appointment_layout into the given parent without attaching it.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//cpl 预约
public final class CplAppointmentHolder extends RecyclerView.ViewHolder {

    /**
     * Only forwards the view to the superclass. Any binding reads child views through itemView.
     */
    public CplAppointmentHolder(View itemView) {
        super(itemView);
    }


    public static final class CplAppointmentHolderCreator {
        public final CplAppointmentHolder create(Context context, ViewGroup parent) {
            return new CplAppointmentHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_cpl_appointment_layout, parent, false));
        }
    }

    public static final CplAppointmentHolderCreator creator = new CplAppointmentHolderCreator();
}
