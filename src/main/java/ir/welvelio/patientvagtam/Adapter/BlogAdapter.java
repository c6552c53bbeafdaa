/*
 * Shows a list of blog posts as rows, each with an image and a title, and opens a post's link when
 * its row is tapped. The RecyclerView calls onCreateViewHolder to inflate blog_item_layout and
 * wrap it in a ViewHolder that looks up the two views once. It then calls onBindViewHolder to fill
 * that holder from the BlogModel at the given position, and getItemCount bounds which positions it
 * asks for.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Model.BlogModel;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;
import ir.welvelio.patientvagtam.Widgets.Utils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ViewHolder> {
    private Context context;
    private List<BlogModel> modelList;

    public BlogAdapter(Context context, List<BlogModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @NotNull
    @Override
    public BlogAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.blog_item_layout,parent,false);
        return new BlogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BlogAdapter.ViewHolder holder, int position) {
        // The model is read once here and captured by the click lambda below, so a tap opens the
        // URL of the post bound to this row.
        BlogModel blogModel = modelList.get(position);
        Glide.with(context)
                .load(blogModel.getImage())
                .into(holder.postImg);
        // The title goes through ArabicNumber.ArabicNumer before Html.fromHtml, so any markup in
        // the title is rendered rather than shown as raw text.
        holder.titleTv.setText(Html.fromHtml(ArabicNumber.ArabicNumer(blogModel.getTitle())));

        holder.itemView.setOnClickListener(v -> Utils.webSite(context,blogModel.getUrl()));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView postImg;
        private TextView titleTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.titleTv);
            postImg = itemView.findViewById(R.id.postImg);
        }
    }
}
