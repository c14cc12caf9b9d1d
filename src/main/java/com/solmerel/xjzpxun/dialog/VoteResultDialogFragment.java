package com.solmerel.xjzpxun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.talkfun.sdk.module.VotePubEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票结果：每个选项的票数和占比
 */
public class VoteResultDialogFragment extends DialogFragment {
    private VotePubEntity votePubEntity;

    public static VoteResultDialogFragment create(VotePubEntity votePubEntity) {
        VoteResultDialogFragment fragment = new VoteResultDialogFragment();
        fragment.votePubEntity = votePubEntity;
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
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("投票结果：" + votePubEntity.getTitle());
        List<String> options = votePubEntity.getOptions();
        List<Integer> counts = votePubEntity.getCounts();
        int total = 0;
        for (Integer count : counts) {
            total += count;
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            int count = counts.get(i);
            rows.add((char) ('A' + i) + ". " + options.get(i) + "  " + count + "票（"
                    + (total == 0 ? 0 : count * 100 / total) + "%）");
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_dialog_items);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
