package com.solmerel.xjzpxun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.talkfun.sdk.module.NetItem;
import com.talkfun.sdk.module.NetWorkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路选择：列出直播间的线路和当前网速，选中一条后交给 OnSelectedListener 切换
 */
public class NetworkChoiceFragment extends DialogFragment {

    public interface OnSelectedListener {
        void onSelected(int linePosition, NetItem item);
    }

    private NetWorkEntity netWorkEntity;
    private OnSelectedListener onSelectedListener;
    private int currentPosition = 0;
    private int netSpeed = 0;
    private TextView speedTv;
    private ListView lineLv;

    public void setData(NetWorkEntity netWorkEntity) {
        this.netWorkEntity = netWorkEntity;
        if (netWorkEntity != null) {
            currentPosition = netWorkEntity.getCurrentItem();
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    public void updateNetSpeed(int speed) {
        netSpeed = speed;
        if (speedTv != null) {
            speedTv.setText("当前网速：" + speed + "KB/s");
        }
    }

    public void resetPosition(int position) {
        currentPosition = position;
        if (lineLv != null) {
            lineLv.setItemChecked(position, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_layout, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("选择线路");
        speedTv = (TextView) view.findViewById(R.id.tv_dialog_message);
        speedTv.setVisibility(View.VISIBLE);
        updateNetSpeed(netSpeed);
        final List<NetItem> items = netWorkEntity.getCdnItems();
        List<String> names = new ArrayList<>();
        for (NetItem item : items) {
            names.add(item.getName());
        }
        lineLv = (ListView) view.findViewById(R.id.lv_dialog_items);
        lineLv.setVisibility(View.VISIBLE);
        lineLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lineLv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        lineLv.setItemChecked(currentPosition, true);
        lineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                currentPosition = position;
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(position, items.get(position));
                }
                dismiss();
            }
        });
        TextView close = (TextView) view.findViewById(R.id.tv_dialog_ok);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        speedTv = null;
        lineLv = null;
    }
}
