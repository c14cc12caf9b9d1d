package com.solmerel.xjzpxun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.interfaces.IDispatchChatMessage;
import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.HtBaseMessageEntity;
import com.talkfun.sdk.module.system.HtVoteSystemEntity;

import java.util.ArrayList;

/**
 * 直播间聊天列表：聊天、系统消息、投票消息；老师回答了自己的提问时显示回复提示
 */
public class ChatFragment extends Fragment implements IDispatchChatMessage {

    public interface OnChatOperationListener {
        /**
         * 每条新消息（用于弹幕）
         */
        void appendNewChatMes(SpannableString msg);

        void jumpToQuestionPage();
    }

    private ArrayList<HtBaseMessageEntity> messageList = new ArrayList<>();
    private OnChatOperationListener onChatOperationListener;
    private ListView chatLv;
    private TextView replyTip;
    private ChatAdapter chatAdapter;
    private boolean isShowReplyTip = false;

    public static ChatFragment create(ArrayList<HtBaseMessageEntity> list) {
        ChatFragment fragment = new ChatFragment();
        fragment.messageList = list;
        return fragment;
    }

    public void setOnChatOperationListener(OnChatOperationListener listener) {
        onChatOperationListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_layout, container, false);
        chatLv = (ListView) view.findViewById(R.id.lv_chat);
        replyTip = (TextView) view.findViewById(R.id.tv_reply_tip);
        chatAdapter = new ChatAdapter();
        chatLv.setAdapter(chatAdapter);
        replyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyTip(false);
                if (onChatOperationListener != null) {
                    onChatOperationListener.jumpToQuestionPage();
                }
            }
        });
        showReplyTip(isShowReplyTip);
        return view;
    }

    @Override
    public void getChatMessage(HtBaseMessageEntity messageEntity) {
        messageList.add(messageEntity);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
            chatLv.setSelection(messageList.size() - 1);
        }
        if (onChatOperationListener != null) {
            onChatOperationListener.appendNewChatMes(formatMessage(messageEntity));
        }
    }

    public void showReplyTip(boolean isShow) {
        isShowReplyTip = isShow;
        if (replyTip != null) {
            replyTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发送者名称：老师、系统或昵称
     */
    public static String getSenderName(HtBaseMessageEntity entity) {
        String role = entity.getRole();
        if ("admin".equals(role) || "spadmin".equals(role)) {
            return "[老师]" + (entity.getNickname() == null ? "" : entity.getNickname());
        }
        if (!"user".equals(role) || entity.getNickname() == null) {
            return "[系统]";
        }
        return entity.getNickname();
    }

    private static String getContent(HtBaseMessageEntity entity) {
        if (entity instanceof ChatEntity) {
            return ((ChatEntity) entity).getMsg();
        }
        if (entity instanceof HtVoteSystemEntity) {
            return ((HtVoteSystemEntity) entity).getContent();
        }
        return "";
    }

    /**
     * "名称：内容"，名称着色
     */
    private static SpannableString formatMessage(HtBaseMessageEntity entity) {
        String name = getSenderName(entity);
        SpannableString text = new SpannableString(name + "：" + getContent(entity));
        text.setSpan(new ForegroundColorSpan(Color.rgb(255, 200, 60)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_layout, parent, false);
            }
            HtBaseMessageEntity entity = messageList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(getSenderName(entity));
            ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(entity.getTime());
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText(getContent(entity));
            return convertView;
        }
    }
}
