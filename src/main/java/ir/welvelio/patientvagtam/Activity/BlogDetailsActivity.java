/*
 * Shows the blog details layout only; it reads no intent extras and loads no content itself.
 */
package ir.welvelio.patientvagtam.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

public class BlogDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_details);
    }
}
