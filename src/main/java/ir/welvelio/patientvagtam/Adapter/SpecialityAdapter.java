/*
 * Shows specialities as text rows in a RecyclerView, one row per SpecialityModel.
 * onCreateViewHolder inflates speciality_item_layout, and the Viewholder looks up titleTv once.
 * onBindViewHolder writes the item's name through ArabicNumber and sets a click listener that
 * shows a short toast with the item's id.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

import java.util.List;

public class SpecialityAdapter extends RecyclerView.Adapter<SpecialityAdapter.Viewholder> {
    private Context context;
    /**
     * Kept by reference and not copied, so the adapter shows later changes to this list only after
     * it is notified of them.
     */
    private List<SpecialityModel> modelList;

    public SpecialityAdapter(Context context, List<SpecialityModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.speciality_item_layout, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        // The item is looked up by position on every bind, because a recycled row view is reused
        // for whichever item lands at that position.
        viewholder.titleTv.setText(ArabicNumber.ArabicNumer(modelList.get(position).getName()));

        viewholder.itemView.setOnClickListener(view -> {
            Toast.makeText(context, modelList.get(position).getId(), Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView titleTv;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }
}
