/*
 * Launches the activity with default meta-data and prints its API level, its emulator verdict and
 * whether a cloud connector was made. It asserts nothing, so it fails only if the launch or a call
 * throws.
 */
package mobi.renvafen.unity.gameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCoreExample {
    @Test
    public void run() {
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        System.out.println("API level: " + activity.getApiLevel());
        activity.detectEmulator(isEmulator -> System.out.println("Emulator: " + isEmulator));
        System.out.println("Cloud connector: " + (activity.getCloudConnector() != null));
    }
}
