package priviria.tomdev.com.forwarder;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import priviria.tomdev.com.forwarder.model.Configuration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

    @Test
    public void launcherListsSavedConfiguration() {
        Configuration configuration = new Configuration();
        configuration.setId("c1");
        configuration.SetConfigName("Work");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).InsertConfiguration(configuration);

        MainListActivity activity = Robolectric.setupActivity(MainListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listViewConfig);
        assertEquals(1, list.getChildCount());
        assertEquals("Work", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }
}
