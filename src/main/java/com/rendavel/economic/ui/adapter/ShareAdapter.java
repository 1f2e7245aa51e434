/*
 * Lists shareable tasks with icon, title and reward, each with a share button that opens a share
 * menu dialog. Each bind builds a fresh ShareBean from the item and attaches it through a new
 * ShareClickListener. That listener hands the bean to the owner's click handler and then shows the
 * dialog from the activity's DialogManager. The activity's empty-list view is shown or hidden to
 * follow the data.
 */
package com.rendavel.economic.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.data.bean.ShareItem;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.ShareBean;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private ArrayList items = new ArrayList();
	private LayoutInflater inflater;

	private View emptyView;
	BaseActivity activity;
	ShareAdapter2 owner;
	DialogManager shareHelper = null;
	
	public ShareAdapter(BaseActivity activity, ShareAdapter2 owner) {
		this.activity = activity;
		this.emptyView = activity.findViewById(R.id.emptyList);
		this.owner = owner;
		// Kept for ShareClickListener, which reads it along with activity and owner when a share
		// button is tapped.
		this.shareHelper = activity.getDialogHelper();
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance(activity);
	}

	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
		// Evaluated even for a null argument, so it reflects the list that remains.
		if (this.emptyView != null) {
			if (this.items != null && this.items.size() > 0) {
				this.emptyView.setVisibility(View.GONE);
			} else {
				this.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setTasks(ArrayList items) {
		setItems(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareHolder holder = null;
		if (convertView != null) {
			holder = (ShareHolder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.titleView == null) {
			holder = new ShareHolder(this);
			convertView = inflater.inflate(R.layout.item_account_sharejm, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.rewardView = (TextView) convertView
					.findViewById(R.id.rewardJifen);
			holder.dividerView = convertView.findViewById(R.id.itemDivider);
			holder.shareView = convertView.findViewById(R.id.toShare);
			convertView.setTag(holder);
		}
		ShareItem item = (ShareItem) items.get(position);
		String name = item.getTitle();
		holder.titleView.setText(name);
		// Built from a plus sign, the reward number and a unit suffix; a reward of 5 becomes "+5"
		// followed by the unit.
		String rewardJifen = new StringBuilder("+").append(item.getRewardJifen()).append("金米").toString();
		holder.rewardView.setText(rewardJifen);
		String icon = item.getIcon();
		imageLoader.display(holder.iconView, icon);
		String shareUrl = item.getShareUrl();
		// A new bean is made on each bind, so a recycled row's button never carries the previous
		// item's share data.
		ShareBean shareInfo = new ShareBean();
		shareInfo.icon = icon;
		shareInfo.shareUrl = shareUrl;
		shareInfo.title = name;
		holder.shareView.setOnClickListener(new ShareClickListener(this, shareInfo));
		return convertView;
	}

}
