/*
 * Inflates a layout through its generated binding under Robolectric. It confirms that the
 * binding's root type, a view field, its generated id and an app string all resolve from the
 * compiled resources.
 */
package tortenia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActMainRecordBinding;

/** The resource pipeline: aapt's table and generated R, read back by Robolectric through a binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void layoutInflatesThroughGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflated without a parent, so the binding's root is the layout's own top view.
        ActMainRecordBinding binding = ActMainRecordBinding.inflate(LayoutInflater.from(app));
        assertEquals(ConstraintLayout.class, binding.getRoot().getClass());
        ImageView start = binding.imgbtnStart;
        assertNotNull(start);
        // The binding field must carry the same id the generated R assigns.
        assertEquals(R.id.imgbtn_start, start.getId());
        assertEquals("GPCamDemo", app.getString(R.string.app_name));
    }
}
