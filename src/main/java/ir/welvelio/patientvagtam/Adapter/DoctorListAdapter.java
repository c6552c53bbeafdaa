/*
 * Lists doctors as rows with avatar, name and speciality, and opens DoctorReservationActivity for
 * the tapped doctor. Rows come from two parallel lists: the doctor at index i is shown with the
 * speciality at the same index. The doctor list alone sets the item count, so the speciality list
 * must hold at least as many entries. The holder looks up the views of search_item_layout once,
 * and onBindViewHolder refills them each time a holder is reused.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Activity.DoctorReservationActivity;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> {

    private Context context;
    private List<DoctorModel> modelList;
    /**
     * Paired with modelList by index, not by any id inside the models.
     */
    private List<SpecialityModel> specialityModelList;

    public DoctorListAdapter(Context context, List<DoctorModel> modelList, List<SpecialityModel> specialityModelList) {
        this.context = context;
        this.modelList = modelList;
        this.specialityModelList = specialityModelList;
    }

    @NonNull
    @NotNull
    @Override
    public DoctorListAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_layout,parent,false);
        return new DoctorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DoctorListAdapter.ViewHolder holder, int position) {
        Glide.with(context)
                .load( URLs.imageURL+modelList.get(position).getAvatar())
                .into(holder.postImg);

        holder.titleTv.setText(modelList.get(position).getName());
        // Uses the doctor's position as the index; a speciality list shorter than the doctor list
        // throws IndexOutOfBoundsException at this row.
        holder.specTv.setText(specialityModelList.get(position).getName());

        holder.itemView.setOnClickListener(v -> {
            // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity for startActivity
            // to succeed.
            Intent intent = new Intent(context, DoctorReservationActivity.class);
            // The position is captured at bind time, and the doctor id is sent under the extra key
            // "id".
            intent.putExtra("id",modelList.get(position).getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;
        private TextView titleTv,specTv,easyVisitTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            titleTv = itemView.findViewById(R.id.titleTv);
            specTv = itemView.findViewById(R.id.specTv);
        }
    }
}
