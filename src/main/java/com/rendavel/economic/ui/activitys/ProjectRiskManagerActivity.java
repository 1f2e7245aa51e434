/*
 * Shows one project's risk-control details. It first draws a record stored on the device, then
 * asks the server for fresh data. onCreate fixes the order: adjustTopBarPadding looks up the
 * views, initData creates the adapters and binds the stored record, and setListeners runs last.
 * The stored record is looked up by the integer id in the "INTENT_DATA" extra. refreshViews puts
 * the project name in the mortgage text, the material list in the banner pager and the attachments
 * in the history list. The request callback is built with a reference to this activity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.ProjectMaterial;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.RiskHistoryAdapter;
import com.rendavel.economic.ui.adapter.BannerAdapter2;

/**
 * @ClassName: ProjectRiskManagerActivity
 * @Description: 风控系统Activity
 */
public class ProjectRiskManagerActivity extends BaseActivity implements View.OnClickListener  {
    DataManager projectManager;// 项目Dao
    private ProjectRequestDispatcher dataLoader;// 请求发送器
    private ViewPager picPager;// 轮播图
    private BannerAdapter2 picAdapter;// 证件图适配器
    private ImageLoader picLoader;// 图片下载器
    private ListView historyList;// 操作记录
    private RiskHistoryAdapter historyAdapter;// 历史记录适配器
    private TextView mortgageText;// 登账证明信息
    private LinearLayout contentLayout;// 主要内容
    private Resources resources;// 资源管理器
    ProjectMaterial project;// 项目记录
    Integer projectId;// 项目Id

    /**
     * 处理请求数据
     */
    private RequestCallback dataListener = new ProjectRiskCallback(this);

    /**
     * @MethodName: refreshViews
     * @Description: 刷新视图
     */
    final void refreshViews() {
        // If no record is stored for the id, nothing is bound and both adapters stay empty.
        if ( null!=project ) {
            mortgageText.setText(project.getName());
            picAdapter.setBanners(project.getMaterialList());
            historyAdapter.setItems(project.getAttachments());
            // This runs after setItems so the list height is fitted to the new items.
            WidgetUtil.fitListViewHeight(historyList);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 资源管理器
        resources = getResources();
        projectManager = DataManager.getInstance(this);
        dataLoader = new ProjectRequestDispatcher();
        // -1 is the default returned when the extra is missing, and it is treated as having no
        // project.
        projectId = getIntent().getIntExtra("INTENT_DATA", -1);
        if (projectId.intValue() == -1) {
            finish();
        } else {
            // The record stored on the device is read first, so something is shown before the
            // network reply arrives.
            project = projectManager.getProjectMaterial(projectId.intValue());
            this.setTitleRes(backClickListener, R.string.projectrisk_title);
            // 图片轮播
            picLoader = ImageLoader.getInstance(this);
            picAdapter = new BannerAdapter2(picLoader, this);
            picPager.setAdapter(picAdapter);
            // 操作记录
            historyAdapter = new RiskHistoryAdapter(this);
            historyList.setAdapter(historyAdapter);
            // This must come after both adapters are created, because refreshViews uses picAdapter
            // and historyAdapter.
            refreshViews();
            // Request code 6 is sent with the project id, and the reply goes to dataListener.
            dataLoader.dispatchProjectRequest(dataListener, 6, projectId);
        }
    }

    @Override
    public void adjustTopBarPadding() {
        // View lookups happen here, so this must run before initData, which uses picPager and
        // historyList.
        contentLayout = (LinearLayout) findViewById(R.id.contentView);
        historyList = (ListView) findViewById(R.id.fHistoryListview);
        picPager = (ViewPager) findViewById(R.id.fPicViewpager);
        mortgageText = (TextView) findViewById(R.id.fMortgage);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_riskmanager);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

}
