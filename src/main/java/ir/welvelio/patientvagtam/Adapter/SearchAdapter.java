/*
 * Shows doctor search results with avatar, name and speciality, and reports taps through an
 * IDClickInterface. Depending on type, it also marks how each doctor can be visited. With type 1
 * the visit icon is a telephone when the doctor's online reserve count is the string "0", and a
 * star otherwise; any other type hides the visit area. Doctors and specialities are parallel lists
 * paired by index, and the count comes from the doctor list. setCall is a separate helper that
 * fetches an office phone through OfficePhoneAPI and dials it.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.OfficePhoneAPI;
import ir.welvelio.patientvagtam.Interface.IDClickInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.Utils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context context;
    private List<DoctorModel> modelList;
    private List<SpecialityModel> specialityModelList;
    private IDClickInterface click;
    /**
     * Fixed for the whole adapter, so every row takes the same visit-area branch.
     */
    private int type;
    public SearchAdapter(Context context, List<DoctorModel> modelList, List<SpecialityModel> specialityModelList, IDClickInterface click, int type) {
        this.context = context;
        this.modelList = modelList;
        this.specialityModelList = specialityModelList;
        this.click = click;
        this.type = type;
    }

    @NonNull
    @NotNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_layout,parent,false);
        return new SearchAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull SearchAdapter.ViewHolder holder, int position) {
        Glide.with(context)
                .load(URLs.imageURL +modelList.get(position).getAvatar())
                .into(holder.postImg);

        holder.titleTv.setText(modelList.get(position).getName());

        // Uses the same index as the doctor, so the speciality list must be at least as long as
        // modelList.
        holder.specTv.setText(specialityModelList.get(position).getName());

        // Only the id goes to the listener; the caller decides what opens.
        holder.itemView.setOnClickListener(v -> click.Result(modelList.get(position).getId()));

        if (type==1){
            // The count is compared as text, so getOnlineReserveCount must be non-null here, and a
            // value such as "00" counts as nonzero and gets the star.
            if (modelList.get(position).getOnlineReserveCount().equals("0")){
                // Both icon branches set the background, so a recycled holder always shows the
                // icon that matches its current doctor.
                holder.visitImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.telephone1));
            }else {
                holder.visitImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star));
            }
        }else {
            // Only this branch changes visibility; because type never changes, the rows either all
            // show the area or all hide it.
            holder.visitRlv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;
        private TextView titleTv, specTv, specTv2;
        private RelativeLayout visitRlv;
        private ImageView visitImg;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            titleTv = itemView.findViewById(R.id.titleTv);
            specTv = itemView.findViewById(R.id.specTv);
            specTv2 = itemView.findViewById(R.id.specTv2);
            visitImg = itemView.findViewById(R.id.visitImg);
            visitRlv = itemView.findViewById(R.id.visitRlv);
        }
    }

    /**
     * Puts a waiting message into tev, then asks OfficePhoneAPI for the number tied to mobile,
     * passing tev along with it.
     */
    private void setCall(String mobile,TextView tev){
        tev.setText("در حال ارسال. . .");
        OfficePhoneAPI officePhoneAPI = new OfficePhoneAPI(context);
        officePhoneAPI.getData(mobile,tev,phone -> {
            // Dialing happens only inside the callback, with whatever phone the lookup returns,
            // and not when setCall itself returns.
            Utils.dialContactPhone(context, phone);

        });
    }
}
