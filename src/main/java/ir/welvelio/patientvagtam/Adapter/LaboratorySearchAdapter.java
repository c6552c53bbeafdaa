/*
 * Lists laboratories, held as DoctorModel entries, as search rows with avatar and name. It hands
 * the tapped entry's id to an IDClickInterface instead of opening a screen itself. It reuses
 * search_item_layout, the same row layout as the doctor search, and hides the visit area that
 * layout carries. The item count is the size of the single model list.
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

import ir.welvelio.patientvagtam.Interface.IDClickInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Utils.URLs;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LaboratorySearchAdapter  extends RecyclerView.Adapter<LaboratorySearchAdapter.ViewHolder> {

    private Context context;
    private List<DoctorModel> modelList;
    /**
     * Receives the id of a tapped row; the caller decides what happens next.
     */
    private IDClickInterface click;

    public LaboratorySearchAdapter(Context context, List<DoctorModel> modelList, IDClickInterface click) {
        this.context = context;
        this.modelList = modelList;
        this.click = click;
    }

    @NonNull
    @NotNull
    @Override
    public LaboratorySearchAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_layout,parent,false);
        return new LaboratorySearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull LaboratorySearchAdapter.ViewHolder holder, int position) {
        // The address is URLs.imageURL joined directly with the avatar path.
        Glide.with(context)
                .load(URLs.imageURL+modelList.get(position).getAvatar())
                .into(holder.postImg);

        holder.titleTv.setText(modelList.get(position).getName());

        // The id is read from the list at tap time, using the position captured at bind time.
        holder.itemView.setOnClickListener(v -> click.Result(modelList.get(position).getId()));

        // Hidden on every bind, and nothing here makes it visible again, so every row of this
        // adapter stays without the visit area.
        holder.visitRlv.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;
        private TextView titleTv,specTv,specTv2;
        private RelativeLayout visitRlv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            titleTv = itemView.findViewById(R.id.titleTv);
            specTv = itemView.findViewById(R.id.specTv);
            specTv2 = itemView.findViewById(R.id.specTv2);
            visitRlv = itemView.findViewById(R.id.visitRlv);
        }
    }
}
