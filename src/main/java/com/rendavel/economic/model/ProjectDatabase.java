/*
 * Same structure as AccountDatabase but for the project file data1.db: a lazily built singleton
 * over EncryptedDbHelper whose onCreate runs each project DAO's create statement. onUpgrade drops
 * tables for the version steps an install skipped and then reruns onCreate. reset closes the
 * helper and deletes the file, so the next open rebuilds it at VERSION.
 */
package com.rendavel.economic.model;

import android.content.Context;

import com.rendavel.economic.dao.AppInfoDao;
import com.rendavel.economic.dao.BannerDao;
import com.rendavel.economic.dao.CompanyDao;
import com.rendavel.economic.dao.LandActionDao;
import com.rendavel.economic.dao.PersonDao;
import com.rendavel.economic.dao.ProjectDao2;
import com.rendavel.economic.dao.ProjectHistoryDao;
import com.rendavel.economic.dao.ProjectInvestDao;
import com.rendavel.economic.dao.ProjectPictureDao;
import com.rendavel.economic.dao.ProjectRecommendDao;
import com.rendavel.economic.dao.ProjectReturnDao;
import com.rendavel.economic.dao.ProjectRiskDao;
import com.rendavel.economic.dao.RecommendActionDao;
import com.rendavel.economic.dao.SimpleDataDao;
import com.rendavel.economic.dao.UserHistoryDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

/**
 * 项目信息库
 */
public class ProjectDatabase extends EncryptedDbHelper {

	/** 数据库名称 */
	private static final String DB_NAME = "data1.db";

	/** 当前版本 */
	private static final int VERSION = 8;

	/** 单例 */
	private static ProjectDatabase instance = null;

	/** 上下文环境 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	private ProjectDatabase(Context context) {
		// VERSION 8, compared with the version stored in the file, decides whether the helper
		// calls onCreate or onUpgrade when the file is first opened.
		this(context, DB_NAME, null, VERSION);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param name
	 *            库名称
	 * @param factory
	 *            数据库查询辅助类
	 * @param version
	 *            当前版本
	 */
	private ProjectDatabase(Context context, String name, CursorFactory factory, int version) {
		// The superclass also stores the context, as appContext, for loading SQLCipher's native
		// libraries on a failed read open.
		super(context, name, factory, version);
		// Stored for reset, which deletes DB_NAME through it; getInstance hands in the application
		// context.
		this.context = context;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 *            上下文环境
	 * @return 返回项目信息数据库
	 */
	public static ProjectDatabase getInstance(Context context) {

		// 判断实例是否为空
		if (instance == null) {
			// 初始化数据
			instance = new ProjectDatabase(context.getApplicationContext());
		}
		// 返回实例
		return instance;
	}

	/**
	 * 删除数据库表
	 * 
	 * @param database
	 *            数据库
	 * 
	 * @param table
	 *            表名称
	 */
	private void dropTable(SQLiteDatabase database, String table) {
		// 删除数据库表
		database.execSQL(" DROP TABLE IF EXISTS " + table);
	}

	/**
	 * 重置数据库
	 */
	public void reset() {

		// 关闭访问
		close();

		// 删除数据库
		context.deleteDatabase(DB_NAME);
	}

	/**
	 * 删除所有表
	 * 
	 * @param database
	 *            数据库
	 */
	public void dropAllTables(SQLiteDatabase database) {
		// 简单数据表
		dropTable(database, "simple_data");
		// 系统信息表
		dropTable(database, "jsapp_info");
		// 活动表
		dropTable(database, "land_action");
		// 用户的消息记录表
		dropTable(database, "user_history");
		// 推荐活动表
		dropTable(database, "recomend_action");
		// 广告表
		dropTable(database, "banner");
		// 项目表
		dropTable(database, "project");
		// 项目推荐页信息
		dropTable(database, "project_recommend");
		// 投资项目
		dropTable(database, "project_invest");
		// 回款项目
		dropTable(database, "project_return");
		// 融资公司
		dropTable(database, "project_br_company");
		// 融资个人信息
		dropTable(database, "project_br_person");
		// 风控信息
		dropTable(database, "project_riskmng");
		// 相关操作历史
		dropTable(database, "project_rs_history");
		// 证件照片
		dropTable(database, "project_rs_picture");
	}

	/*
	 * 
	 * 创建数据库
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// 简单数据表
		database.execSQL(SimpleDataDao.createTableSql());
		// 系统信息表
		database.execSQL(AppInfoDao.createTable());
		// 活动表
		database.execSQL(LandActionDao.createTable());
		// 用户的消息记录表
		database.execSQL(UserHistoryDao.createTableSql());
		// 推荐活动表
		database.execSQL(RecommendActionDao.createTable());
		// 广告表
		database.execSQL(BannerDao.createTable());
		// 创建项目表
		database.execSQL(ProjectDao2.createTableSql());
		// 创建项目投资表
		database.execSQL(ProjectInvestDao.createTableSql());
		// 创建项目回款表
		database.execSQL(ProjectReturnDao.createTableSql());
		// 创建项目融资公司表
		database.execSQL(CompanyDao.createTableSql());
		// 创建项目融资个人表
		database.execSQL(PersonDao.createTableSql());
		// 创建风控信息表
		database.execSQL(ProjectRiskDao.createTableSql());
		// 创建操作历史表
		database.execSQL(ProjectHistoryDao.createTableSql());
		// 创建证件照片表
		database.execSQL(ProjectPictureDao.createTableSql());
		// 创建项目推荐页信息
		database.execSQL(ProjectRecommendDao.createTableSql());
	}

	/*
	 * 
	 * 更新数据库
	 * 
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Files older than version 6 lose all fifteen tables named in dropAllTables. The
		// oldVersion < 8 step below still runs and finds project and project_recommend already
		// gone, which DROP TABLE IF EXISTS allows.
		if (oldVersion < 6) {
			dropAllTables(database);
		}
		// Versions 6 and 7 keep their other tables and lose only project and project_recommend.
		// For example, oldVersion 7 drops these two, and onCreate then rebuilds them.
		if (oldVersion < 8) {
			// 项目表
			dropTable(database, "project");
			// 项目推荐页信息
			dropTable(database, "project_recommend");
		}
		// Runs after the drops for every oldVersion below 8, including cases where the surviving
		// tables still exist, so each create statement here must tolerate an existing table.
		onCreate(database);
	}
}
