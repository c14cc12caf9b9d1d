/*
 * Shows the newest live-room notice in one TextView. getNotice always stores the notice, whether
 * or not the view exists yet. showNotice writes it only when both the view and a notice are
 * present. So a notice that arrived early appears in onCreateView, and later notices update the
 * view directly.
 */
package com.solmerel.xjzpxun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.interfaces.IDispatchNotice;
import com.talkfun.sdk.module.NoticeEntity;

/**
 * 直播间公告：显示最新的一条
 */
public class NoticeFragment extends Fragment implements IDispatchNotice {
    private NoticeEntity noticeEntity;
    private TextView noticeTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_layout, container, false);
        noticeTv = (TextView) view.findViewById(R.id.tv_notice);
        showNotice();
        return view;
    }

    @Override
    public void getNotice(NoticeEntity noticeEntity) {
        this.noticeEntity = noticeEntity;
        showNotice();
    }

    private void showNotice() {
        // noticeTv is null until onCreateView runs, and noticeEntity is null until the first
        // getNotice; each new notice replaces the one before.
        if (noticeTv != null && noticeEntity != null) {
            noticeTv.setText(noticeEntity.getContent());
        }
    }
}
