/*
 * A RelativeLayout that inflates doctors_view_item_layout into itself and shows one horizontal row
 * of items through MainClinicAdapter, with a title and a "more" area. Callers construct it, then
 * call setList with the doctor and speciality lists, setTitle, and setIntent to make the "more"
 * area open ListActivity. It shares its layout resource with DoctorsView; only the adapter and the
 * extras sent to ListActivity differ.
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
import ir.welvelio.patientvagtam.Adapter.MainClinicAdapter;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;

import java.util.List;

public class ClinicView extends RelativeLayout {

    private RecyclerView recyclerView;
    private MainClinicAdapter adapter;
    private TextView title_tv;
    private RelativeLayout more_rltv;

    /**
     * Every constructor inflates the layout, so the view fields are set before setList, setTitle
     * or setIntent can be called.
     */
    public ClinicView(Context context) {
        super(context);
        inflateLayout();
    }

    public ClinicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ClinicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public ClinicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    /**
     * With a root and attachToRoot true, inflate adds the layout as children of this view and
     * returns this view, so the lookups search the new children.
     */
    public void inflateLayout(){
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.doctors_view_item_layout,this,true);
        recyclerView = v.findViewById(R.id.recyclerview);
        more_rltv = v.findViewById(R.id.moreRlv);
        title_tv = v.findViewById(R.id.titleTv);
    }

    public void setList(List<DoctorModel> list, List<SpecialityModel> specialityModelList){
        // One span laid out HORIZONTAL gives a single row that scrolls sideways. Each call builds
        // a new layout manager and adapter, replacing any earlier list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        // This tells the RecyclerView that changes to the adapter's content do not change its own
        // size, so it can skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        // Turned off so the row's scrolling is not coordinated with an enclosing nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MainClinicAdapter(getContext(),list,specialityModelList);
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title){
        title_tv.setText(title);
    }

    public void setIntent(final Context context){
        // The listener uses the context passed in, not getContext(). FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work even when that context is not an Activity.
        more_rltv.setOnClickListener(v -> {
            Intent intent = new Intent(context, ListActivity.class);
            // ListActivity gets "type" "2" and an empty "name"; DoctorsView sends "1" and no name.
            intent.putExtra("type","2");
            intent.putExtra("name","");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
