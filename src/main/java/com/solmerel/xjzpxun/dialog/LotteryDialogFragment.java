package com.solmerel.xjzpxun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;

/**
 * 抽奖：进行中，或开奖结果
 */
public class LotteryDialogFragment extends DialogFragment {

    public static LotteryDialogFragment create(boolean isStart, String winnerName, boolean isCurrentUser) {
        LotteryDialogFragment fragment = new LotteryDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isStart", isStart);
        args.putString("name", winnerName);
        args.putBoolean("isCurrentUser", isCurrentUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_layout, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("抽奖");
        TextView message = (TextView) view.findViewById(R.id.tv_dialog_message);
        message.setVisibility(View.VISIBLE);
        if (args.getBoolean("isStart")) {
            message.setText("抽奖进行中…");
        } else if (args.getBoolean("isCurrentUser")) {
            message.setText("恭喜你中奖了！");
        } else {
            message.setText("中奖者：" + args.getString("name"));
        }
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
