/*
 * A RelativeLayout that inflates doctors_view_item_layout into itself and shows one horizontal row
 * of doctors through MainDoctorListAdapter, with a title and a "more" area. Callers construct it,
 * then call setList with the doctor and speciality lists, setTitle, and setIntent to make the
 * "more" area open ListActivity with type "1". It shares its layout resource with ClinicView.
 */
package ir.welvelio.patientvagtam.Widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Activity.ListActivity;
import ir.welvelio.patientvagtam.Adapter.MainDoctorListAdapter;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;

import java.util.List;

public class DoctorsView extends RelativeLayout {

    private RecyclerView recyclerView;
    private MainDoctorListAdapter adapter;
    private TextView title_tv;
    private RelativeLayout more_rltv;

    /**
     * Every constructor inflates the layout, so the view fields are set before setList, setTitle
     * or setIntent is called.
     */
    public DoctorsView(Context context) {
        super(context);
        inflateLayout();
    }

    public DoctorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DoctorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public DoctorsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    /**
     * With a root and attachToRoot true, inflate adds the layout as children of this view and
     * returns it, so the lookups find the title, list and "more" views.
     */
    public void inflateLayout(){
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.doctors_view_item_layout,this,true);
        recyclerView = v.findViewById(R.id.recyclerview);
        more_rltv = v.findViewById(R.id.moreRlv);
        title_tv = v.findViewById(R.id.titleTv);
    }

    public void setList(List<DoctorModel> list,List<SpecialityModel> specialityModelList){
        // A one-span horizontal staggered grid gives a single scrolling row; calling setList again
        // replaces the adapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        // This tells the RecyclerView that adapter changes do not change its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        // Turned off so the row's scrolling is not coordinated with an enclosing nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MainDoctorListAdapter(getContext(),list,specialityModelList);
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title){
        title_tv.setText(title);
    }

    public void setIntent(final Context context){
        // No FLAG_ACTIVITY_NEW_TASK is set, unlike ClinicView, so the context passed in should be
        // an Activity; starting an activity from another kind of context without that flag fails.
        more_rltv.setOnClickListener(v -> {
            Intent intent = new Intent(context, ListActivity.class);
            intent.putExtra("type","1");
            context.startActivity(intent);
        });
    }
}
