/*
 * Runs the visit-booking screen for one doctor, whose id comes from the "id" extra of the
 * launching intent. Loading happens in a chain of callbacks: getData fills the name and speciality
 * and passes the office id to setOfficeTime, which fills the day spinner, and choosing a day calls
 * setTimes to fill the hour spinner. The spinner listeners write free, referId and time_id.
 * sendClick reads these fields, so a reservation can only be sent after a day and an hour have
 * been chosen. sendRequest posts the reservation and, on success, opens the SMS screen with the
 * mobile number.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.DoctorDetailsAPI;
import ir.welvelio.patientvagtam.API.ReservationTimeAPI;
import ir.welvelio.patientvagtam.API.ReserveRequestAPI;
import ir.welvelio.patientvagtam.API.TimeAPI;
import ir.welvelio.patientvagtam.Model.TimeModel;
import ir.welvelio.patientvagtam.Utils.ConvertDate;
import ir.welvelio.patientvagtam.Utils.Methods;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;
import ir.welvelio.patientvagtam.Widgets.ConvertDayName;
import ir.welvelio.patientvagtam.Widgets.ConvertMonthName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DoctorVisitActivity extends AppCompatActivity {

    private static final String TAG = "DoctorVisitActivity";

    /**
     * Extras of the launching intent; initObjects reads "id" from it at once, so starting this
     * screen without extras throws a NullPointerException.
     */
    private Bundle bundle;

    private TextView doctorNameTv, specTv, sendTv;
    private EditText nameEt, mobileEt;
    private Spinner daySpinner, hourSpinner;
    private RelativeLayout progressRlv, visitRlv;

    /**
     * First day of the Persian year and month parsed as a Gregorian date; it is only used to get
     * the month name for a day label.
     */
    private Date objDate;

    private ReservationTimeAPI reservationTimeAPI;
    private ReserveRequestAPI reserveRequestAPI;
    private DoctorDetailsAPI api;
    private TimeAPI timeAPI;

    /**
     * Labels are added in the same order as the time models, so spinner position i matches
     * timeModels.get(i).
     */
    public List<String> dayList = new ArrayList<>();
    /**
     * Replaced by a new list on each hour answer, never cleared in place.
     */
    public List<String> timesList = new ArrayList<>();

    /**
     * Availability flag of the chosen hour; sendClick only sends when it is "1", and it is null
     * until an hour is picked.
     */
    public String free;
    /**
     * Id of the chosen hour entry, sent as the refer id of the reservation.
     */
    public String referId;
    /**
     * Id of the chosen day entry; setTimes also compares it to drop answers for days no longer
     * selected.
     */
    public String time_id;
    public String officeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_visit);
        initObjects();
    }

    /**
     * Views and API objects are bound before getData, because its callbacks write into these
     * views.
     */
    private void initObjects() {
        bundle = getIntent().getExtras();

        doctorNameTv = findViewById(R.id.doctorNameTv);
        specTv = findViewById(R.id.specTv);

        daySpinner = findViewById(R.id.daySpinner);
        hourSpinner = findViewById(R.id.hourSpinner);
        nameEt = findViewById(R.id.nameEt);
        mobileEt = findViewById(R.id.mobileEt);
        progressRlv = findViewById(R.id.progressRlv);
        sendTv = findViewById(R.id.sendTv);
        visitRlv = findViewById(R.id.visitRlv);

        reservationTimeAPI = new ReservationTimeAPI(this);
        reserveRequestAPI = new ReserveRequestAPI(this);
        api = new DoctorDetailsAPI(this);
        timeAPI = new TimeAPI(this);

        getData(bundle.getString("id"));
    }

    /**
     * Checks run in this order: connectivity, a non-empty name, a non-empty mobile, then a free
     * hour. The checks only compare with the empty string, so a name of only spaces passes.
     */
    public void sendClick(View v) {
        if (Methods.internetCheck(this)) {
            if (nameEt.getText().toString().equals("")) {
                Toast.makeText(this, "وارد کردن نام اجباری است", Toast.LENGTH_SHORT).show();
            } else if (mobileEt.getText().toString().equals("")) {
                Toast.makeText(this, "وارد کردن شماره موبایل اجباری است", Toast.LENGTH_SHORT).show();
            } else {
                if ("1".equals(free)) {
                    sendRequest(nameEt.getText().toString(), mobileEt.getText().toString(), time_id, referId);
                } else {
                    Toast.makeText(this, "این زمان قبلا رزرو شده است", Toast.LENGTH_SHORT).show();
                }
                // Logged whether or not the request was sent.
                Log.e(TAG, "sendClick: " + time_id + "---" + referId);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The API takes the progress view, the doctor id and five callbacks; only the first three are
     * used: name, speciality from the first list item, and the office model whose id starts the
     * time loading.
     */
    private void getData(String id) {
        api.getData(progressRlv, id,
                model -> {
                    doctorNameTv.setText(ArabicNumber.ArabicNumer(model.getName()));
                },
                model -> {
                    specTv.setText(ArabicNumber.ArabicNumer(model.get(0).getName()));
                }, model -> {

                    // The doctor id from the intent is reused together with the office id from
                    // this answer.
                    setOfficeTime(id, model.getId());

                }, model -> {
                }, model -> {
                });
    }

    private void setOfficeTime(String doctorID, String officeID) {
        timeAPI.getData(doctorID, officeID,
                model -> {
                    setDaySpinner(model);
                });
    }

    /**
     * An empty list returns early, leaving the day spinner empty; free then stays null and
     * sendClick can only show the already-reserved toast.
     */
    private void setDaySpinner(List<TimeModel> timeModels) {
        if (timeModels.isEmpty()) return;
        // getStartReserve is in seconds and Date wants milliseconds, so it is multiplied by 1000;
        // for example "86400" becomes 86400000 ms, one day after the epoch. This date is only
        // logged.
        Date manTime = new Date(Long.parseLong(timeModels.get(0).getStartReserve()) * 1000L);
        Log.e(TAG, "setDaySpinnerMan: " + new SimpleDateFormat("EEE, dd MMM yyyy ").format(manTime));

        for (int i = 0; i < timeModels.size(); i++) {
            final SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy"); // year Format
            final SimpleDateFormat sdf_month = new SimpleDateFormat("MM"); // month Format
            final SimpleDateFormat sdf_day = new SimpleDateFormat("dd"); // day Format
            final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
            final SimpleDateFormat sdf_time2 = new SimpleDateFormat("a", Locale.ENGLISH);
            final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            Date gDate = new Date(Long.parseLong(timeModels.get(i).getStartReserve()) * 1000L);

            // convert the Gregorian date to a Persian (Shamsi) date
            ConvertDate date = new ConvertDate();
            // The Gregorian year, month and day are read as separate numbers; after the call,
            // getYear, getMonth and getDay return the Persian date.
            date.GregorianToPersian(Integer.parseInt(sdf_year.format(gDate)), Integer.parseInt(sdf_month.format(gDate)), Integer.parseInt(sdf_day.format(gDate)));

            Log.e(TAG, "setDaySpinner: " + date.getDay() + "/" + date.getMonth());

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

            try {
                // The Persian year and month are parsed as if they were Gregorian (1402/7 becomes
                // July 1402), on day 1, which every month has. objDate is only used to pull out
                // the month name. If parsing fails, it keeps the previous iteration's value.
                objDate = sdf.parse(date.getYear() + "/" + date.getMonth() + "/1");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String dayName = dayNameFormat.format(gDate);

            String dayNa = ConvertDayName.dayName(dayName);
            CharSequence monthName = ConvertMonthName.monthName(objDate);
            // Pads the Persian day to two digits, for example 5 becomes "05", before it is
            // converted by ArabicNumber.
            CharSequence dayNumber = String.format(Locale.ENGLISH, "%02d", date.getDay());
            String AMorPM = sdf_time2.format(gDate);
            String s;
            // Only the marker "PM" gives the afternoon label; the marker is always English.
            if (AMorPM.equals("PM")) {
                s = "عصر";
            } else {
                s = "صبح";
            }

            // Label shape: day number, month name, " - ", weekday name, then the morning or
            // afternoon word.
            dayList.add(ArabicNumber.ArabicNumer(dayNumber + "") + " " + monthName + " - " + dayNa + " " + s);

            // The adapter and listener are set again on each pass; the last pass covers every
            // label.
            ArrayAdapter<String> spinnerAdapter;
            spinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, dayList);
            spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            daySpinner.setAdapter(spinnerAdapter);

            daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // Only the first day shows visitRlv; any other day hides it.
                    if (i == 0) {
                        visitRlv.setVisibility(View.VISIBLE);
                    } else {
                        visitRlv.setVisibility(View.GONE);
                    }
                    // Selecting a day reloads its hours, and drops the previous day's hour. time_id
                    // is the day entry's id, later sent as the reservation's time id.
                    free = null;
                    referId = null;
                    hourSpinner.setAdapter(null);
                    setTimes(timeModels.get(i).getId());
                    time_id = timeModels.get(i).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Fetches the hour entries of one day entry and fills the hour spinner with their times.
     */
    private void setTimes(String id) {
        reservationTimeAPI.getData(id, model -> {
            // An answer for a day that is no longer chosen is dropped. Each answer fills a new
            // list, so the hours of the previous day don't remain, and the shown adapter's list
            // never loses items under it.
            if (!id.equals(time_id)) return;
            timesList = new ArrayList<>();
            // As with days, the adapter and listener are reset on each pass, so the last pass
            // shows all hours.
            for (int j = 0; j < model.size(); j++) {
                timesList.add(ArabicNumber.ArabicNumer(model.get(j).getTime()));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.row_spn, timesList);
                arrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                hourSpinner.setAdapter(arrayAdapter);

                hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i maps directly to model.get(i), because timesList was filled
                        // in the same order.
                        free = model.get(i).getFree();
                        referId = model.get(i).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
    }


    /**
     * tId is the day entry id and referId the hour entry id; sendTv is passed on to the API while
     * it shows the sending text.
     */
    private void sendRequest(String name, String number, String tId,
                             String referId) {
        Log.e(TAG, "sendrf: " + URLs.reserveRequestURL + "------" + name + "    " + number + "    " + tId + "   " + referId);
        sendTv.setText("در حال ارسال اطلاعات. . . ");
        reserveRequestAPI.sendData(sendTv, name, number, tId,
                referId, model -> {
                    // A code of "1" counts as success; any other code shows the server's error
                    // text.
                    if (model.getCode().equals("1")) {
                        Intent intent = new Intent(this, SmsActivity.class);
                        intent.putExtra("mobile", number);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, model.getError(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
