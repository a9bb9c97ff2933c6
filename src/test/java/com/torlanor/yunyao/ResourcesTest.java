/*
 * Checks the app's resources in two passes and gathers every problem into one list, so a single
 * run reports them all. First, each file in the layout folder is inflated through an activity's
 * inflater. Then each generated *_ViewBinding source under src/main/java is loaded as a class. Its
 * target type is taken from the constructor, and it is bound against the layouts that the target's
 * own source files name, one after another, until one binds. The test ends by asserting that the
 * joined failure text is empty, so its message lists each failing layout or binding.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout of src/main/res inflates under the app theme, and every ButterKnife *_ViewBinding class
 * of the build binds against a layout that its class names (each view present, with the type it casts to).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    // an activity's inflater, which also creates the fragments that a layout holds
    private final Context context = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    /**
     * Collects one line per failure; JUnit makes a new instance for each test, so the list starts
     * empty.
     */
    private final List<String> failures = new ArrayList<>();

    /**
     * Finds the layout's id by reflection on the generated R.layout field of that name. Inflating
     * against a FrameLayout parent without attaching gives the root the layout params a real
     * parent would.
     */
    private View inflate(String layout) throws Exception {
        int id = R.layout.class.getField(layout).getInt(null);
        return LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflatesAndEveryBindingBinds() throws Exception {
        // The paths are relative, so the test runs from the module folder. Each file name without
        // .xml is an R.layout field name.
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.replace(".xml", "");
            try {
                inflate(layout);
            } catch (Throwable e) {
                failures.add(layout + ": " + e);
            }
        }

        // Targets are allocated without running their constructors: binding only assigns fields and listeners.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        // Unsafe has no public accessor, so its private singleton field is opened by reflection.
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Method allocate = unsafe.getClass().getMethod("allocateInstance", Class.class);
        Pattern layoutRef = Pattern.compile("R\\.layout\\.(\\w+)");
        List<File> bindings;
        try (Stream<java.nio.file.Path> s = Files.walk(new File("src/main/java").toPath())) {
            bindings = s.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith("_ViewBinding.java"))
                    .collect(Collectors.toList());
        }
        for (File binding : bindings) {
            // Turns the source path under src/main/java into a dotted class name.
            String path = binding.getPath().replace("src/main/java/", "").replace(".java", "");
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName(path.replace('/', '.'));
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            // The target type is the first parameter of the binding's first public constructor.
            Class<?> target = bindingClass.getConstructors()[0].getParameterTypes()[0];
            // The layouts that the target class, its piece files and its own superclasses name; it binds one.
            List<String> layouts = new ArrayList<>();
            // The walk up the superclasses stops at the first class outside the app's packages,
            // such as a framework activity.
            for (Class<?> c = target; c != null && c.getName().startsWith("com.torlanor"); c = c.getSuperclass()) {
                String simple = c.getSimpleName();
                // A class's pieces are the files in its package folder whose names start with the
                // class name and then a dot or a dollar sign.
                File[] family = new File("src/main/java/" + c.getPackage().getName().replace('.', '/'))
                        .listFiles((d, n) -> n.startsWith(simple + ".") || n.startsWith(simple + "$"));
                for (File f : family) {
                    Matcher m = layoutRef.matcher(new String(Files.readAllBytes(f.toPath())));
                    while (m.find()) layouts.add(m.group(1));
                }
            }
            // If the target's files name no layout, the loop below never runs and this message is
            // what gets reported.
            Throwable last = new IllegalStateException("names no layout");
            boolean bound = false;
            for (String layout : layouts) {
                try {
                    // The first layout against which construction succeeds counts; later layouts
                    // are not tried.
                    bindingClass.getConstructor(target, View.class).newInstance(allocate.invoke(unsafe, target), inflate(layout));
                    bound = true;
                    break;
                } catch (Throwable e) {
                    // Reflection wraps a constructor's exception in InvocationTargetException, so
                    // its cause is kept as the more telling message.
                    last = e.getCause() != null ? e.getCause() : e;
                }
            }
            if (!bound) failures.add(bindingClass.getSimpleName() + " " + layouts + ": " + last);
        }
        // Comparing with the empty string makes a failing assertion print every collected failure,
        // one per line.
        assertEquals("", String.join("\n", failures));
    }
}
