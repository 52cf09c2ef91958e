// Stands in for AndroidAudioRecorder's VisualizerHandler: feeds sound levels to a visualizer.
package cafe.adriel.androidaudiorecorder;

public interface VisualizerHandler {
    void onDataReceived(float amplitude);

    void stop();
}
