/*
 * Checks that the subscriber index used by the app's event bus matches the real @Subscribe
 * handlers of PersonalFragment and has no entry for MainActivity. The first test compares the
 * index entries with handlers found by reflection. The second starts the main activity under
 * Robolectric and relies on the application having installed the index on the default bus before
 * setup. It then confirms that the fragment is registered and that a posted BooleanBox reaches it.
 */
package app.eventbus.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.activity.MainActivity;
import com.bravano.vvportal.personal.PersonalFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.model.BooleanBox;

@RunWith(RobolectricTestRunner.class)
public class EventBusIndexTest {

    @Test
    public void indexListsEachHandlerOfPersonalFragment() {
        EventBusIndex index = new EventBusIndex();
        // getSubscriberMethods throws if an entry names a method the class does not declare
        SubscriberMethod[] listed = index.getSubscriberInfo(PersonalFragment.class).getSubscriberMethods();
        Set<SubscriberMethod> handlers = new HashSet<>();
        for (Method m : PersonalFragment.class.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                // The expected entry assumes each handler takes its event as the first parameter,
                // runs in MAIN mode with priority 0 and is not sticky; SubscriberMethod equality
                // compares these, so a handler declared with other options fails the set
                // comparison.
                handlers.add(new SubscriberMethod(m, m.getParameterTypes()[0], ThreadMode.MAIN, 0, false));
            }
        }
        assertEquals(handlers, new HashSet<>(Arrays.asList(listed)));
        // A class the index does not cover yields null rather than an empty entry.
        assertNull(index.getSubscriberInfo(MainActivity.class));
    }

    @Test
    public void startedAppGetsEventsThroughIndex() {
        User user = new User();
        user.id = 5;
        user.nickname = "Ann";
        // The user is set before the activity is built, so the screens created during setup see
        // this user.
        BaseApplication.instance.setUser(user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PersonalFragment personal = (PersonalFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAG_PERSONAL");
        // EventBus reports its number of installed indexes in toString; exactly one must be
        // present on the default bus.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        assertTrue(EventBus.getDefault().isRegistered(personal));
        EventBus.getDefault().post(new BooleanBox(true));
        // The test thread is the main looper thread and the handler uses MAIN mode, so post
        // delivers before returning and the flag can be checked at once.
        assertTrue(personal.hasNewMessage);
        // Destroying the activity ends its lifecycle before the next test.
        controller.destroy();
    }
}
