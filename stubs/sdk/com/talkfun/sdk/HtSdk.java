/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.talkfun.sdk.event.Callback;
import com.talkfun.sdk.event.ErrorEvent;
import com.talkfun.sdk.event.HtLotteryListener;
import com.talkfun.sdk.event.HtVoteListener;
import com.talkfun.sdk.event.LiveInListener;
import com.talkfun.sdk.event.OnGetNetworkChoicesListener;
import com.talkfun.sdk.event.OnSwitchLiveNetListener;
import com.talkfun.sdk.event.OnVideoChangeListener;
import com.talkfun.sdk.event.PlaybackListener;
import com.talkfun.sdk.event.VideoConnectListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchFlowerListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchQuestionListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchRoomMemberNumListener;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.HtBaseMessageEntity;
import com.talkfun.sdk.module.NetItem;
import com.talkfun.sdk.module.NetWorkEntity;
import com.talkfun.sdk.module.NoticeEntity;
import com.talkfun.sdk.module.QuestionEntity;
import com.talkfun.sdk.module.RollEntity;
import com.talkfun.sdk.module.RoomInfo;
import com.talkfun.sdk.module.User;
import com.talkfun.sdk.module.VideoModeType;
import com.talkfun.sdk.offline.PlaybackDownloader;
import com.talkfun.utils.NetMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The room. There is no talkfun cloud here: the access token (base64url of a JSON object issued by the
 * backend) carries what the cloud would tell: the course or clip, the user, its nickname and the room's state
 * (live or not, video, notice, rolling announcement, all-mute; for a replay its length and chapters).
 * Events reach the listeners on the main thread. What the user sends (chat, question, flower) comes back
 * through the dispatch listeners as the room broadcasts it, a vote is answered through its callback; nothing
 * else is made up: there is no teacher here, so no later notice, rolling announcement, lottery, vote or video
 * error arrives, and those listeners are not kept. Nothing is decoded or rendered: the slides and the video
 * are plain coloured views in their containers.
 */
public class HtSdk {
    /** The role of the room's user in its messages. */
    private static final String ROLE = "user";
    /** Flowers a user holds at most; one more grows back every FLOWER_SECONDS. */
    private static final int FLOWER_MAX = 3;
    private static final int FLOWER_SECONDS = 60;
    private static HtSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String token;
    private JSONObject room;
    private RoomInfo roomInfo;
    private boolean launched;
    private boolean videoShow;
    private boolean exchanged;
    private ViewGroup pptContainer;
    private ViewGroup videoContainer;
    private View pptView;
    private View videoView;
    private int flowers;
    private int questionId;
    private int netItem;
    private final Set<String> voted = new HashSet<>();
    private List<ChapterEntity> chapters = new ArrayList<>();
    private boolean playing;
    private long playPosition;
    private long playStartedAt;

    private LiveInListener liveInListener;
    private HtDispatchChatMessageListener chatListener;
    private HtDispatchQuestionListener questionListener;
    private HtDispatchRoomMemberNumListener memberNumListener;
    private HtDispatchFlowerListener flowerListener;
    private OnVideoChangeListener videoChangeListener;
    private ErrorEvent.OnErrorListener errorListener;
    private PlaybackListener playbackListener;

    public static synchronized HtSdk getInstance() {
        if (instance == null) {
            instance = new HtSdk();
        }
        return instance;
    }

    /** The application context of the room (for the SDK's own helpers). */
    public Context getContext() {
        return context;
    }

    // ------------------------------------------------------------------ live

    /** Enters the live room of the token; type is the room's layout kind (the app passes 2; one layout here). */
    public void init(ViewGroup pptContainer, ViewGroup videoContainer, int type, String token) {
        attach(pptContainer, videoContainer);
        this.token = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        });
    }

    private void attach(ViewGroup ppt, ViewGroup video) {
        release();
        context = ppt.getContext().getApplicationContext();
        pptContainer = ppt;
        videoContainer = video;
    }

    private void launch() {
        room = readToken(token, "live");
        if (room == null) {
            liveInListener.onInitFail(tokenError(token));
            return;
        }
        if (!NetMonitor.isNetworkAvailable(context)) {
            liveInListener.onConnectNetFail();
            return;
        }
        roomInfo = roomInfo(room);
        NoticeEntity notice = new NoticeEntity();
        notice.setContent(room.optString("notice", null));
        roomInfo.setNoticeEntity(notice.getContent() == null ? null : notice);
        JSONObject roll = room.optJSONObject("roll");
        if (roll != null) {
            RollEntity r = new RollEntity();
            r.setContent(roll.optString("content"));
            r.setLink(roll.optString("link"));
            r.setDuration(roll.has("duration") ? roll.optString("duration") : null);
            roomInfo.setRollEntity(r);
        }
        roomInfo.setDisableall(room.optInt("disableall"));
        showViews(room.optInt("videoMode") == VideoModeType.CAMERA_MODE);
        launched = true;
        flowers = FLOWER_MAX;
        liveInListener.onLaunch();
        memberNumListener.updateMemberTotal(1);
        flowerListener.getFlowerNum(flowers);
        // liveStatus 2: the class is on now (1 not started, 3 over)
        if (room.optInt("liveStatus") == 2) {
            liveInListener.onLiveStart();
            if (videoShow) {
                videoChangeListener.onVideoStart(VideoModeType.CAMERA_MODE);
            }
        }
    }

    /** The token's JSON if it is of this kind, names a user and has not expired; else null. */
    static JSONObject readToken(String token, String kind) {
        JSONObject o = decode(token);
        boolean fresh = o != null && o.optLong("expire") * 1000 > System.currentTimeMillis();
        return fresh && kind.equals(o.optString("t")) && o.optString("user").length() > 0 ? o : null;
    }

    /** The JSON a token carries, or null (also used by PlaybackDownloader). */
    public static JSONObject decode(String token) {
        try {
            return new JSONObject(new String(Base64.decode(token, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String tokenError(String token) {
        return token == null || token.isEmpty() ? "access_token为空" : "access_token无效或已过期";
    }

    private static RoomInfo roomInfo(JSONObject o) {
        RoomInfo info = new RoomInfo();
        info.setTitle(o.optString("title"));
        User user = new User();
        user.setXid(o.optString("user"));
        info.setUser(user);
        return info;
    }

    /** Puts the plain slide view and video view into their containers. */
    private void showViews(boolean video) {
        pptView = new View(context);
        pptView.setBackgroundColor(Color.rgb(250, 250, 240));
        pptContainer.addView(pptView, new ViewGroup.LayoutParams(-1, -1));
        videoView = new View(context);
        videoView.setBackgroundColor(Color.rgb(40, 40, 60));
        videoContainer.addView(videoView, new ViewGroup.LayoutParams(-1, -1));
        videoShow = video;
        videoView.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
    }

    /** A desktop share would show there; the rooms here show the camera or nothing, so it stays empty. */
    public void setDesktopVideoContainer(ViewGroup container) {
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isVideoShow() {
        return videoShow;
    }

    public void hideVideo() {
        videoShow = false;
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    public void showVideo() {
        videoShow = true;
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /** Swaps the slides and the video between their containers (and back on the next call). */
    public void exchangeVideoAndPpt() {
        if (pptView == null) {
            return;
        }
        pptContainer.removeView(exchanged ? videoView : pptView);
        videoContainer.removeView(exchanged ? pptView : videoView);
        exchanged = !exchanged;
        pptContainer.addView(exchanged ? videoView : pptView, new ViewGroup.LayoutParams(-1, -1));
        videoContainer.addView(exchanged ? pptView : videoView, new ViewGroup.LayoutParams(-1, -1));
    }

    /** Enters the room again with the same token. */
    public void reload() {
        removeViews();
        launched = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        });
    }

    /** The lines of the room: the default line and a spare one; the current one is the last switched to. */
    public void getLiveNetworkChoiceItems(final OnGetNetworkChoicesListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!launched) {
                    listener.onGetChoicesError();
                    return;
                }
                listener.onGetChoicesSuccess(new NetWorkEntity(Arrays.asList(new NetItem("默认线路"), new NetItem("备用线路")), netItem));
            }
        });
    }

    public void switchLiveNetItem(final int linePosition, final NetItem item, final OnSwitchLiveNetListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (launched) {
                    netItem = linePosition;
                    listener.onSwitchSuccess();
                } else {
                    listener.onSwitchError();
                }
            }
        });
    }

    /** Sends a chat line; the room broadcasts it back to every member, the sender too. */
    public void sendChatMessage(String msg, final Callback callback) {
        if (!check(callback)) {
            return;
        }
        final ChatEntity chat = new ChatEntity();
        fill(chat);
        chat.setMsg(msg);
        callback.success(chat);
        handler.post(new Runnable() {
            @Override
            public void run() {
                chatListener.receiveChatMessage(chat);
            }
        });
    }

    /** Asks the teacher a question; the room sends it back to the asker (others see it once answered). */
    public void sendQuestion(String content, final Callback callback) {
        if (!check(callback)) {
            return;
        }
        final QuestionEntity q = new QuestionEntity();
        fill(q);
        questionId++;
        q.setQid(String.valueOf(questionId));
        q.setSn(String.valueOf(questionId));
        q.setQuestionXid(q.getXid());
        q.setContent(content);
        callback.success(q);
        handler.post(new Runnable() {
            @Override
            public void run() {
                questionListener.receiveQuestion(q);
            }
        });
    }

    /** Gives the teacher one flower, if the user has one left. */
    public void sendFlower(Callback callback) {
        if (!check(callback)) {
            return;
        }
        if (flowers == 0) {
            callback.failed("鲜花还没有长出来");
            return;
        }
        if (flowers == FLOWER_MAX) {
            handler.postDelayed(growFlower, FLOWER_SECONDS * 1000L);
        }
        flowers--;
        callback.success(flowers);
        final String nickname = room.optString("nickname");
        final String time = now();
        handler.post(new Runnable() {
            @Override
            public void run() {
                flowerListener.sendSuccess(nickname, ROLE, 1, time);
                flowerListener.getFlowerNum(flowers);
                if (flowers == 0) {
                    flowerListener.getFlowerLeftTime(FLOWER_SECONDS);
                }
            }
        });
    }

    private final Runnable growFlower = new Runnable() {
        @Override
        public void run() {
            flowers++;
            if (flowers < FLOWER_MAX) {
                handler.postDelayed(this, FLOWER_SECONDS * 1000L);
            }
            flowerListener.getFlowerNum(flowers);
        }
    };

    /** Votes in the vote vid with the chosen option indexes; one vote per vote. */
    public void vote(String vid, List<Integer> options, Callback callback) {
        if (!check(callback)) {
            return;
        }
        if (options.isEmpty()) {
            callback.failed("请选择投票选项");
        } else if (!voted.add(vid)) {
            callback.failed("您已经投过票了");
        } else {
            callback.success(vid);
        }
    }

    private boolean check(Callback callback) {
        if (launched) {
            return true;
        }
        errorListener.error(-1, "未进入直播间");
        callback.failed("未进入直播间");
        return false;
    }

    private void fill(HtBaseMessageEntity e) {
        e.setXid(room.optString("user"));
        e.setNickname(room.optString("nickname"));
        e.setRole(ROLE);
        e.setTime(now());
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ replay

    /** Opens the replay of a playback token. */
    public void initPlayback(ViewGroup pptContainer, ViewGroup videoContainer, final String token) {
        attach(pptContainer, videoContainer);
        handler.post(new Runnable() {
            @Override
            public void run() {
                openPlayback(readToken(token, "playback"), tokenError(token));
            }
        });
    }

    /** Opens a replay PlaybackDownloader has finished downloading, without the network. */
    public void initPlaybackOffline(ViewGroup pptContainer, ViewGroup videoContainer, final String playbackId) {
        attach(pptContainer, videoContainer);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // a downloaded replay plays without the network, whenever its token was issued
                String saved = PlaybackDownloader.getInstance().getOfflineToken(playbackId);
                openPlayback(saved == null ? null : decode(saved), "该回放尚未下载完成");
            }
        });
    }

    private void openPlayback(JSONObject o, String error) {
        if (o == null) {
            playbackListener.onInitFail(error);
            return;
        }
        room = o;
        roomInfo = roomInfo(o);
        chapters = new ArrayList<>();
        JSONArray arr = o.optJSONArray("chapters");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject c = arr.optJSONObject(i);
            ChapterEntity ch = new ChapterEntity();
            ch.setPage(c.optString("page"));
            ch.setCourse(c.optString("course"));
            ch.setTime(c.optString("time"));
            ch.setThumb(c.has("thumb") ? c.optString("thumb") : null);
            chapters.add(ch);
        }
        showViews(true);
        launched = true;
        playPosition = 0;
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
        playbackListener.initSuccess();
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public List<ChapterEntity> getChapterList() {
        return chapters;
    }

    /** Length of the replay in seconds. */
    public long getVideoDuration() {
        return room == null ? 0 : room.optLong("duration");
    }

    /** Where the replay is, in seconds: it advances with time while playing. */
    public long getVideoCurrentTime() {
        long t = playPosition + (playing ? (SystemClock.elapsedRealtime() - playStartedAt) / 1000 : 0);
        return Math.min(t, getVideoDuration());
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playbackPause() {
        playPosition = getVideoCurrentTime();
        playing = false;
        handler.removeCallbacks(ended);
    }

    public void playbackResume() {
        if (!launched || playing) {
            return;
        }
        if (playPosition >= getVideoDuration()) {
            playPosition = 0;
        }
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public void playbackSeekTo(long seconds) {
        playPosition = Math.max(0, Math.min(seconds, getVideoDuration()));
        playStartedAt = SystemClock.elapsedRealtime();
        if (playing) {
            scheduleEnd();
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(ended);
        handler.postDelayed(ended, (getVideoDuration() - playPosition) * 1000);
    }

    private final Runnable ended = new Runnable() {
        @Override
        public void run() {
            playPosition = getVideoDuration();
            playing = false;
            playbackListener.playComplete();
        }
    };

    // ------------------------------------------------------------------ lifecycle and listeners

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Leaves the room: views out of their containers, listeners and pending events dropped. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        removeViews();
        launched = false;
        playing = false;
        exchanged = false;
        netItem = 0;
        room = null;
        roomInfo = null;
        liveInListener = null;
        chatListener = null;
        questionListener = null;
        memberNumListener = null;
        flowerListener = null;
        videoChangeListener = null;
        errorListener = null;
        playbackListener = null;
    }

    private void removeViews() {
        if (pptView != null) {
            ((ViewGroup) pptView.getParent()).removeView(pptView);
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        pptView = null;
        videoView = null;
        exchanged = false;
    }

    public void setHtSdkListener(LiveInListener listener) {
        liveInListener = listener;
    }

    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        chatListener = listener;
    }

    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        questionListener = listener;
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        memberNumListener = listener;
    }

    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        flowerListener = listener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void setOnErrorListener(ErrorEvent.OnErrorListener listener) {
        errorListener = listener;
    }

    // no teacher here: these events never come (see the class comment), so the listeners are not kept

    public void setVideoConnectListener(VideoConnectListener listener) {
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
    }

    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
    }

    public void setHtLotteryListener(HtLotteryListener listener) {
    }

    public void setHtVoteListener(HtVoteListener listener) {
    }
}
