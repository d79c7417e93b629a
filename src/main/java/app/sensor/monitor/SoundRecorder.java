package app.sensor.monitor;

import android.media.MediaRecorder;

import kotlin.ResultKt;

public final class SoundRecorder
{
    /**
     * Neither this field nor repeatCount is read by stopRecording.
     */
    public int lastAmplitude;
    public int repeatCount;
    public MediaRecorder recorder;

    /** Stops and releases the recorder; a failure to stop is ignored. */
    public final void stopRecording()
    {
        // A failure is handed to the error handler and not rethrown, so the caller always
        // continues and the recorder is released.
        try
        {
            if (recorder != null) recorder.stop();
        }
        catch (Throwable error)
        {
            ResultKt.createFailure(error);
        }
        if (recorder != null) recorder.release();
        // Cleared in every case, so a repeated call finds no recorder and skips stop and release.
        recorder = null;
    }
}
