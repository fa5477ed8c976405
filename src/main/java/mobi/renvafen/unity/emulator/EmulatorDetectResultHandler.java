/*
 * Callback for a single boolean verdict, which EmulatorDetector.detect calls on the caller's
 * thread before it returns.
 */
package mobi.renvafen.unity.emulator;

/** Implemented by the game's scripts to receive the emulator check's answer. */
public interface EmulatorDetectResultHandler {
    void onResult(boolean isEmulator);
}
