/*
 * Holds the cloud playback state in one shared instance that is created when the class loads, so
 * every caller of getInstance reads and writes the same fields. Its setters do no checking. The
 * file type is meant to take one of the three constants below, and -1 in the type or in either
 * index means nothing has been set yet.
 */
package com.zalvafen.smart.adapter;

public class CloudState {

    /**
     * Created eagerly and never replaced, so there is only one instance and it needs no lazy-init
     * check.
     */
    private static CloudState INSTANCE=new CloudState();
    //文件类型，0--图片，1--视频，2--音乐
    private int currentFileType=-1;

    //播放索引
    private int remotePlayIndex=-1;

    //本地音乐播放索引
    private int localMusicIndex=-1;

    //当前是否正在播放云音乐
    private boolean isPlayingMusic=false;

    /**
     * This flag and isPlayingMusic are set independently; neither setter updates the other.
     */
    private boolean isPlay=false;

    public static CloudState getInstance(){
        return INSTANCE;
    }

    /**
     * These are the values meant for currentFileType, and they match the comment above that field.
     */
    public final static int FILE_TYPE_PICTURE=0;

    public final static int FILE_TYPTE_VIDEO=1;

    public final static int FILE_TYPE_MUSIC=2;


    public int getCurrentFileType() {
        return currentFileType;
    }

    public void setCurrentFileType(int currentFileType) {
        this.currentFileType = currentFileType;
    }

    public int getRemotePlayIndex() {
        return remotePlayIndex;
    }

    public void setRemotePlayIndex(int remotePlayIndex) {
        this.remotePlayIndex = remotePlayIndex;
    }

    public boolean isPlayingMusic() {
        return isPlayingMusic;
    }

    public void setPlayingMusic(boolean isPlayingMusic) {
        this.isPlayingMusic = isPlayingMusic;
    }

    public int getLocalMusicIndex() {
        return localMusicIndex;
    }

    public void setLocalMusicIndex(int localMusicIndex) {
        this.localMusicIndex = localMusicIndex;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
