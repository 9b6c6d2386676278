package com.syrifen.liblibrary.utils.media;

/**
 * One piece of music (a local audio file, a downloaded track or the audio of a video) and how it
 * sits on the timeline. Times are in microseconds unless noted.
 */
public class MusicInfo extends BaseInfo implements Cloneable {

    /**
     * Track colours handed out in turn to new MusicInfo objects.
     */
    private static final String[] BACK_COLORS = {"#2da2b4", "#f3a23a"};
    private static int nextColor;

    /**
     * 本地文件路径
     */
    private String filePath;
    /**
     * 网络音乐的下载地址
     */
    private String fileUrl;
    /**
     * 播放用的路径
     */
    private String exoplayerPath;
    private String title;
    private String artist;
    /**
     * 1: 本地音频
     */
    private int mimeType;
    /**
     * 文件时长
     */
    private long duration;
    /**
     * 在时间线上的起点
     */
    private long inPoint;
    /**
     * 在文件中的裁剪起点
     */
    private long trimIn;
    /**
     * 在文件中的裁剪终点
     */
    private long trimOut;
    /**
     * 最初的裁剪终点
     */
    private long oldTrimOut;
    /**
     * 音乐裁剪/拼接界面选定的起点
     */
    private long cutTrimin;
    /**
     * 音乐裁剪/拼接界面选定的终点
     */
    private long cutTrimout;
    /**
     * 重复铺满时原始片段的时间线起点
     */
    private long originalInPoint;
    /**
     * 重复铺满时原始片段的时间线终点
     */
    private long originalOutPoint;
    /**
     * 重复铺满时原始片段的裁剪起点
     */
    private long originalTrimIn;
    /**
     * 重复铺满时原始片段的裁剪终点
     */
    private long originalTrimOut;
    /**
     * 重复铺满时整段重复的次数
     */
    private int extraMusic;
    /**
     * 重复铺满时最后不足一段的时长
     */
    private long extraMusicLeft;
    private boolean hasFadeIn;
    private boolean hasFadeOut;
    private long fadeInDuration;
    private long fadeOutDuration;
    /**
     * 打开淡入淡出时默认的时长
     */
    private long fadeDuration;
    private float volume = 1.0f;
    private float speed = 1.0f;
    /**
     * 音频特效，"None"为无特效
     */
    private String fxID = "None";
    /**
     * 1: 会员音乐
     */
    private int isVip;
    /**
     * 所选特效为会员特效
     */
    private boolean vipFx;
    /**
     * 轨道显示颜色（#rrggbb），创建时依次取自BACK_COLORS
     */
    private String backColor;
    /**
     * 试听的当前位置
     */
    private long currentPlayTime;
    /**
     * 文件修改时间
     */
    private long lastModifiedTime;

    public MusicInfo() {
        setBaseTime(System.currentTimeMillis());
        synchronized (MusicInfo.class) {
            backColor = BACK_COLORS[nextColor];
            nextColor = (nextColor + 1) % BACK_COLORS.length;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setExoplayerPath(String exoplayerPath) {
        this.exoplayerPath = exoplayerPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setOldTrimOut(long oldTrimOut) {
        this.oldTrimOut = oldTrimOut;
    }

    public long getCutTrimin() {
        return cutTrimin;
    }

    public void setCutTrimin(long cutTrimin) {
        this.cutTrimin = cutTrimin;
    }

    public long getCutTrimout() {
        return cutTrimout;
    }

    public void setCutTrimout(long cutTrimout) {
        this.cutTrimout = cutTrimout;
    }

    public long getOriginalInPoint() {
        return originalInPoint;
    }

    public long getOriginalOutPoint() {
        return originalOutPoint;
    }

    public long getOriginalTrimIn() {
        return originalTrimIn;
    }

    public long getOriginalTrimOut() {
        return originalTrimOut;
    }

    public int getExtraMusic() {
        return extraMusic;
    }

    public long getExtraMusicLeft() {
        return extraMusicLeft;
    }

    public boolean isHasFadeIn() {
        return hasFadeIn;
    }

    public void setHasFadeIn(boolean hasFadeIn) {
        this.hasFadeIn = hasFadeIn;
    }

    public boolean isHasFadeOut() {
        return hasFadeOut;
    }

    public void setHasFadeOut(boolean hasFadeOut) {
        this.hasFadeOut = hasFadeOut;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getSpeed() {
        return speed;
    }

    public String getFxID() {
        return fxID;
    }

    public void setFxID(String fxID) {
        this.fxID = fxID;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isVipFx() {
        return vipFx;
    }

    public void setVipFx(boolean vipFx) {
        this.vipFx = vipFx;
    }

    public String getBackColor() {
        return backColor;
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(long currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Takes over every value of the given music (used to restore a snapshot); null changes
     * nothing.
     */
    public void cloneTo(MusicInfo other) {
        if (other == null) {
            return;
        }
        setBaseTime(other.getBaseTime());
        filePath = other.filePath;
        fileUrl = other.fileUrl;
        exoplayerPath = other.exoplayerPath;
        title = other.title;
        artist = other.artist;
        mimeType = other.mimeType;
        duration = other.duration;
        inPoint = other.inPoint;
        trimIn = other.trimIn;
        trimOut = other.trimOut;
        oldTrimOut = other.oldTrimOut;
        cutTrimin = other.cutTrimin;
        cutTrimout = other.cutTrimout;
        originalInPoint = other.originalInPoint;
        originalOutPoint = other.originalOutPoint;
        originalTrimIn = other.originalTrimIn;
        originalTrimOut = other.originalTrimOut;
        extraMusic = other.extraMusic;
        extraMusicLeft = other.extraMusicLeft;
        hasFadeIn = other.hasFadeIn;
        hasFadeOut = other.hasFadeOut;
        fadeInDuration = other.fadeInDuration;
        fadeOutDuration = other.fadeOutDuration;
        fadeDuration = other.fadeDuration;
        volume = other.volume;
        speed = other.speed;
        fxID = other.fxID;
        isVip = other.isVip;
        vipFx = other.vipFx;
        backColor = other.backColor;
        currentPlayTime = other.currentPlayTime;
        lastModifiedTime = other.lastModifiedTime;
    }

    /**
     * A copy with the same values (all of them are plain values).
     */
    @Override
    public MusicInfo clone() {
        try {
            return (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
