/*
 * Lists clinics, held as DoctorModel entries, as cards with a picture, a logo and a name, and
 * opens ClinicDetailsActivity for the tapped one. Each card uses clinic_item_layout, and its
 * holder looks up five views once. Binding fills the two images and the title from the model at
 * the position. Binding reads only the clinic list, which also sets the item count.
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

import ir.welvelio.patientvagtam.Activity.ClinicDetailsActivity;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MainClinicAdapter extends RecyclerView.Adapter<MainClinicAdapter.ViewHolder> {
    private Context context;
    private List<DoctorModel> modelList;
    private List<SpecialityModel> specialityModelList;

    public MainClinicAdapter(Context context, List<DoctorModel> modelList, List<SpecialityModel> specialityModelList) {
        this.context = context;
        this.modelList = modelList;
        this.specialityModelList = specialityModelList;
    }

    @NonNull
    @NotNull
    @Override
    public MainClinicAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clinic_item_layout,parent,false);
        return new MainClinicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MainClinicAdapter.ViewHolder holder, int position) {

        // The main picture and the logo both load from the same address, URLs.imageURL plus the
        // avatar path.
        Glide.with(context)
                .load( URLs.imageURL+modelList.get(position).getAvatar())
                .into(holder.postImg);

        Glide.with(context)
                .load( URLs.imageURL+modelList.get(position).getAvatar())
                .into(holder.logoImg);

        holder.titleTv.setText(modelList.get(position).getName());

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ClinicDetailsActivity.class);
            // The clinic id is sent under the extra key "id", read from the list using the
            // position captured at bind time.
            intent.putExtra("id",modelList.get(position).getId());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context, which Android otherwise rejects.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg,logoImg;
        private TextView titleTv,specTv,specTv2;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            logoImg = itemView.findViewById(R.id.logoImg);
            titleTv = itemView.findViewById(R.id.titleTv);
            specTv = itemView.findViewById(R.id.specTv1);
            specTv2 = itemView.findViewById(R.id.specTv2);
        }
    }
}
