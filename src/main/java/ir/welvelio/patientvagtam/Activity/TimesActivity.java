/*
 * Lets the user cancel a reservation or look one up by its tracking code, and hosts a navigation
 * drawer and links to other screens. cancelClick and orderClick each reject an empty code, then
 * pass their button TextView and the code to an API object. A returned code of "1" shows a success
 * dialog when cancelling, or opens ScreenReserveActivity with the order details when tracking. Any
 * other code toasts the model's error. setToolbar wires the drawer toggle and a menu image that
 * opens or closes the drawer on the right.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvelio.patientvagtam.R;
import com.google.android.material.navigation.NavigationView;

import ir.welvelio.patientvagtam.API.CancelReserveAPI;
import ir.welvelio.patientvagtam.API.TrackOrderAPI;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.AlertDialog;
import ir.welvelio.patientvagtam.Widgets.Utils;

public class TimesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TextView cancelTv;
    private TextView orderTv;
    private EditText cancelCodeEt;
    private CancelReserveAPI cancelReserveAPI;
    private AlertDialog dialog;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private ImageView menuImg;
    private NavigationView navigationView;
    private EditText visitCodeEt;
    private TrackOrderAPI orderAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_times);
        initObjects();
    }

    private void initObjects() {
        cancelCodeEt = findViewById(R.id.cancelCodeEt);
        visitCodeEt = findViewById(R.id.visitCodeEt);
        orderTv = findViewById(R.id.orderTv);
        cancelTv = findViewById(R.id.cancelTv);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        menuImg = findViewById(R.id.menuImg);
        cancelReserveAPI = new CancelReserveAPI(this);
        orderAPI = new TrackOrderAPI(this);
        setToolbar();
    }


    public void cancelClick(View view) {
        // Only an exactly empty string is rejected here, so a code of spaces reaches the API.
        if (cancelCodeEt.getText().toString().equals("")) {
            Toast.makeText(this, "وارد کردن کد پیگیری الزامی است", Toast.LENGTH_SHORT).show();
            cancelTv.setText("لغو کن");
        } else {
            // The button view goes to the API along with the code. On success a new dialog
            // replaces the `dialog` field each time.
            cancelReserveAPI.getData(cancelTv, cancelCodeEt.getText().toString(), cancelReserveModel -> {
                if (cancelReserveModel.getCode().equals("1")) {
                    dialog = new AlertDialog(this, "نوبت شما با موفقیت لغو شد");
                    dialog.show();
                } else {
                    Toast.makeText(this, cancelReserveModel.getError(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void orderClick(View view) {
        // The sending label is set before validation, so the empty path below has to restore the
        // button text before it returns.
        orderTv.setText("در حال ارسال اطلاعات");
        if (visitCodeEt.getText().toString().equals("")) {
            Toast.makeText(this, "وارد کردن کد پیگیری الزامی است", Toast.LENGTH_SHORT).show();
            orderTv.setText("بررسی کن");
            return;
        }
        orderAPI.getData(orderTv, visitCodeEt.getText().toString(), trackOrderModel -> {
            if (trackOrderModel.getCode().equals("1")) {
                Intent intent = new Intent(this, ScreenReserveActivity.class);
                intent.putExtra("orderId", trackOrderModel.getOrderId());
                intent.putExtra("doctorName", trackOrderModel.getDoctorName());
                intent.putExtra("call", trackOrderModel.getCall());
                intent.putExtra("time", trackOrderModel.getTime());
                intent.putExtra("address", trackOrderModel.getAddress());
                // Here "phone" is the constant "0", where SmsActivity passes the "mobile" extra it
                // received.
                intent.putExtra("phone", "0");
                intent.putExtra("patient", trackOrderModel.getPatient());
                startActivity(intent);
            } else {
                Toast.makeText(this, trackOrderModel.getError(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void homeClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void searchClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        // Opens ListActivity with the extra "type" set to "1".
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.category_white_shape));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle ties the toolbar's navigation indicator to the drawer's state. syncState sets
        // the indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Set after the toggle, this icon replaces the toggle's indicator. The empty click
        // listener below replaces the toggle's own click handling, so opening the drawer depends
        // on `menuImg`.
        toolbar.setNavigationIcon(R.drawable.menu);
        menuImg.setOnClickListener(view -> {
            // The layout must hold a drawer with right gravity, because DrawerLayout throws when
            // asked to open or close a gravity that has no drawer.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        });
        toolbar.setNavigationOnClickListener(view -> {

        });
    }

    public void registerClick(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void aboutUsClick(View view) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);

    }

    public void contactUsClick(View view) {
        Intent intent = new Intent(this, ContactUsActivity.class);
        startActivity(intent);
    }

    public void gavaninClick(View view) {
        Utils.webSite(TimesActivity.this, URLs.gavaninURL);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the tapped item unselected and does nothing else.
        return false;
    }
}
