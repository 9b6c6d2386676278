/* Stand-in for the Meishe video SDK (not served): a timeline in the model. Keeps its video and audio
 * tracks, captions, compound captions, animated stickers and theme; its duration is the end of its
 * longest video track (audio past it is not played). Renders nothing. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NvsTimeline extends NvsObject {
    private static final Comparator<TimelineObject> BY_IN_POINT = new Comparator<TimelineObject>() {
        @Override
        public int compare(TimelineObject a, TimelineObject b) {
            return Long.compare(a.inPoint, b.inPoint);
        }
    };

    private final NvsVideoResolution videoRes;
    final NvsRational videoFps;
    final NvsAudioResolution audioRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private final List<NvsTimelineCompoundCaption> compoundCaptions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private String themeId;
    private float themeMusicLeftGain = 1f;
    private float themeMusicRightGain = 1f;
    long position;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        this.videoRes = new NvsVideoResolution();
        this.videoRes.imageWidth = videoRes.imageWidth;
        this.videoRes.imageHeight = videoRes.imageHeight;
        this.videoRes.imagePAR = videoRes.imagePAR != null ? new NvsRational(videoRes.imagePAR.num, videoRes.imagePAR.den) : new NvsRational(1, 1);
        this.videoFps = videoFps;
        this.audioRes = audioRes;
    }

    /** A copy of the timeline's video resolution. */
    public NvsVideoResolution getVideoRes() {
        NvsVideoResolution copy = new NvsVideoResolution();
        copy.imageWidth = videoRes.imageWidth;
        copy.imageHeight = videoRes.imageHeight;
        copy.imagePAR = new NvsRational(videoRes.imagePAR.num, videoRes.imagePAR.den);
        return copy;
    }

    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        audioTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index >= 0 && index < videoTracks.size() ? videoTracks.get(index) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index >= 0 && index < audioTracks.size() ? audioTracks.get(index) : null;
    }

    public boolean removeVideoTrack(int index) {
        return index >= 0 && index < videoTracks.size() && videoTracks.remove(index) != null;
    }

    public boolean removeAudioTrack(int index) {
        return index >= 0 && index < audioTracks.size() && audioTracks.remove(index) != null;
    }

    /** Adds a caption; a style package id, when given, must be installed. */
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (duration <= 0 || inPoint < 0 || (captionStylePackageId != null && !NvsAssetPackageManager.installed(captionStylePackageId))) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(this, text, inPoint, duration, captionStylePackageId,
                NvsTimelineCaption.USER_CAPTION_CATEGORY, NvsTimelineCaption.ROLE_IN_THEME_GENERAL);
        captions.add(caption);
        return caption;
    }

    /** Removes a caption and returns the one that followed it. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        NvsTimelineCaption next = getNextCaption(caption);
        captions.remove(caption);
        return next;
    }

    public NvsTimelineCaption getFirstCaption() {
        return next(captions, null);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        return caption == null ? null : next(captions, caption);
    }

    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) {
        return at(captions, position);
    }

    /** Adds a compound caption from an installed package. */
    public NvsTimelineCompoundCaption addCompoundCaption(long inPoint, long duration, String packageId) {
        if (duration <= 0 || inPoint < 0 || !NvsAssetPackageManager.installed(packageId)) {
            return null;
        }
        NvsTimelineCompoundCaption caption = new NvsTimelineCompoundCaption(this, packageId, inPoint, duration);
        compoundCaptions.add(caption);
        return caption;
    }

    /** Adds an animated sticker from an installed package. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        return addSticker(inPoint, duration, packageId, null);
    }

    /** Adds an animated sticker from an installed package, showing the given image. */
    public NvsTimelineAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String packageId, String imagePath) {
        if (NvsStreamingContext.probe(imagePath) == null) {
            return null;
        }
        return addSticker(inPoint, duration, packageId, imagePath);
    }

    private NvsTimelineAnimatedSticker addSticker(long inPoint, long duration, String packageId, String imagePath) {
        if (duration <= 0 || inPoint < 0 || !NvsAssetPackageManager.installed(packageId)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(this, packageId, imagePath, inPoint, duration);
        stickers.add(sticker);
        return sticker;
    }

    /** Removes a sticker and returns the one that followed it. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        NvsTimelineAnimatedSticker next = getNextAnimatedSticker(sticker);
        stickers.remove(sticker);
        return next;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return next(stickers, null);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return sticker == null ? null : next(stickers, sticker);
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long position) {
        return at(stickers, position);
    }

    /** Applies a theme from an installed package; the stand-in adds no theme content. */
    public boolean applyTheme(String themeId) {
        if (!NvsAssetPackageManager.installed(themeId)) {
            return false;
        }
        this.themeId = themeId;
        return true;
    }

    public void removeCurrentTheme() {
        themeId = null;
        for (int i = captions.size() - 1; i >= 0; i--) {
            if (captions.get(i).getCategory() == NvsTimelineCaption.THEME_CATEGORY) {
                captions.remove(i);
            }
        }
    }

    public String getCurrentThemeId() {
        return themeId;
    }

    public void setThemeMusicVolumeGain(float left, float right) {
        themeMusicLeftGain = left;
        themeMusicRightGain = right;
    }

    public NvsVolume getThemeMusicVolumeGain() {
        return new NvsVolume(themeMusicLeftGain, themeMusicRightGain);
    }

    /** Sets the text of the theme's title caption; returns false when the timeline has none. */
    public boolean setThemeTitleCaptionText(String text) {
        return setThemeCaptionText(NvsTimelineCaption.ROLE_IN_THEME_TITLE, text);
    }

    /** Sets the text of the theme's trailer caption; returns false when the timeline has none. */
    public boolean setThemeTrailerCaptionText(String text) {
        return setThemeCaptionText(NvsTimelineCaption.ROLE_IN_THEME_TRAILER, text);
    }

    private boolean setThemeCaptionText(int role, String text) {
        boolean found = false;
        for (NvsTimelineCaption caption : captions) {
            if (caption.getCategory() == NvsTimelineCaption.THEME_CATEGORY && caption.getRoleInTheme() == role) {
                caption.setText(text);
                found = true;
            }
        }
        return found;
    }

    private static <T extends TimelineObject> T next(List<T> items, T current) {
        List<T> sorted = new ArrayList<>(items);
        Collections.sort(sorted, BY_IN_POINT);
        if (current == null) {
            return sorted.isEmpty() ? null : sorted.get(0);
        }
        int index = sorted.indexOf(current);
        return index >= 0 && index + 1 < sorted.size() ? sorted.get(index + 1) : null;
    }

    private static <T extends TimelineObject> List<T> at(List<T> items, long position) {
        List<T> found = new ArrayList<>();
        for (T item : items) {
            if (item.inPoint <= position && position < item.outPoint) {
                found.add(item);
            }
        }
        return found;
    }

    /** A plain text account of the model, written into compiled output files. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("resolution=").append(videoRes.imageWidth).append('x').append(videoRes.imageHeight)
                .append(" fps=").append(videoFps.num).append('/').append(videoFps.den)
                .append(audioRes != null ? " audio=" + audioRes.sampleRate + "Hz/" + audioRes.channelCount : "")
                .append(" duration=").append(getDuration()).append(" theme=").append(themeId).append(" themeMusic=").append(themeMusicLeftGain).append('\n');
        for (NvsVideoTrack track : videoTracks) {
            sb.append(track.describe("video"));
        }
        for (NvsAudioTrack track : audioTracks) {
            sb.append(track.describe("audio"));
        }
        for (NvsTimelineCaption caption : captions) {
            sb.append("caption ").append(caption.describe()).append('\n');
        }
        for (NvsTimelineCompoundCaption caption : compoundCaptions) {
            sb.append("compound caption ").append(caption.packageId).append(' ').append(caption.describeObject()).append('\n');
        }
        for (NvsTimelineAnimatedSticker sticker : stickers) {
            sb.append("sticker ").append(sticker.packageId).append(sticker.customImagePath != null ? " image=" + sticker.customImagePath : "")
                    .append(' ').append(sticker.describeObject()).append('\n');
        }
        return sb.toString();
    }
}
