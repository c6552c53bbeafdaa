/*
 * Renders a row of selectable category names, keeps one of them highlighted, and reports taps to a
 * CategoryItemClick. rowIndex holds the selected position, starting from the constructor value. A
 * tap reports the position, stores it, then rebinds every row, so the old highlight is cleared and
 * the new one drawn. A starting value that matches no position, such as -1, leaves all rows
 * unhighlighted until the first tap.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Interface.CategoryItemClick;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.Viewholder> {

    private List<String> NameItem;
    private Context context;
    private CategoryItemClick click;
    /**
     * The selected position, compared against each bound position to choose the blue or the white
     * style.
     */
    private int rowIndex;

    public FilterCategoryAdapter(List<String> NameItem, Context context,int rowIndex,CategoryItemClick click) {
        this.NameItem = NameItem;
        this.context = context;
        this.click = click;
        this.rowIndex = rowIndex;
    }

    @NonNull
    @NotNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_item_layout,parent,false);
        return new FilterCategoryAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull FilterCategoryAdapter.Viewholder holder, int position) {
        holder.titleTv.setText(NameItem.get(position));

        holder.itemView.setOnClickListener(v -> {
            // The callback runs before the selection changes, so the listener gets the new
            // position as its argument while rowIndex still holds the old one.
            click.Result(position);
            rowIndex=position;
            // A full refresh is needed because the previously highlighted row must also be rebound
            // to lose its blue style.
            notifyDataSetChanged();
        });

        // Both branches set the background and the text colour, because recycled holders keep
        // whatever style they were last given.
        if (rowIndex==position){
            holder.mainRlv.setBackground(context.getResources().getDrawable(R.drawable.categroy_blue_shape));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.mainRlv.setBackground(context.getResources().getDrawable(R.drawable.category_white_shape));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.tintColor));
        }
    }

    @Override
    public int getItemCount() {
        return NameItem.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private RelativeLayout mainRlv;

        public Viewholder(@NonNull @NotNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.titleTv);
            mainRlv = itemView.findViewById(R.id.mainRlv);
        }
    }
}
