/*
 * Opens and versions the encrypted account database file through EncryptedDbHelper, shared as one
 * lazily built instance from getInstance. onCreate runs each DAO's create statement. onUpgrade
 * drops the tables whose layout changed in the version steps an install skipped, then calls
 * onCreate to rebuild them. reset closes the helper and deletes the file, so the next open runs
 * onCreate again at VERSION.
 */
package com.rendavel.economic.model;

import android.content.Context;

import com.rendavel.economic.dao.AccountBonusDao;
import com.rendavel.economic.dao.AccountCalendarDao;
import com.rendavel.economic.dao.AccountCheckinDao;
import com.rendavel.economic.dao.AccountDao;
import com.rendavel.economic.dao.AccountInvestDao;
import com.rendavel.economic.dao.AccountInvestReturnDao;
import com.rendavel.economic.dao.AccountReturningInvestDao;
import com.rendavel.economic.dao.AccountRewardsDao;
import com.rendavel.economic.dao.AccountSharedsDao;
import com.rendavel.economic.dao.AccountTradrecodeDao;
import com.rendavel.economic.dao.BankDao;
import com.rendavel.economic.dao.JjbHistoryDao;
import com.rendavel.economic.dao.MessageDao;
import com.rendavel.economic.dao.MyJiujinbDao;
import com.rendavel.economic.dao.ProjectDao;
import com.rendavel.economic.dao.ResponseListDao;
import com.rendavel.economic.dao.UserDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

/**
 * 用户信息库
 */
public class AccountDatabase extends EncryptedDbHelper {

	/**
	 * Used both to open the file and in reset to delete it, so reset always removes the file this
	 * helper opens.
	 */
	private static final String DB_NAME = "data2.db";

	/** 当前版本 */
	private static final int VERSION = 14;

	/** 单例 */
	private static AccountDatabase instance = null;

	/** 上下文环境 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	private AccountDatabase(Context context) {
		// A null factory leaves cursor creation to SQLCipher's default. VERSION, compared with the
		// version stored in the file, decides whether onCreate or onUpgrade runs on first open.
		this(context, DB_NAME, null, VERSION);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * 
	 * @param name
	 *            库名称
	 * @param factory
	 *            数据库查询辅助类
	 * @param version
	 *            当前版本
	 */
	private AccountDatabase(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Kept for reset. getInstance passes the application context, so the singleton does not
		// hold on to an activity.
		this.context = context;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 *            上下文环境
	 * @return 返回用户信息数据库
	 */
	public static AccountDatabase getInstance(Context context) {

		// 判断实例是否为空
		if (instance == null) {
			// 初始化数据
			instance = new AccountDatabase(context.getApplicationContext());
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
		// DROP TABLE IF EXISTS does nothing for a missing table, so this works on a file where
		// only some of these tables exist.
		dropTable(database, "account_checkin");
		dropTable(database, "my_jiujinb");
		dropTable(database, "account_jjb_history");
		dropTable(database, "account_rewards");
		dropTable(database, "response_list");
		dropTable(database, "account_shareds");
		dropTable(database, "account_bonus");
		// 用户表
		dropTable(database, "account");
		// 我的投资表
		dropTable(database, "account_invest");
		// 我的回款表
		dropTable(database, "account_returning_invest");
		// 我的项目表
		dropTable(database, "ac_project");
		// 我的项目信息返回
		dropTable(database, "account_invest_return");
		// 交易记录表
		dropTable(database, "account_tradrecode");
		// 银行列表表
		dropTable(database, "banks");
		// 用户信息表
		dropTable(database, "user");
		// 消息表
		dropTable(database, "more_message");
		// 理财日历表
		dropTable(database, "account_calendar");
	}

	/*
	 * 
	 * 创建数据库
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs on a new file and again at the end of every onUpgrade, where tables kept through
		// the upgrade still exist, so each create statement must not fail on an existing table.
		database.execSQL(AccountCheckinDao.createTableSql());
		// 创建理财日历表
		database.execSQL(AccountCalendarDao.createTableSql());
		database.execSQL(MyJiujinbDao.createTableSql());
		database.execSQL(JjbHistoryDao.createTableSql());
		// 创建我的奖励表
		database.execSQL(AccountRewardsDao.createTableSql());
		database.execSQL(ResponseListDao.createTableSql());
		database.execSQL(AccountSharedsDao.createTableSql());
		database.execSQL(AccountBonusDao.createTableSql());
		// 创建用户表
		database.execSQL(AccountDao.createTableSql());
		// 创建我的投资表
		database.execSQL(AccountInvestDao.createTableSql());
		// 创建回款表
		database.execSQL(AccountReturningInvestDao.createTableSql());
		// 创建项目表
		database.execSQL(ProjectDao.createTableSql());
		// 创建我的项目信息返回
		database.execSQL(AccountInvestReturnDao.createTableSql());
		// 创建交易记录表
		database.execSQL(AccountTradrecodeDao.createTableSql());
		// 创建银行列表表
		database.execSQL(BankDao.createTable());
		// 创建用户信息表
		database.execSQL(UserDao.createTableSql());
		// 创建消息表
		database.execSQL(MessageDao.createTableSql());
	}

	/*
	 * 
	 * 更新数据库
	 * 
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The checks are independent ifs, not else-if, so an install several versions behind
		// passes every later step. For example, oldVersion 9 drops account_tradrecode, account,
		// account_bonus, banks and account_checkin.
		if (oldVersion < 7) {
			dropAllTables(database);
		}
		if (oldVersion < 8) {
			dropTable(database, "account_bonus");
		}
		if (oldVersion < 10) {
			// 交易记录表
			dropTable(database, "account_tradrecode");
		}
		if (oldVersion < 11) {
			// 用户表
			dropTable(database, "account");
		}
		// Also reached by installs that already dropped account_bonus in the oldVersion < 8 step;
		// there the repeat drop finds no table and does nothing.
		if (oldVersion < 12) {
			dropTable(database, "account_bonus");
		}
		if (oldVersion < 13) {
			// 银行列表表
			dropTable(database, "banks");
		}
		if (oldVersion < 14) {
			dropTable(database, "account_checkin");
		}
		// Rebuilds whatever was dropped above from the DAOs' current definitions; at oldVersion 13
		// that is account_checkin alone.
		onCreate(database);
	}
}
