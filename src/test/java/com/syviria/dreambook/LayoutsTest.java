/*
 * Both tests run under Robolectric with the manifest's application and inflate through a
 * ContextThemeWrapper carrying the application's manifest theme. The second test lists the binding
 * sources, inflates each binding by reflection and gathers every failure before asserting, so one
 * run reports all broken layouts.
 */
package com.syviria.dreambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.databinding.ActivationSuccessDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The manifest's application starts, and every layout inflates through its binding class under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void applicationFromManifestStartsAndABindingInflates() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must name MainApplication as its application class.
        assertTrue(app instanceof MainApplication);
        ActivationSuccessDialogBinding binding = ActivationSuccessDialogBinding.inflate(LayoutInflater.from(themed(app)));
        assertNotNull(binding.isee);
        // isee must be a direct child of the binding's root.
        assertEquals(binding.getRoot(), binding.isee.getParent());
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(themed(app));
        // A relative path, resolved against the working directory, so the test must run from the
        // module directory.
        File dir = new File("src/main/java/com/syviria/dreambook/databinding");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.java")) continue;
            // The class name comes from the file name: FooBinding.java becomes
            // com.syviria.dreambook.databinding.FooBinding.
            Class<?> c = Class.forName("com.syviria.dreambook.databinding." + name.replace(".java", ""));
            try {
                ViewBinding b;
                try {
                    // The static inflate is invoked with a null receiver.
                    b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException merge) {
                    // a <merge> layout inflates into a parent
                    b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(app));
                }
                assertNotNull(b.getRoot());
                count++;
            } catch (Throwable t) {
                // Reflection wraps the inflation error in an InvocationTargetException, so its
                // cause is reported when there is one.
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                failures.add(c.getSimpleName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Guards against a listing that found few or no bindings, which would make the
        // empty-failures check pass without testing anything.
        assertTrue(count > 400);
    }

    private static ContextThemeWrapper themed(Application app) {
        // The theme is the resource id the manifest gives the application.
        return new ContextThemeWrapper(app, app.getApplicationInfo().theme);
    }
}
