/*
 * Feeds a two-level expandable list in which each group is a TestDataBean and its children come
 * from getSonKnowledges. Group and child rows show a title, a done/total count, an accuracy
 * percentage and a progress bar, all worked out from the beans' string fields. When csType matches
 * either the favorites or the wrong-question string, the progress bar and percentage are hidden
 * and the count text is replaced. Binding the last group sends message 110 to the handler passed
 * in by the owner.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TestDataBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflate;
	private List<TestDataBean> parentList;
	/**
	 * This stays null with the three-argument constructor, so neither type branch in the row
	 * binders matches and rows show progress and accuracy.
	 */
	private String mCsType;
	/**
	 * Must be non-null by the time the last group row is bound, because getGroupView sends a
	 * message through it.
	 */
	private Handler handler;

	public MyExpandableListViewAdapter(Context context,
			List<TestDataBean> data, Handler handler) {
		this.mContext = context;
		this.inflate = LayoutInflater.from(mContext);
		this.parentList = data;
		this.handler = handler;
	}

	// 收藏、错题集用到
	public MyExpandableListViewAdapter(Context context,
			List<TestDataBean> data, String csType, Handler handler) {
		this.mContext = context;
		this.inflate = LayoutInflater.from(mContext);
		this.parentList = data;
		this.mCsType = csType;
		this.handler = handler;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int parentPos, int childPos) {
		return parentList.get(parentPos);
	}

	@Override
	public long getChildId(int parentPos, int childPos) {
		return childPos;
	}

	@Override
	public int getChildrenCount(int groupPos) {
		// A null child list counts as zero children, so the list never asks getChildView for that
		// group.
		return parentList.get(groupPos).getSonKnowledges() == null ? 0
				: parentList.get(groupPos).getSonKnowledges().size();
	}

	@Override
	public Object getGroup(int groupPos) {
		return parentList.get(groupPos);
	}

	@Override
	public int getGroupCount() {

		// A null list yields zero groups, which keeps the list from calling the other methods that
		// use parentList without a null check.
		return parentList == null ? 0 : parentList.size();
	}

	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	@Override
	public View getGroupView(final int parentPos, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = inflate.inflate(R.layout.item_test_parent, null);
			holder.rootLayout = convertView
					.findViewById(R.id.item_test_parent_root_layout);
			holder.progressBar_parent = convertView
					.findViewById(R.id.progressBar_parent);
			holder.titleTv = convertView
					.findViewById(R.id.item_test_parent_title_tv);
			holder.numTv = convertView
					.findViewById(R.id.item_test_parent_num_tv);
			holder.percentTv = convertView
					.findViewById(R.id.item_test_parent_percent_tv);

			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		TestDataBean testDataBean = parentList.get(parentPos);
		if (testDataBean != null) {
			holder.titleTv.setText(testDataBean.getTitle());// 试题名称
			holder.rootLayout.setSelected(testDataBean.isSelected());
			float parentP = 0;
			if (!StringUtils.isEmpty(testDataBean.getAccuracy())) { // 正确率
				// Accuracy is read as a fraction: for example "0.756" becomes 75.6 and is
				// truncated to 75%. Text that is not a number makes parseFloat throw
				// NumberFormatException.
				parentP = Float.parseFloat(testDataBean.getAccuracy());
			}
			holder.percentTv.setText("正确率" + (int) (parentP * 100) + "%");

			int parentNum = 0;
			int parentTotal = 0;
			if (!StringUtils.isEmpty(testDataBean.getHasDoneQuestion())) {
				// The done count must parse as an integer. An empty value leaves parentNum at 0
				// and keeps whatever count text the view already had.
				parentNum = Integer.parseInt(testDataBean.getHasDoneQuestion());
				holder.numTv.setText(testDataBean.getHasDoneQuestion() + "/"
						+ testDataBean.getTotalQuestion() + "道");
			}
			// Either type string overrides the count text set above, so these checks must come
			// after it.
			if ("我的收藏".equals(mCsType)) {
				holder.progressBar_parent.setVisibility(View.GONE);
				holder.percentTv.setVisibility(View.GONE);
				holder.numTv.setText("共收藏"
						+ testDataBean.getTotalQuestion() + "道");
			} else if ("错题集".equals(mCsType)) {
				holder.progressBar_parent.setVisibility(View.GONE);
				holder.percentTv.setVisibility(View.GONE);
				holder.numTv.setText("共做错" + testDataBean.getWrongQuestion()
						+ "道");
			}
			if (!StringUtils.isEmpty(testDataBean.getTotalQuestion())) {
				parentTotal = Integer.parseInt(testDataBean.getTotalQuestion());
			}
			// Integer division truncates: 7 done of 20 gives 35, and 1 of 3 gives 33. A zero on
			// either side shows 0, and the zero check on the total avoids a division by zero.
			if (parentNum != 0 && parentTotal != 0) {
				holder.progressBar_parent.setProgress(parentNum * 100
						/ parentTotal);
			} else {
				holder.progressBar_parent.setProgress(0);
			}
		}
		// 判断如果到了最后一个Item
		if (parentPos == parentList.size() - 1) {
			handler.sendEmptyMessage(110);
		}

		return convertView;
	}

	@Override
	public View getChildView(int parentPos, final int childPos,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflate.inflate(R.layout.item_test_child, null);
			holder.lineView = convertView
					.findViewById(R.id.item_test_child_line);
			holder.childTitle = convertView
					.findViewById(R.id.item_test_child_title_tv);
			holder.numTv = convertView
					.findViewById(R.id.item_test_child_num_tv);
			holder.percentTv = convertView
					.findViewById(R.id.item_test_child_percent_tv);
			holder.rl_item_test_child = convertView
					.findViewById(R.id.rl_item_test_child);
			holder.progressBar_child = convertView
					.findViewById(R.id.progressBar_child);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The divider is hidden only for the child at index 1; every other child shows it.
		if (childPos + 1 == 2) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		// getSonKnowledges is not null-checked here, which relies on getChildrenCount having
		// reported zero children for a null list.
		if (parentList.get(parentPos).getSonKnowledges().size() > 0) {
			TestDataBean.ChildTestData childTestData = parentList
					.get(parentPos).getSonKnowledges().get(childPos);
			if (childTestData != null) {
				holder.childTitle.setText(childTestData.getTitle());// 试题名称
				// Set first from the raw strings, so an empty done count still shows text, and
				// then overwritten below when the count parses or a csType matches.
				holder.numTv.setText(childTestData.getHasDoneQuestion() + "/"
						+ childTestData.getTotalQuestion() + "道");
				float childP = 0;
				if (!StringUtils.isEmpty(childTestData.getAccuracy())) { // 正确率
					childP = Float.parseFloat(childTestData.getAccuracy());
				}
				holder.percentTv.setText("正确率" + (int) (childP * 100) + "%");

				int childNum = 0;
				int childTotal = 0;
				if (!StringUtils.isEmpty(childTestData.getHasDoneQuestion())) {
					childNum = Integer.parseInt(childTestData
							.getHasDoneQuestion());
					holder.numTv.setText(childTestData.getHasDoneQuestion()
							+ "/" + childTestData.getTotalQuestion() + "道");
				}
				if ("我的收藏".equals(mCsType)) {
					holder.progressBar_child.setVisibility(View.GONE);
					holder.percentTv.setVisibility(View.GONE);
					holder.numTv.setText("共收藏"
							+ childTestData.getTotalQuestion() + "道");
				} else if ("错题集".equals(mCsType)) {
					holder.progressBar_child.setVisibility(View.GONE);
					holder.percentTv.setVisibility(View.GONE);
					holder.numTv.setText("错误" + childTestData.getTotalQuestion()
							+ "道");
				}
				if (!StringUtils.isEmpty(childTestData.getTotalQuestion())) {
					childTotal = Integer.parseInt(childTestData
							.getTotalQuestion());
				}
				// Same integer percentage as the group row: 3 done of 8 gives 37.
				if (childNum != 0 && childTotal != 0) {
					holder.progressBar_child
							.setProgress(childNum * 100 / childTotal);
				} else {
					holder.progressBar_child.setProgress(0);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the group row's views, found once when the row is inflated.
	 */
	private class ParentViewHolder {
		private RelativeLayout rootLayout;
		private TextView titleTv;
		private TextView numTv;
		private TextView percentTv;
		ProgressBar progressBar_parent;

	}

	/**
	 * Holds the child row's views, found once when the row is inflated.
	 */
	private class ChildViewHolder {
		RelativeLayout rl_item_test_child;
		View lineView;
		TextView childTitle;
		TextView numTv;
		private TextView percentTv;
		ProgressBar progressBar_child;
	}
}
