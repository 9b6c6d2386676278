/* Stand-in for the Meishe video SDK (not served): reads media facts without a codec (Android's
 * MediaMetadataRetriever, image bounds, and the headers of MP4/MOV, WAV and MP3 files), and writes
 * the stand-in's compile output: an MP4 header of the right length and size that carries a text
 * description of the timeline and no media. */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class MediaFileProbe {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp", "gif", "heic", "heif", "tga", "tiff");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "amr", "flac", "ogg", "wma");
    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final String ASSETS = "assets:/";

    private MediaFileProbe() {
    }

    /** Whether a file path or an "assets:/" path names a readable file. */
    static boolean exists(Context context, String path) {
        if (path != null && path.startsWith(ASSETS)) {
            if (context == null) {
                return false;
            }
            try (InputStream in = context.getAssets().open(path.substring(ASSETS.length()))) {
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
        return path != null && new File(path).isFile();
    }

    /** Returns null when the file cannot be opened. */
    static NvsAVFileInfo probe(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String name = new File(path).getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        NvsAVFileInfo info = new NvsAVFileInfo();
        if (path.startsWith(ASSETS)) {
            if (context == null || !IMAGES.contains(ext)) {
                return null;
            }
            try (InputStream in = context.getAssets().open(path.substring(ASSETS.length()))) {
                return imageBounds(in, info);
            } catch (IOException e) {
                return null;
            }
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        String kind = "";
        try (InputStream in = new java.io.FileInputStream(file)) {
            byte[] head = new byte[12];
            int n = in.read(head);
            kind = new String(head, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return null;
        }
        if (IMAGES.contains(ext) || kind.startsWith("\u00FF\u00D8\u00FF") || kind.startsWith("\u0089PNG") || kind.startsWith("GIF8")
                || (kind.startsWith("RIFF") && kind.startsWith("WEBP", 8))) {
            try (InputStream in = new java.io.FileInputStream(file)) {
                return imageBounds(in, info);
            } catch (IOException e) {
                return null;
            }
        }
        info.type = AUDIO.contains(ext) ? NvsAVFileInfo.AV_FILE_TYPE_AUDIO : NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO;
        retrieve(path, info);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            if (kind.startsWith("ftyp", 4)) {
                readBoxes(raf, 0, raf.length(), info, new long[3]);
            } else if (kind.startsWith("RIFF") && kind.startsWith("WAVE", 8)) {
                readWav(raf, info);
            } else if (ext.equals("mp3") || kind.startsWith("ID3")) {
                readMp3(raf, info);
            }
        } catch (IOException | RuntimeException e) {
            // A header that cannot be read leaves what the retriever found.
        }
        if (info.audioDuration == 0 && info.hasAudio) {
            info.audioDuration = info.duration;
        }
        if (info.type == NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
            info.hasVideo = false;
            info.hasAudio = true;
            info.audioDuration = info.duration;
        }
        return info;
    }

    private static NvsAVFileInfo imageBounds(InputStream in, NvsAVFileInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        info.type = NvsAVFileInfo.AV_FILE_TYPE_IMAGE;
        info.hasVideo = true;
        info.width = Math.max(options.outWidth, 0);
        info.height = Math.max(options.outHeight, 0);
        return info;
    }

    private static void retrieve(String path, NvsAVFileInfo info) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = (int) (parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) / 90 % 4);
            info.hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) || info.width > 0;
            info.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            // Not readable by the platform: the header readers may still tell.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Walks ISO media boxes; track[] holds the current track's handler, width/height and duration. */
    private static void readBoxes(RandomAccessFile raf, long start, long end, NvsAVFileInfo info, long[] track) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            raf.seek(pos);
            long size = raf.readInt() & 0xFFFFFFFFL;
            String type = fourCC(raf.readInt());
            int header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            switch (type) {
                case "moov":
                case "mdia":
                    readBoxes(raf, body, pos + size, info, track);
                    break;
                case "trak":
                    long[] t = new long[3];
                    readBoxes(raf, body, pos + size, info, t);
                    if (t[0] == 1) {
                        info.hasVideo = true;
                        if (info.width == 0) {
                            info.width = (int) (t[1] >> 32);
                            info.height = (int) t[1];
                        }
                    } else if (t[0] == 2) {
                        info.hasAudio = true;
                        info.audioDuration = info.audioDuration > 0 ? info.audioDuration : t[2];
                    }
                    break;
                case "mvhd":
                case "mdhd": {
                    int version = raf.readInt() >>> 24;
                    raf.skipBytes(version == 1 ? 16 : 8);
                    long timescale = raf.readInt() & 0xFFFFFFFFL;
                    long units = version == 1 ? raf.readLong() : raf.readInt() & 0xFFFFFFFFL;
                    long micros = timescale > 0 ? units * 1000000L / timescale : 0;
                    if (type.equals("mvhd")) {
                        info.duration = info.duration > 0 ? info.duration : micros;
                    } else {
                        track[2] = micros;
                    }
                    break;
                }
                case "hdlr":
                    raf.skipBytes(8);
                    String handler = fourCC(raf.readInt());
                    track[0] = handler.equals("vide") ? 1 : handler.equals("soun") ? 2 : 0;
                    break;
                case "tkhd": {
                    int version = raf.readInt() >>> 24;
                    raf.skipBytes((version == 1 ? 32 : 20) + 16);
                    int a = raf.readInt();
                    int b = raf.readInt();
                    raf.skipBytes(28);
                    long w = (raf.readInt() >>> 16);
                    long h = (raf.readInt() >>> 16);
                    track[1] = (w << 32) | h;
                    if (w > 0 && info.rotation == 0) {
                        info.rotation = a == 0 && b > 0 ? 1 : a < 0 ? 2 : a == 0 && b < 0 ? 3 : 0;
                    }
                    break;
                }
                default:
                    break;
            }
            pos += size;
        }
    }

    private static String fourCC(int v) {
        return new String(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, StandardCharsets.ISO_8859_1);
    }

    private static void readWav(RandomAccessFile raf, NvsAVFileInfo info) throws IOException {
        raf.seek(12);
        long byteRate = 0;
        while (raf.getFilePointer() + 8 <= raf.length()) {
            String id = fourCC(raf.readInt());
            long size = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
            long next = raf.getFilePointer() + size + (size & 1);
            if (id.equals("fmt ")) {
                raf.skipBytes(8);
                byteRate = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
            } else if (id.equals("data") && byteRate > 0) {
                info.duration = size * 1000000L / byteRate;
                info.hasAudio = true;
                return;
            }
            raf.seek(next);
        }
    }

    /** Estimates a constant-bitrate MP3's length from its first frame header and the file size. */
    private static void readMp3(RandomAccessFile raf, NvsAVFileInfo info) throws IOException {
        if (info.duration > 0) {
            return;
        }
        long start = 0;
        byte[] head = new byte[10];
        raf.seek(0);
        raf.readFully(head);
        if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            start = 10 + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F));
        }
        for (long pos = start; pos + 4 <= Math.min(raf.length(), start + 65536); pos++) {
            raf.seek(pos);
            int h = raf.readInt();
            if ((h >>> 21) != 0x7FF || ((h >>> 17) & 3) != 1) {
                continue;
            }
            int bitrateIndex = (h >>> 12) & 0xF;
            boolean mpeg1 = ((h >>> 19) & 3) == 3;
            int kbps = bitrateIndex < 15 ? (mpeg1 ? MP3_KBPS_V1 : MP3_KBPS_V2)[bitrateIndex] : 0;
            if (kbps > 0) {
                info.duration = (raf.length() - pos) * 8000L / kbps;
                info.hasAudio = true;
                return;
            }
        }
    }

    /**
     * Writes an MP4 header (no samples) of the given length and picture size, with the text in a
     * free box, making the missing folders of the path.
     */
    static void writeOutput(File out, long durationMicros, int width, int height, boolean video, String text) throws IOException {
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(trak);
        long ms = durationMicros / 1000;
        byte[] tkhd = new byte[84];
        java.nio.ByteBuffer tk = java.nio.ByteBuffer.wrap(tkhd);
        tk.putInt(0x3).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) ms).position(40);
        tk.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
        tk.putInt(video ? width << 16 : 0).putInt(video ? height << 16 : 0);
        box(t, "tkhd", tkhd);
        byte[] mdhd = java.nio.ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms).putInt(0x55C40000).array();
        byte[] hdlr = java.nio.ByteBuffer.allocate(25).putInt(0).putInt(0).put((video ? "vide" : "soun").getBytes(StandardCharsets.ISO_8859_1)).array();
        ByteArrayOutputStream mdia = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mdia);
        box(m, "mdhd", mdhd);
        box(m, "hdlr", hdlr);
        box(t, "mdia", mdia.toByteArray());
        byte[] mvhd = java.nio.ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms).putInt(0x10000).array();
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        DataOutputStream mv = new DataOutputStream(moov);
        box(mv, "mvhd", mvhd);
        box(mv, "trak", trak.toByteArray());
        // Like the engine, the folders of the output path are made when missing (callers name
        // paths in folders nothing else creates).
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (DataOutputStream out2 = new DataOutputStream(new FileOutputStream(out))) {
            box(out2, "ftyp", "isom\0\0\0\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
            box(out2, "moov", moov.toByteArray());
            box(out2, "free", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void box(DataOutputStream out, String type, byte[] body) throws IOException {
        out.writeInt(body.length + 8);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }
}
