/*
 * Feeds an auto image slider with banner images taken from SliderModel entries, and opens each
 * banner's link on tap. The type passed at construction picks the item layout once for all pages:
 * 1 uses main_slider, and any other value uses middle_slider. Each page's image address is
 * URLs.imageURL followed by the model's image path.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import ir.welvelio.patientvagtam.Model.SliderModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.Utils;

import java.util.List;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH> {

    private Context context;
    private List<SliderModel> modelList;
    private int type;

    public ImageSliderAdapter(Context context, List<SliderModel> modelList,int type ) {
        this.context = context;
        this.modelList = modelList;
        this.type = type;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate =null;
        // Inflated with a null parent, so the root's layout_ attributes in the slider layout get
        // no parent to apply them.
        if (type==1){
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_slider, null);
        }else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.middle_slider, null);
        }
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // The link is read from the list at click time, using the position captured when the page
        // was bound.
        viewHolder.itemView.setOnClickListener(v -> Utils.webSite(context,modelList.get(position).getLink()));

        Glide.with(viewHolder.itemView)
                .load(URLs.imageURL+modelList.get(position).getImage())
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;
        /**
         * Keeps its own reference to the page view, which serves as the click target and as the
         * lifecycle anchor passed to Glide.
         */
        View itemView;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.slider_img);
            this.itemView = itemView;
        }
    }
}
