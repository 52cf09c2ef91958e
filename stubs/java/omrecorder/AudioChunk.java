// Stands in for OmRecorder's AudioChunk: a piece of recorded sound.
package omrecorder;

public interface AudioChunk {
    /** The loudest sample of the piece. */
    double maxAmplitude();
}
