/*
 * Shows a user's check-in history in a pull-to-refresh list: cached rows from UserDataManager
 * appear first, then a refresh starts whose head and foot events CheckInHistoryListener turns into
 * network requests. CheckInHistoryTask receives the replies, saves them, and rewrites the records,
 * paging and userInfo fields that the three classes share directly rather than through accessors.
 * Call setFilter before the view is created, because the filter selects both the cached rows and
 * the rows requested.
 */
package com.rendavel.economic.ui.checkin2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.activitys.CheckInHistoryActivity;
import com.rendavel.economic.ui.adapter.CheckinAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class CheckInHistoryFragment extends Fragment
{
    CheckInHistoryActivity activity;

    /** ListView **/
    SlidListView listView;
    public SlidListView getListView() {
        return listView;
    }

    CheckinAdapter adapter;
    RequestDispatcher netSession;
    RequestCallback netTask;
    UserDataManager dataManager;
    UserInfo userInfo;

    ArrayList records = new ArrayList();
    /**
     * Filter passed to the cache query and to every request; it stays at its default of "1" unless
     * setFilter runs first.
     */
    String filter = "1";

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public CheckInHistoryFragment() {
        netTask = null;
    }

    /**
     * Paging state shared with the listener and the task: pageSize starts at 20 but the task
     * replaces it with the server's limit, and pageNo counts how many pages of pageSize have been
     * requested.
     */
    int pageSize = 20;
    int startIndex = 0;
    int pageNo = 1;
    int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in account the host activity is closed and netSession and netTask stay
        // unset, so onCreateView returns before wiring the list to the listener.
        activity = (CheckInHistoryActivity) getActivity();
        dataManager = UserDataManager.getInstance(activity);
        userInfo = dataManager.getAccount();
        if (userInfo == null) {
            activity.finish();
        } else {
            netSession = new RequestDispatcher();
            netTask = new CheckInHistoryTask(this, activity, userInfo, netSession);
        }
    }

    private OnHeadFootTaskListener listener = new CheckInHistoryListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkin, null);
        listView = (SlidListView) view.findViewById(R.id.slidListView);
        // 没有账号时界面已在 onCreate 中关闭
        if (userInfo == null) {
            return view;
        }
        // Fill the list from the local cache before the network answers; startRefresh below then
        // sets off the refresh through the list's head listener.
        records = dataManager.queryCheckins(userInfo.getUid(), filter, startIndex, pageSize);
        adapter = new CheckinAdapter(activity);
        adapter.setItems(records);
        getListView().setAdapter(adapter);
        listView.setOnStartTaskListener(listener);
        listView.startRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
