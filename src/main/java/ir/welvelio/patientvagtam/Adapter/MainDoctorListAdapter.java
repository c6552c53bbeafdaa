/*
 * Shows the home-screen doctor strip, with avatar, name and speciality for each item, and opens
 * DoctorReservationActivity on tap. Like the other doctor lists, it pairs two parallel lists by
 * index, doctors and specialities. It takes its count from the doctor list alone, so the
 * speciality list must be at least as long. Its layout is main_doctor_list_item_layout, whose name
 * view has the id nameTv rather than titleTv.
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

public class MainDoctorListAdapter extends RecyclerView.Adapter<MainDoctorListAdapter.ViewHolder> {

    private Context context;
    private List<DoctorModel> doctorModelList;
    private List<SpecialityModel> specialityModelList;
    public MainDoctorListAdapter(Context context, List<DoctorModel> doctorModelList, List<SpecialityModel> specialityModelList) {
        this.context = context;
        this.doctorModelList = doctorModelList;
        this.specialityModelList = specialityModelList;
    }

    @NonNull
    @NotNull
    @Override
    public MainDoctorListAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_doctor_list_item_layout, parent, false);
        return new MainDoctorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MainDoctorListAdapter.ViewHolder holder, int position) {

        Glide.with(context)
                .load(URLs.imageURL + doctorModelList.get(position).getAvatar())
                .into(holder.postImg);

        holder.titleTv.setText(doctorModelList.get(position).getName());

        // Uses the doctor's index; a shorter speciality list throws IndexOutOfBoundsException at
        // this row.
        holder.specTv.setText(specialityModelList.get(position).getName());

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DoctorReservationActivity.class);
            // No NEW_TASK flag is set, so context must be an Activity for this start to succeed.
            intent.putExtra("id", doctorModelList.get(position).getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return doctorModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;
        private TextView titleTv, specTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            // In this layout the name view is nameTv, but the holder still stores it as titleTv.
            titleTv = itemView.findViewById(R.id.nameTv);
            specTv = itemView.findViewById(R.id.specTv);
        }
    }

}
