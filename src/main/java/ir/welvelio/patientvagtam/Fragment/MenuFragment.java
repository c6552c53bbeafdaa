/*
 * Fragment that shows the fragment_menu layout and adds no behaviour of its own. It inflates with
 * attachToRoot false, leaving the fragment manager to attach the view.
 */
package ir.welvelio.patientvagtam.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvelio.patientvagtam.R;

public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }
}
