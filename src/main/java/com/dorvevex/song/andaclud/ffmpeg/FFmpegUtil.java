package com.dorvevex.song.andaclud.ffmpeg;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 作用:构建执行FFmpeg命令
 */
public class FFmpegUtil {

    /**
     * 裁剪并截取音频
     *
     * @param fileAddress 音频文件地址
     * @param startTime   开始时间
     * @param duration    持续时间
     * @param outFileAdd  输出文件地址
     */
    @SuppressLint("DefaultLocale")
    public static String[] cutAudioCmd(String fileAddress, String startTime, String duration, String outFileAdd) {
        //截取音频命令
        String cmd = String.format("ffmpeg -ss %s -t %s -i %s -acodec copy %s", startTime, duration, fileAddress, outFileAdd);

        Log.e("cutAudioCmd", cmd);

        // Each argument is passed as its own array element, so paths may contain spaces.
        return new String[]{"ffmpeg", "-ss", startTime, "-t", duration, "-i", fileAddress,
                "-acodec", "copy", outFileAdd};
    }

    //音频声量控制命令
    @SuppressLint("DefaultLocale")
    public static String[] changeVolume(String fileAddress, int db,
                                        String outFileAdd) {


        // db may be negative; -5 gives "volume=-5dB".
        String cmd = String.format("ffmpeg -i %s -af volume=%ddB %s", fileAddress, db, outFileAdd);
        Log.e("FFMPEG_CMD_changeVolume", cmd);
        return new String[]{"ffmpeg", "-i", fileAddress, "-af", "volume=" + db + "dB", outFileAdd};

    }


    /**
     * 混合音频
     *
     * @param musicA     要混合的音频A
     * @param musicB     要混合的音频B
     * @param outFileAdd 输出的音频地址
     * @return FFMPEG命令数组
     */
    public static String[] mixAudio(String musicA, String musicB, String outFileAdd) {

        // -y overwrites the output file. musicA is delayed by 0.8 s, and the output length follows
        // musicA.
        String cmd = String.format("ffmpeg -y -itsoffset 0.8 -i %s -i %s -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp3 %s",
                musicA, musicB, outFileAdd);
        Log.e("FFMPEG_CMD_mixAudioCmd", cmd);
        return new String[]{"ffmpeg", "-y", "-itsoffset", "0.8", "-i", musicA, "-i", musicB, "-filter_complex",
                "amix=inputs=2:duration=first:dropout_transition=2", "-f", "mp3", outFileAdd};

    }


}
