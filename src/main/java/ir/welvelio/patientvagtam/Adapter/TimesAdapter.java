/*
 * Binds reservation time slots to rows that show a weekday, a Persian-calendar date and a
 * start-to-end time range as Persian text. For each row, onBindViewHolder reads the slot's start
 * and end as Unix seconds and formats the Gregorian year, month and day of the start. It converts
 * that date with ConvertDate and maps both the weekday and the converted month to Persian names.
 * Each row's date badge gets a top, middle or bottom shape from its place in the list.
 */
package ir.welvelio.patientvagtam.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Model.TimeModel;
import ir.welvelio.patientvagtam.Utils.ConvertDate;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimesAdapter extends RecyclerView.Adapter<TimesAdapter.ViewHolder> {
    private static final String TAG = "TimesAdapter";
    private Context context;
    private List<TimeModel> modelList;
    /**
     * Written and read within each bind but never reset between rows, so it holds whatever the
     * last successful parse stored.
     */
    private Date objDate;

    public TimesAdapter(Context context, List<TimeModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.time_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SimpleDateFormat sdfYear, sdfMonth, sdfDate, sdfTime, sdfDay;

        // Position 0 is checked first, so a one-item list gets the top shape and not the bottom
        // one. For example, with 3 items, rows 0, 1 and 2 get the up, middle and bottom shapes.
        if (position == 0) {
            holder.dateTv.setBackground(context.getResources().getDrawable(R.drawable.up_blue_shape));
        } else if (position == modelList.size() - 1) {
            holder.dateTv.setBackground(context.getResources().getDrawable(R.drawable.bottom_blue_shape));
        } else {
            holder.dateTv.setBackground(context.getResources().getDrawable(R.drawable.time_blue_shape));
        }

        // Only sdfYear gets this zone set explicitly. It is the default zone from
        // Calendar.getInstance(), which the other formatters already use, so every field of one
        // timestamp is read in the same zone.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        sdfYear = new SimpleDateFormat("yyyy");
        sdfMonth = new SimpleDateFormat("MM");
        sdfDate = new SimpleDateFormat("dd");
        sdfTime = new SimpleDateFormat("HH:mm");
        sdfDay = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        sdfYear.setTimeZone(tz);


        // The slot values are Unix seconds held in strings, and multiplying by 1000L gives the
        // milliseconds Date needs: "1600000000" becomes 1600000000000. A null or non-numeric
        // string makes parseLong throw.
        final long timestampStart = Long.parseLong(modelList.get(position).getStartReserve()) * 1000L;
        final long timestampEnd = Long.parseLong(modelList.get(position).getEndReserve()) * 1000L;
        Date jsDate = new Date(timestampStart);
        Date jeDate = new Date(timestampEnd);
        ConvertDate convertDate = new ConvertDate();
        // Year, month and day come from the start time only; the end time supplies just the
        // closing hour below.
        int year = Integer.parseInt(sdfYear.format(jsDate));
        int month = Integer.parseInt(sdfMonth.format(jsDate));
        int day = Integer.parseInt(sdfDate.format(jsDate));
        // The results are read back through getYear, getMonth and getDay on this same ConvertDate
        // object.
        convertDate.GregorianToPersian(year, month, day);

        Log.e(TAG, "setDaySpinner: " + convertDate.getDay() + "/" + convertDate.getMonth());
        // The Persian y/m are parsed back into a Date, on day 1, which every month has, only to
        // yield the zero-padded month, e.g. 1399/7 gives "07". The day is padded here: 5 gives "05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String dayNumber = String.format(Locale.ENGLISH, "%02d", convertDate.getDay());
        try {
            objDate = sdf.parse(convertDate.getYear() + "/" + convertDate.getMonth() + "/1");
        } catch (ParseException e) {
            // On a parse failure only the trace is printed, and objDate keeps whatever it held
            // before.
            e.printStackTrace();
        }

        //time
        String start = sdfTime.format(jsDate);
        // HH:mm gives 24-hour times, such as 14:30, whose digits ArabicNumber then converts.
        String end = sdfTime.format(jeDate);
        holder.startTimeTv.setText("از ساعت : " + ArabicNumber.ArabicNumer(start));
        holder.endTimeTv.setText(" تا : " + ArabicNumber.ArabicNumer(end));

        //day of week
        Log.e(TAG, "onBindViewHolder: " + sdfDay.format(jsDate));
        // The cases match English day names, which sdfDay produces in every locale.
        switch (sdfDay.format(jsDate)) {
            case "Saturday":
                holder.dayTv.setText("شنبه");
                break;
            case "Sunday":
                holder.dayTv.setText("یکشنبه");
                break;
            case "Monday":
                holder.dayTv.setText("دوشنبه");
                break;
            case "Tuesday":
                holder.dayTv.setText("سه شنبه");
                break;
            case "Wednesday":
                holder.dayTv.setText("چهارشنبه");
                break;
            case "Thursday":
                holder.dayTv.setText("پنج شنبه");
                break;
            case "Friday":
                holder.dayTv.setText("جمعه");
                break;
        }

        //month and date day
        Log.e(TAG, "onBindViewHolder: " + DateFormat.format("MM", objDate));
        // Formatting with Locale.ENGLISH yields Latin digits "01" to "12", which match these
        // cases. Each case appends a Persian month name directly after the converted day digits,
        // with no space between them.
        switch (new SimpleDateFormat("MM", Locale.ENGLISH).format(objDate)) {
            case "01":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "فروردین" );
                break;
                case "02":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "اردیبهشت");
                break;
                case "03":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "خرداد");
                break;
                case "04":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "تیر");
                break;
                case "05":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "مرداد");
                break;
                case "06":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "شهریور");
                break;
                case "07":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "مهر");
                break;
                case "08":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "آبان");
                break;
                case "09":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "آذر");
                break;
                case "10":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "دی");
                break;
                case "11":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "بهمن");
                break;
                case "12":
                holder.dateTv.setText(ArabicNumber.ArabicNumer(dayNumber) + "اسفند");
                break;

        }

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Holds the four text views, found once per inflated row so that later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dayTv, startTimeTv, endTimeTv, dateTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.dateTv);
            dayTv = itemView.findViewById(R.id.dayTv);
            startTimeTv = itemView.findViewById(R.id.startTimeTv);
            endTimeTv = itemView.findViewById(R.id.endTimeTv);

        }
    }
}
