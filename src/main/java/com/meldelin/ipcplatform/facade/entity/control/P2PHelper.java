/*
 * Groups int constants into nested interfaces, whose fields are implicitly public static final;
 * the class holds no state and no methods. Callers name a constant through its group, as
 * P2PHelper.HandlerType.HANDLER_SNAP. Values repeat across groups, for example 1 appears in
 * ResolutionType, Channel, ModeType and HandlerType, so the group, not the number, gives a value
 * its meaning.
 */
package com.meldelin.ipcplatform.facade.entity.control;

public class P2PHelper {

    /**
     * High, middle, low and auto take 1 to 4; high, middle and low share their numbers with
     * AutoResolutionLevel.
     */
    public interface ResolutionType {
        int RESOLUTION_SET_HIGH = 1;
        int RESOLUTION_SET_MIDDLE = 2;
        int RESOLUTION_SET_LOW = 3;
        int RESOLUTION_SET_AUTO = 4;
    }

    public interface Channel {
        int CHANNEL_CAMERA = 1;
        int CHANNEL_SPEAKER = 2;

    }

    public interface ModeType {
        int MODEL_SET_DAY = 1;
        int MODEL_SET_NIGHT = 2;
        int MODEL_SET_AUTO = 3;

    }

    /**
     * Play-control codes run 0 to 7 without gaps, then START jumps to 16.
     */
    public interface RecPlayControl {
        int AVIOCTRL_RECORD_PLAY_PAUSE = 0;
        int AVIOCTRL_RECORD_PLAY_STOP = 1;
        int AVIOCTRL_RECORD_PLAY_STEPFORWARD = 2;
        int AVIOCTRL_RECORD_PLAY_STEPBACKWARD = 3;
        int AVIOCTRL_RECORD_PLAY_FORWARD = 4;
        int AVIOCTRL_RECORD_PLAY_BACKWARD = 5;
        int AVIOCTRL_RECORD_PLAY_SEEKTIME = 6;
        int AVIOCTRL_RECORD_PLAY_END = 7;
        int AVIOCTRL_RECORD_PLAY_START = 16;
    }

    /**
     * Message codes 0 to 35 with no gaps or repeats; a request and its _RSP reply get unrelated
     * numbers, for example SET_MIRROR is 25 but SET_MIRROR_RSP is 24.
     */
    public interface HandlerType {
        int HANDLER_CONNECT_DEVICE = 0;
        int HANDLER_SET_MODE = 1;
        int HANDLER_SET_RESOLUTION = 2;
        int HANDLER_SNAP = 3;
        int HANDLER_REC_START = 4;
        int HANDLER_REC_STOP = 5;
        int HANDLER_TALKBACK_START = 6;
        int HANDLER_TALKBACK_STOP = 7;
        int HANDLER_VIDEO_READY = 8;
        int HANDLER_UPDATE_P2P_SPEED = 9;
        int HANDLER_GET_DEVICE_CONF = 10;
        int HANDLER_UPDATE_PLAY_COUNT = 11;
        int HANDLER_FILL_PLAY_PROGRESS = 12;
        int HANDLER_AUDIO_START = 13;
        int HANDLER_AUDIO_STOP = 14;
        int HANDLER_SET_RESOLUTION_RSP = 15;
        int HANDLER_RECORD_STOP = 16;
        int HANDLER_DISCONNECT_DEVICE = 17;
        int HANDLER_RECORD_CONNECT_FAIL = 18;
        int HANDLER_SPEAKERSTART_RSP = 19;
        int HANDLER_RECORD_END = 20;
        int HANDLER_SET_MODE_RSP = 21;
        int HANDLER_RECORD_CONNECT_SUCCESS = 22;
        int HANDLER_RECORD_PAUSE = 23;
        int HANDLER_SET_MIRROR_RSP = 24;
        int HANDLER_SET_MIRROR = 25;
        int HANDLER_RECORD_SEEK = 26;
        int HANDLER_REMOTE_TIMEOUT = 27;
        int HANDLER_RECORD_FILE_NOT_FOUND = 28;
        int HANDLER_RECORD_IS_SWITCHING = 29;
        int HANDLER_VIDEO_START = 30;
        int HANDLER_VIDEO_STOP = 31;
        int HANDLER_GET_DEVICE_CONF_RSP = 32;
        int HANDLER_SEND_LOST_RATE = 33;
        int HANDLER_REMOTE_CLOSE = 34;
        int HANDLER_FRIST_I = 35;
    }

    /**
     * Command codes, each unique in the group; START and STOP use 0x01FF and 0x02FF, the rest sit
     * in the 0x03xx range, where a reply need not follow its request, as RESOLUTION_SET_REQ 0x0309
     * against RESOLUTION_SET_RSP 0x030F.
     */
    public interface P2PType {
        int IOTYPE_USER_IPCAM_START = 0x01FF;
        int IOTYPE_USER_IPCAM_STOP = 0x02FF;
        int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
        int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;
        int IOTYPE_USER_IPCAM_SPEAKERSTART_RSP = 0x0305;
        int IOTYPE_USER_IPCAM_SNAP = 0x0306;
        int IOTYPE_USER_IPCAM_RECORD_START = 0x0307;
        int IOTYPE_USER_IPCAM_RECORD_STOP = 0x0308;
        int IOTYPE_USER_IPCAM_RESOLUTION_SET_REQ = 0x0309;
        int IOTYPE_USER_IPCAM_MODEL_SET_REQ = 0x030A;
        int IOTYPE_USER_IPCAM_NETSATE_APP = 0x030B;
        int IOTYPE_USER_IPCAM_NETSATE_DEV = 0x030C;
        int IOTYPE_USER_IPCAM_GET_CONF_REQ = 0x030D;
        int IOTYPE_USER_IPCAM_GET_CONF_RSP = 0x030E;
        int IOTYPE_USER_IPCAM_RESOLUTION_SET_RSP = 0x030F;
        int IOTYPE_USER_IPCAM_MODE_SET_RSP = 0x0310;
        int IOTYPE_USER_IPCAM_MIRROR_SET_REQ = 0x0311;
        int IOTYPE_USER_IPCAM_MIRROR_SET_RSP = 0x0312;
        int IOTYPE_USER_IPCAM_LOST_PACKAGE_RATE = 0x0313;
        // 录像回放相关
        int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 0x031A;
        /**
         * Here the reply is the request plus one, 0x031A to 0x031B.
         */
        int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 0x031B;
        // 对讲
        int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
        int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
    }

    public interface Common {
        int SORT_MAX_QUEUE_SIE = 1000;
        /**
         * The decode queue limit is three times the sort queue limit, 3000 against 1000.
         */
        int DECODE_MAX_QUEUE_SIE = 3000;

        /**
         * A constant expression, evaluated at compile time to 30000.
         */
        int VIDEO_RECV_BUF_SIZE = 30 * 1000;

        int RESOLUTION_VELOCITY_HIGH = 110;
        int RESOLUTION_VELOCITY_MIDDLE = 44;
        int RESOLUTION_VELOCITY_LOW = 15;

    };

    public interface AutoResolutionLevel {
        int AUTO_LEVEL_IGNORE = 0;
        int AUTO_LEVEL_HIGH = 1;
        int AUTO_LEVEL_MIDDLE = 2;
        int AUTO_LEVEL_LOW = 3;
    };

    /**
     * Success is 1 and failure 0 here, the reverse of BindState, where success is 0.
     */
    public interface P2PState {
        int STATE_FAIL = 0;
        int STATE_SUCCESS = 1;
    }

}
