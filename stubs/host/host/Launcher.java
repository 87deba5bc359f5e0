// The start command's launcher (see README): it does the host's part and no more. It starts the platform stand-in,
// launches the app (GameApplication, then MainActivity) in Robolectric, answers the permission requests as a user
// who grants them, lets the app's timers and callbacks run, and prints what the screen then shows.
package host;

import com.sp.h5_game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.prepare();
        MainActivity activity = Host.launch().get();
        Host.answerPermissions(activity);
        Host.runUntil(() -> Host.screen(activity).contains("url=http"), 20000);
        System.out.println("==== the screen ====\n" + Host.screen(activity) + "====================");
    }
}
