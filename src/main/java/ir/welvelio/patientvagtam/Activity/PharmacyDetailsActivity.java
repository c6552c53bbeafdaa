/*
 * Shows one pharmacy post chosen by the "id" extra of the launching intent. PharmacyAPI delivers
 * the result through two callbacks: the first fills the title, an HTML body whose digits
 * ArabicNumber converts first, and a header image that Glide loads; the second receives the
 * gallery images. When that list has entries they go into an auto-cycling slider; when it is
 * empty, the slider's card is hidden.
 */
package ir.welvelio.patientvagtam.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import ir.welvelio.patientvagtam.API.PharmacyAPI;
import ir.welvelio.patientvagtam.Adapter.ImageSliderAdapter;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

public class PharmacyDetailsActivity extends AppCompatActivity {

    private Bundle bundle;
    private RelativeLayout progressRlv;
    private TextView textTv, titleTv;
    private ImageView postImg;
    private PharmacyAPI api;
    private SliderView sliderView;
    private CardView sliderCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_details);
        initObjects();
    }

    public void initObjects()
    {
        titleTv = findViewById(R.id.titleTv);
        postImg = findViewById(R.id.postImg);
        progressRlv = findViewById(R.id.progressRlv);
        textTv = findViewById(R.id.textTv);
        sliderCard = findViewById(R.id.sliderCard);

        api = new PharmacyAPI(this);
        bundle = getIntent().getExtras();
        // The intent must carry an extras bundle holding "id"; getExtras returns null when no
        // extras were added, and this call would then throw.
        getData(bundle.getString("id"));
    }

    private void getData(String id) {
        api.getData(progressRlv, id, model -> {
            titleTv.setText(model.getTitle());
            // Digits are converted before Html.fromHtml parses the markup, and the resulting
            // Spanned is what the TextView shows.
            textTv.setText(Html.fromHtml(ArabicNumber.ArabicNumer(model.getText())));
            // The image address is URLs.imageURL with the model's image name appended directly,
            // with no separator added.
            Glide.with(this).load(URLs.imageURL + model.getImg()).into(postImg);
        }, list -> {
            // For an empty list, the whole card is removed from the layout with GONE, instead of
            // showing an empty slider.
            if(list.size() > 0)
            {
                // The slider is looked up only on this branch, so sliderView stays null when the
                // list is empty.
                sliderView = findViewById(R.id.imageSlider);
                ImageSliderAdapter adapter = new ImageSliderAdapter(this, list, 1);
                sliderView.setSliderAdapter(adapter);
                sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                sliderView.setAutoCycleDirection(2);
                sliderView.setIndicatorSelectedColor(Color.WHITE);
                sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.materialBlueA900));
                sliderView.setScrollTimeInSec(4);
                sliderView.startAutoCycle();
            }
            else
            {
                sliderCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back handler for a view in the layout; it does the same as the system back action.
     */
    public void onBack(View view) {
        onBackPressed();
    }
}
