import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.MainActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The app's start, with Robolectric as the host: runs the API stand-in, starts the launcher
 * (SplashActivity), follows it into MainActivity and prints what the home screen shows, and the
 * title of each prompt shown over it (update, server down). Run it
 * with {@code mvn -q test -Dtest=StartApp}. The screen is a tall and wide one, so that every row
 * and every item is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h4000dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TextView petrol = main.findViewById(R.id.tv_petrol_price);
            TextView error = main.findViewById(R.id.txvErrorMessage);
            waitFor(() -> petrol == null || petrol.length() > 0 || (error != null && error.isShown()));

            System.out.println("\n== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            RecyclerView home = main.findViewById(R.id.widgetsRecyclerView);
            for (int i = 0; i < home.getChildCount(); i++) {
                List<String> texts = texts(home.getChildAt(i));
                System.out.println(texts.isEmpty() ? "- (image or ad, no text)" : "- " + String.join(" | ", texts));
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) System.out.println("== prompt: " + shadowOf((AlertDialog) dialog).getTitle());
            }
        } finally {
            server.stop();
        }
    }

    /** The shown texts of a row: a header or a value, then one entry per item of an inner list. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                String item = String.join(" ", texts(((RecyclerView) view).getChildAt(i)));
                if (!item.isEmpty()) texts.add(item);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        } else if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }
}
