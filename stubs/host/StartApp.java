// The start: the host's part of a phone, played by Robolectric. It starts the stand-in server
// (AppTest does, on a free port of this machine), opens the app from its launcher,
// SplashScreenActivity, waits out the splash and the home screen's data, then saves a PNG of each
// screen it reached under target/screens/ and prints their texts. Run: see README.md.
package ir.welvelio.patientvagtam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvelio.patientvagtam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import ir.welvelio.patientvagtam.Activity.MainActivity;
import ir.welvelio.patientvagtam.Activity.SplashScreenActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + System.getProperty("serverURL"));
        Activity splash = start(SplashScreenActivity.class);
        show(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        waitFor(() -> main.findViewById(R.id.progressRlv).getVisibility() == View.GONE
                && count(main.findViewById(R.id.blogRecyclerView)) > 0);
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        show(main, "main");
    }

    /** Lays the screen out on a phone-sized window, saves its picture and prints its texts. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        Bitmap bitmap = Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(texts(root));
    }
}
