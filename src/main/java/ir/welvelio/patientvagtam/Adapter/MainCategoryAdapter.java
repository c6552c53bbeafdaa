/*
 * Shows home-screen categories as tiles with an icon and a name, and opens
 * DoctorCategoryListActivity for the tapped one. The data comes as three parallel lists indexed by
 * position: ids, names and drawables. The name list sets the item count, so the id and drawable
 * lists need at least as many entries, or binding or tapping that row throws.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Activity.DoctorCategoryListActivity;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    private Context context;
    private List<String> IDItem;
    private List<String> NameItem;
    /**
     * Drawables are shared objects, so the same instance may be set on several recycled views over
     * time.
     */
    private List<Drawable> ImageItem;

    public MainCategoryAdapter(Context context, List<String> IDItem, List<String> NameItem, List<Drawable> ImageItem) {
        this.context = context;
        this.IDItem = IDItem;
        this.NameItem = NameItem;
        this.ImageItem = ImageItem;
    }

    @NonNull
    @NotNull
    @Override
    public MainCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_category_item_layout,parent,false);
        return new MainCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MainCategoryAdapter.ViewHolder holder, int position) {
        holder.titleTv.setText(NameItem.get(position));

        // The drawable is set as the view's background, not its image source, so it stretches to
        // the view's bounds.
        holder.postImg.setBackground(ImageItem.get(position));

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context,DoctorCategoryListActivity.class);
            // The category id from the parallel id list is sent as a String extra under "id", and
            // the position is captured at bind time.
            intent.putExtra("id",IDItem.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return NameItem.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;

        private TextView titleTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            postImg = itemView.findViewById(R.id.postImg);
            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }
}
