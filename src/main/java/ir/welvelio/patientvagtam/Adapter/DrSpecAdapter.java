/*
 * Shows a doctor's specialities as short labels, capped at two rows even when more are supplied.
 * Each row inflates spec_item_layout and sets its one TextView from the SpecialityModel name. The
 * cap lives only in getItemCount, so onBindViewHolder is never asked for a position beyond index
 * 1.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Model.SpecialityModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DrSpecAdapter extends RecyclerView.Adapter<DrSpecAdapter.ViewHolder> {

    private Context context;
    private List<SpecialityModel> modelList;

    public DrSpecAdapter(Context context, List<SpecialityModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @NotNull
    @Override
    public DrSpecAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spec_item_layout,parent,false);
        return new DrSpecAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DrSpecAdapter.ViewHolder holder, int position) {
        holder.titleTv.setText(modelList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // Show at most two specialities
        if (modelList.size()==0){
            return 0;
        }
        if (modelList.size()==1){
            return 1;
        }
        else {
            return 2;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }
}
