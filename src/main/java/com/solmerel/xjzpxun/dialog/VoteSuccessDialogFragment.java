package com.solmerel.xjzpxun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;

/**
 * 投票提交成功
 */
public class VoteSuccessDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_layout, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("投票");
        TextView message = (TextView) view.findViewById(R.id.tv_dialog_message);
        message.setVisibility(View.VISIBLE);
        message.setText("投票成功，感谢参与");
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
