/*
 * Shows a message in a dialog built from alert_dialog_layout. The OK button and the close image
 * both just dismiss it.
 */
package ir.welvelio.patientvagtam.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.patientvagtam.R;

public class AlertDialog extends Dialog {

    private TextView ok_btn;
    private ImageView close_img;
    private TextView error_tv;
    private String msg;

    public AlertDialog(Context context, String msg) {
        super(context);
        // The message is only kept here because the text view does not exist until onCreate
        // inflates the layout.
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_layout);

        ok_btn = findViewById(R.id.ok_btn);
        error_tv = findViewById(R.id.errorTv);
        close_img = findViewById(R.id.cancel_img);

        error_tv.setText(msg);

        // Neither listener reports which control was pressed, so the caller gets no result back.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
