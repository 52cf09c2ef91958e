// Stands in for OmRecorder's PullTransport: its listener for each piece of sound pulled from the microphone.
package omrecorder;

public interface PullTransport {
    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }
}
