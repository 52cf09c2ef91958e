// Stands in for RxFFmpeg's RxFFmpegInvoke: runs the system's ffmpeg program (found on PATH) on the app's argument array.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress);

        void onCancel();

        void onError(String message);
    }

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command (its first word names the program, "ffmpeg") on a thread of its own and
     * tells the listener, on the main thread, the progress in percent and then finish or error.
     * Its stdin is closed, so should ffmpeg ask whether to overwrite an existing output, the
     * answer is no and the command fails; the app's outputs carry timestamps, and its mix command
     * passes -y itself.
     */
    public void runCommandAsync(String[] cmd, IFFmpegListener listener) {
        String[] command = cmd.clone();
        new Thread(() -> run(command, listener), "ffmpeg").start();
    }

    private void run(String[] command, IFFmpegListener listener) {
        Process process = null;
        String lastLine = "";
        try {
            process = new ProcessBuilder(Arrays.asList(command)).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            double totalSeconds = 0;
            int lastProgress = -1;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                if (text.isEmpty()) continue;
                lastLine = text;
                Matcher m = DURATION.matcher(text);
                if (totalSeconds == 0 && m.find()) totalSeconds = seconds(m);
                m = TIME.matcher(text);
                if (totalSeconds > 0 && m.find()) {
                    int progress = (int) Math.min(100, seconds(m) * 100 / totalSeconds);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(() -> listener.onProgress(progress));
                    }
                }
            }
            int exit = process.waitFor();
            if (exit == 0) {
                mainHandler.post(listener::onFinish);
            } else {
                String message = "ffmpeg exit " + exit + ": " + lastLine;
                mainHandler.post(() -> listener.onError(message));
            }
        } catch (InterruptedException e) {
            process.destroy();
            mainHandler.post(listener::onCancel);
        } catch (Exception e) {
            String message = String.valueOf(e.getMessage());
            mainHandler.post(() -> listener.onError(message));
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
