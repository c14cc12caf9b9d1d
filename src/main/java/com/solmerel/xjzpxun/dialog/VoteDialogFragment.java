package com.solmerel.xjzpxun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.xjzpxun.R;
import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.event.Callback;
import com.talkfun.sdk.module.VoteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票：单选或多选（最多 optional 项），提交后经 Callback 告知结果
 */
public class VoteDialogFragment extends DialogFragment {
    private VoteEntity voteEntity;
    private boolean isSingleChoice;
    private Callback callback;
    private ListView optionLv;

    public static VoteDialogFragment create(VoteEntity voteEntity, boolean singleChoice, Callback callback) {
        VoteDialogFragment fragment = new VoteDialogFragment();
        fragment.voteEntity = voteEntity;
        fragment.isSingleChoice = singleChoice;
        fragment.callback = callback;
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
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText((isSingleChoice ? "[单选] " : "[多选] ")
                + voteEntity.getTitle());
        optionLv = (ListView) view.findViewById(R.id.lv_dialog_items);
        optionLv.setVisibility(View.VISIBLE);
        optionLv.setChoiceMode(isSingleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        optionLv.setAdapter(new ArrayAdapter<>(getActivity(), isSingleChoice ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, voteEntity.getOptions()));
        optionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (!isSingleChoice && getChosen().size() > voteEntity.getOptional()) {
                    optionLv.setItemChecked(position, false);
                    Toast.makeText(getActivity(), "最多选择" + voteEntity.getOptional() + "项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView submit = (TextView) view.findViewById(R.id.tv_dialog_ok);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtSdk.getInstance().vote(voteEntity.getVid(), getChosen(), new Callback() {
                    @Override
                    public void success(Object result) {
                        dismiss();
                        callback.success(result);
                    }

                    @Override
                    public void failed(String failed) {
                        callback.failed(failed);
                    }
                });
            }
        });
        return view;
    }

    private List<Integer> getChosen() {
        List<Integer> chosen = new ArrayList<>();
        SparseBooleanArray checked = optionLv.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                chosen.add(checked.keyAt(i));
            }
        }
        return chosen;
    }
}
