/*
 * Recommendation page. It draws the backup page data kept by DataManager at once: an activity
 * banner image and a list of project cards inside a DragLinearLayout. It then sends request 15
 * through refreshCallback for fresh data. The topic line is parsed from the "key_zhuanti" setting.
 * A receiver listens for topic-sync and push actions, and AsyncService is started with async_key
 * 2. When the page comes back into view, it draws the backup again and asks for new data if any
 * project has the status "预告中", or if the last refresh is more than 20 seconds old. A floating
 * refresh button can be dragged, but only inside the header view.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.ProjectListResult;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.data.task.image.config.PictureOptions;
import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.ProjectViewHolder;
import com.rendavel.economic.ui.views.DragLinearLayout;

import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName: SunRecomendActivity
 * @Description: 推荐页
 */
public class SunRecomendActivity extends BaseActivity implements View.OnClickListener {
    DataManager appManager;// 项目管理器
    ProjectRequestDispatcher dataLoader;// 数据请求器
    private TextView actionText, topicText;// 今日活动和专题
    private ImageView actionImage;// 活动图片
    ImageView freshButton;// 刷新按钮
    private View recomendView;// 推荐页头部
    View loadingView;
    DragLinearLayout dragLayout;// 可拖拽的布局
    ProjectListResult pageData;// 页面数据
    AnimationDrawable loadingDrawable;// 帧动画
    Animation freshAnimation;// 渐入渐出动画
    /**
     * onResume compares this with the current time to decide whether a refresh is more than 20
     * seconds old; when it is null, that check never fires.
     */
    Date lastRefreshTime;// 最近一次刷新时间
    /**
     * computeTimeOffset combines these with serverTime into timeOffset, which is given to every
     * project card's countdown.
     */
    Date startTime, endTime;//服务器时间请求开始和结束时间
    long timeOffset;// 时间滴答偏移
    private ImageLoader imageLoader;// 图片缓存器
    private PictureOptions displayOptions;// 图片缓存器参数
    private final String frameClassName = "com.rendavel.economic.ui.activitys.FrameActivity";// 主页名称
    private HomeBannerResult topicInfo;// 专题信息
    /**
     * While this is false, each onResume posts a FrameActivityCheckTask that runs 1500 ms later.
     */
    boolean dragReady;// 拖拽就绪
    /**
     * The first onResume skips drawing the page again, because initData has just drawn it.
     */
    private boolean firstResume = true;// 首次进入
    TextView loadingText;
    Long serverTime;//服务器时间

    /**
     * 专题更新及推送消息监听
     */
    private BroadcastReceiver pushReceiver = new SunRecomendReceiver(this);
    
    /**
     * 拖动点击
     * @ClassName: DragTouchListener
     * @Description: 拖动点击
     */
    private class DragTouchListener implements View.OnTouchListener{
    	/**
    	 * The last raw touch position. It is reset after each move, so every move applies only the
    	 * change since the previous event.
    	 */
    	float x;float y;
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    y = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: with v.getX()=10 and a drag of -25, moveX is clamped to -10, so the
                    // button stops at the left edge. With the header's right edge at 500 and v at
                    // x=400 with width 80, a drag of +50 is clamped to 20.
                    int moveX = (int) ((event.getRawX() - x));
                    int moveY = (int) ((event.getRawY() - y));
                    // Each delta is clamped against v's current edges and recomendView's right and
                    // bottom edges.
                    if (moveX < 0) {
                    	// 移动X到最左侧
                        moveX = Math.max(moveX, -((int) v.getX() - 0));
                    } else {
                    	// 移动X到最右侧
                        moveX = Math.min(moveX, recomendView.getRight() - (int) (v.getX() + v.getWidth()));
                    }
                    if (moveY < 0) {
                    	// 移动Y到最上方
                        moveY = Math.max(moveY, -((int) v.getY() - 0));
                    } else {
                    	// 移动Y到最下方
                        moveY = Math.min(moveY, recomendView.getBottom() - (int) (v.getY() + v.getHeight()));
                    }
                    v.setX(v.getX() + moveX);
                    v.setY(v.getY() + moveY);
                    x = event.getRawX();
                    y = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                	
                    break;
            }
        	// Returning false leaves the event to the view's own handling, so a tap still reaches
        	// onClick.
        	return false;
    	}
    }
    
   
    /**
     * 刷新数据监听
     */
    RequestCallback refreshCallback =new SunRecomendCallback(this);
    
    /**
     * 
     * @MethodName: loadTopic 
     * @Description: 加载专题
     * @return void 
     */
    final void loadTopic() {
        // The topic is stored as a string and parsed into a HomeBannerResult. An empty setting
        // clears topicInfo, and setting null text then empties the TextView.
        String topicData = appManager.getSetting("key_zhuanti");
        if (!TextUtils.isEmpty(topicData)) {
            topicInfo = new HomeBannerResult();
            topicInfo.parse(topicData);
        } else {
            topicInfo = null;
        }
        String topic = topicInfo != null ? topicInfo.getExtraInterest() : null;
        topicText.setText(topic);
    }

    /**
     * 
     * @MethodName: computeTimeOffset 
     * @Description: 计算服务端时间偏移量
     * @return void 
     */
    private void computeTimeOffset() {
    	// The offset is computed only when all three times are known; otherwise timeOffset keeps
    	// its previous value, which starts at 0.
    	if (null!=endTime&&null!=startTime&&null!=serverTime) {
    		// 偏差超过5毫秒时按4毫秒计
			Long offsetTime=  startTime.getTime()-endTime.getTime();
			if (offsetTime>5) {
				offsetTime=4L;
			}
			// Example: start 1000 and end 1040 give offsetTime -40, which is not over 5, so
			// timeOffset = 1000 - serverTime + 40. Start 1010 and end 1000 give 10, which is
			// capped to 4.
			timeOffset = 	startTime.getTime()- serverTime-offsetTime;
		}
		
	}

	/**
     * @MethodName: renderRecomendList
     * @Description: 渲染推荐的项目列表
     */
    final void renderRecomendList() {
        // With no page data, the current views stay as they are.
        if (null != pageData) {
            // 渲染活动
            Banner actInfo = pageData.getActInfo();
            if (null != actInfo) {
                String imagePath = actInfo.getImgUrl();
                if (!TextUtils.isEmpty(imagePath)) {
                    imageLoader.displayImage(actionImage, imagePath, displayOptions);
                }
            }
            // 渲染投资列表
            ArrayList projectList = pageData.getProjectList();
            // An empty or null list leaves the existing project cards in place, because the
            // removal loop below only runs inside this branch.
            if (null != projectList && projectList.size() > 0) {
                // 子视图个数
                int childCount = dragLayout.getChildCount();
                // 服务端时间偏移量
                computeTimeOffset();
                for (int i = 0; i < projectList.size(); i++) {
                    InvestProject entity = (InvestProject) projectList.get(i);
                    // 初始化视图
                    View itemView = null;
                    // 对数据进行绑定
                    if (childCount < i + 3) { 
                        itemView = inflater.inflate(R.layout.item_recomend1, null);
                        dragLayout.addView(itemView);
                    } else {
                        itemView = dragLayout.getChildAt(i+2);
                        View itemOut = itemView.findViewById(R.id.projectOut);
                        // A reused child without projectOut is not a project card, so a new card
                        // replaces it at the same index.
                        if (null == itemOut) {
                            dragLayout.removeViewAt(i+2);
                            itemView = inflater.inflate(R.layout.item_recomend1, null);
                            dragLayout.addView(itemView, i+2);
                        }
                    }
                    // 清除之前的帧
                    try {
                        // The old holder's countdown is stopped before a new holder takes over the
                        // view, so two timers never update the same card.
                        ProjectViewHolder oldHolder = (ProjectViewHolder) itemView.getTag();
                        if (null != oldHolder) {
                            oldHolder.stopCountdown();
                        }
                    } catch (Exception e) {
                    	// 可能不需要处理异常
                    }
                    // 保存时间戳
                    entity.setTimestamp(serverTime);
                    // Each card gets a new holder, filled in and given the shared timeOffset. The
                    // holder is stored in the view's tag so the next render and the cleanup loop
                    // can stop its countdown.
                    ProjectViewHolder viewHolder = new ProjectViewHolder(itemView, entity, this);
                    viewHolder.refreshInfo();
                    viewHolder.updateCountdown(timeOffset);
                    itemView.setTag(viewHolder);
                }
                // 移除多余的项目视图
                for (int j = dragLayout.getChildCount() - 1; j >= projectList.size() + 2; j--) {
                    Object surplusTag = dragLayout.getChildAt(j).getTag();
                    if (surplusTag instanceof ProjectViewHolder) {
                        ((ProjectViewHolder) surplusTag).stopCountdown();
                    }
                    dragLayout.removeViewAt(j);
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_first);
        // 加载渐变动画
        freshAnimation = AnimationUtils.loadAnimation(this, R.anim.laosun_fresh);
        dataLoader = new ProjectRequestDispatcher();
        appManager = DataManager.getInstance(this);
        imageLoader = ImageLoader.getInstance(this);
        displayOptions = new PictureOptions();
        displayOptions.setAnimation((Animation) null);
        displayOptions.setDisplayMode(2);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        displayOptions.setMaxHeight(dm.heightPixels);
        displayOptions.setMaxWidth(dm.widthPixels);
        displayOptions.setCacheEnabled(true);
        // setHeadSwitch is called with false on dragLayout; WebDialogActivity does the same on its
        // slidLayout.
        dragLayout.setHeadSwitch(false);
        // The backup is drawn before the network request, so the page shows the last known data
        // right away.
        pageData = appManager.createBackup();
        // 渲染推荐列表
        renderRecomendList();
        // 刷新推荐
        dataLoader.dispatchProjectRequest(refreshCallback, 15);
        // The topic comes from the stored setting, not from the request just sent.
        loadTopic();
    }

    @Override
    public void adjustTopBarPadding() {
        recomendView = (View) findViewById(R.id.recomendOut);
        topicText = (TextView) findViewById(R.id.extraInterest);
        freshButton = (ImageView) findViewById(R.id.freshBtn);
        dragLayout = (DragLinearLayout) findViewById(R.id.slidLinearLayout);
        actionText = (TextView) findViewById(R.id.toActions);
        actionImage = (ImageView) findViewById(R.id.actionImg);
        loadingView = findViewById(R.id.loadingOut);
        loadingText = (TextView) findViewById(R.id.loadingText);
    }

    @Override
    public void setListeners() {
    	freshButton.setOnTouchListener(new DragTouchListener());
        freshButton.setOnClickListener(this);
        actionImage.setOnClickListener(new SunRecomendDetailClickListener(this));
        actionText.setOnClickListener(new SunRecomendLinkClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freshBtn:
                // A refresh is sent only when isVisible ends up false. freshAnimation is loaded in
                // initData, so this normally means the fade animation has ended. If freshAnimation
                // were null, a null loadingDrawable would count as running and block the refresh.
                boolean isDrawableRun = true;
                // 判断动画是否在执行中
                if (null != loadingDrawable) {
                    isDrawableRun = loadingDrawable.isRunning();
                }else{
                	isDrawableRun=true;
                }
                // 按钮是否可见的条件
                boolean isVisible=true;
                if (null!=freshAnimation) {
                	if (freshAnimation.hasEnded()) {
                		isVisible=false;
                	}
                }else{
                	isVisible=isDrawableRun;
                }
                if (!isVisible) {
                    dataLoader.dispatchProjectRequest(refreshCallback, 15);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umengEnabled = false;
        setContentView(R.layout.activity_recomend);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
        // pushReceiver listens for both topic-sync and push-command broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
        intentFilter.addAction("com.rendavel.economic.ACTION_PUSH_COMMAND");
        registerReceiver(pushReceiver, intentFilter);
        Intent intent = new Intent();
        intent.setClass(this, AsyncService.class);
        // async_key 2 is the only extra this code gives the service.
        intent.putExtra("async_key", 2);
        startService(intent);
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call in onCreate.
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dragReady) {
            dragLayout.postDelayed(new FrameActivityCheckTask(this), 1500);
        }
        if (firstResume) {
            firstResume = false;
        } else {
            // Each return to the page draws the backup again before deciding whether to ask the
            // server.
            pageData =appManager.createBackup();
            renderRecomendList();
            boolean flag = true;
            // 判断数据是否需要刷新、标识启动状态
            if (null != pageData) {
                ArrayList topicList = pageData.getProjectList();
                Banner topicBanner = pageData.getActInfo();
                if (topicList != null && topicBanner != null) {
                    flag = false;
                    for (int i = 0; i < topicList.size(); i++) {
                        InvestProject topicProject = (InvestProject) topicList.get(i);
                        if (topicProject == null || topicProject.getStatusDis() != null && topicProject.getStatusDis().equals("预告中")) {
                            flag = true;
                            break;
                        }
                    }
                }
            } else {
                flag = true;
            }
            if (flag) {
                dataLoader.dispatchProjectRequest(refreshCallback, 15);
            }
            else if (lastRefreshTime != null && (new Date().getTime() - lastRefreshTime.getTime()) > 20 * 1000) {
                dataLoader.dispatchProjectRequest(refreshCallback, 15);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
