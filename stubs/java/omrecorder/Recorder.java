// Stands in for OmRecorder's Recorder: a recording that can be paused and stopped.
package omrecorder;

public interface Recorder {
    void pauseRecording();

    void stopRecording();
}
