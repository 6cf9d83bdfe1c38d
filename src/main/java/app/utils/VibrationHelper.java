/*
 * Static helpers that vibrate once, play an off/on pattern once, or stop vibration through the
 * system Vibrator. Each returns quietly when the context is null or the device has no vibrator. On
 * API 26 and up, VibrationEffect carries the amplitude. Older versions use the legacy calls, which
 * take no amplitude.
 */
package app.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    public static void vibrateOneShot(Context context, long ms, int amplitude) {
        Vibrator vibrator = getVibrator(context);
        // A zero or negative duration does nothing.
        if (vibrator == null || ms <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, clampAmplitude(amplitude)));
        } else {
            vibrator.vibrate(ms);
        }
    }

    // durations: "off,on,off,on,..." in milliseconds, played once.
    public static void vibrateWaveform(Context context, String durations, int amplitude) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator == null || durations == null) {
            return;
        }
        long[] timings;
        try {
            // "0, 200, 100, 300" becomes [0,200,100,300]: no wait, 200 ms on, 100 ms off, 300 ms
            // on. An empty string or any part that is not a number means nothing is played.
            String[] parts = durations.split(",");
            timings = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                timings[i] = Long.parseLong(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int amp = clampAmplitude(amplitude);
            int[] amplitudes = new int[timings.length];
            for (int i = 0; i < timings.length; i++) {
                // Even slots are off (amplitude 0) and odd slots are on, matching the "off,on,..."
                // order of the timings.
                amplitudes[i] = i % 2 == 0 ? 0 : amp;
            }
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
        } else {
            vibrator.vibrate(timings, -1);
        }
    }

    public static void cancel(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private static Vibrator getVibrator(Context context) {
        if (context == null) {
            return null;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return null;
        }
        return vibrator;
    }

    private static int clampAmplitude(int amplitude) {
        // createOneShot accepts only 1 to 255 or DEFAULT_AMPLITUDE. So 0, 300 or any negative
        // value falls back to the device default.
        if (amplitude < 1 || amplitude > 255) {
            return VibrationEffect.DEFAULT_AMPLITUDE;
        }
        return amplitude;
    }
}
