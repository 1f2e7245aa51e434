/*
 * Wraps the per-user tables behind a lazily created object that opens a fresh DAO for each call.
 * Most batch saves stamp a user id, and sometimes a type, onto each element of a list and pass it
 * to a single-item save. That save hands a matching stored row to a whereOrderAtLeast or delete
 * step, then inserts the item one above the table's maximum order index. The current login sits in
 * UserDao, while remembered accounts and their gesture code sit in UserHistoryDao, keyed on phone.
 * logout wipes preferences, session cookies and the account database.
 */
package com.rendavel.economic.data.facade;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.dao.AccountBonusDao;
import com.rendavel.economic.dao.AccountCalendarDao;
import com.rendavel.economic.dao.AccountCheckinDao;
import com.rendavel.economic.dao.AccountDao;
import com.rendavel.economic.dao.AccountInvestDao;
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
import com.rendavel.economic.dao.UserHistoryDao;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.AssetSummary;
import com.rendavel.economic.database.entity.BankCard;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.CashRecord;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.database.entity.FriendInfo;
import com.rendavel.economic.database.entity.FundDetail;
import com.rendavel.economic.database.entity.IncomeSummary;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.PointsRecord;
import com.rendavel.economic.database.entity.ProjectInfo;
import com.rendavel.economic.database.entity.Transaction;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.model.AccountDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户数据库管理
 */
public class UserDataManager {

    /**
     * Holds the instance created on the first getInstance call; DataManager's bank card methods
     * reach this class through it as well.
     */
    private static UserDataManager instance = null;
    /**
     * Application context taken in getInstance; every DAO in this class is built from it.
     */
    private Context context;

    private UserDataManager(Context context) {
        this.context = context;
    }

    public static UserDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 查询我的粗放
     *
     * @param uid 用户id
     * @param cardId 标识
     * @return 我的粗放
     */
    public BankCard2 findBankCard(Integer uid, Integer cardId) {
        // Looks up one BankCard2 row by user id and card id. saveBankCard and queryBankCards use the
        // same table.
        return new BankDao(context).findByUserAndId(uid, cardId);
    }


    /**
     * 保存消息
     *
     * @param message 消息
     */
    private void saveMessage(Message2 message) {
        MessageDao db = new MessageDao(context);
        // A matching stored message is first passed to whereOrderAtLeast. The new item then gets
        // max + 1: for example 8 when the highest order index in more_message is 7.
        Message2 o = db.find(message);
        if (o != null) {
            db.whereOrderAtLeast(o);
        }
        int maxIndex = db.getMaxOrderIndex("more_message");
        message.setOrderIndex(maxIndex + 1);
        db.insert(message);
    }

    /**
     * 获取令牌值
     *
     * @return 返回令牌值
     */
    public String getGestureCode() {
        // Two-step lookup: the current login comes from UserDao, but the code is read from the
        // UserHistoryDao row with the same phone, where setGestureCode and mergeAccount keep it.
        // Null is returned when either row is missing.
        String code = null;
        UserInfo entry = getAccount();
        if (entry != null) {
            UserInfo stored = findAccount(entry);
            if (stored != null) {
                code = stored.getGestureCode();
            }
        }
        return code;
    }


    /**
     * 分页查询返利记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryRewards(int uid, int start, int size) {
        // Pages AccountRewardsDao rows for one uid; for example start 0 with size 20 asks for the
        // first twenty.
        return new AccountRewardsDao(context).findPage(uid, start, size);
    }

    /**
     * 分页查询立即回资收益记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryReturningInvests(int uid, int status, int start, int size) {
        // The status argument filters the same column that saveReturningInvest matches against a
        // record's extraCount, which saveReturningInvests fills with its type argument.
        return new AccountReturningInvestDao(context).findPage(uid, status, start, size);
    }

    /**
     * 分页查询 获取玖金币使用记录
     *
     * @param uid        用户id
     * @param type       类型
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryJjbHistory(int uid, String type, int startIndex, int limit) {
        // type filters the same column that saveJjbHistory matches against extraText, which
        // saveJjbHistories fills with its text argument.
        return new JjbHistoryDao(context).queryByUidAndType(uid, type, startIndex, limit);
    }


    /**
     * 删除抵用金记录
     */
    public void deleteAccountBonus(int id) {
        // The argument goes to deleteByStatus, so it selects coupon rows by status value, not by a
        // record id.
        new AccountBonusDao(context).deleteByStatus(id);
    }


    /**
     * 删除用户的回款收益记录
     */
    public void deleteReturningInvests(int id, int jid) {
        new AccountReturningInvestDao(context).deleteByUidAndStatus(id, jid);
    }

    /**
     * 删除用户的玖金币使用记录
     */
    public void deleteJjbHistory(int id, String type) {
        new JjbHistoryDao(context).deleteByUidAndType(id, type);
    }

    /**
     * 保存账户
     *
     * @param item 账户
     */
    public void saveAccount(UserInfo item) {
        UserDao db = new UserDao(context);
        // Upsert keyed on uid.
        UserInfo existing = db.findByUid(item.getUid());
        if (existing != null) {
            db.updateByUid(item);
        } else {
            db.saveUser(item);
        }

        // Runs execWhere, the call the clear methods make with no clause, limited here to rows
        // whose fUid differs from this uid. After a save, only this user's row is left for
        // getAccount to read as the first row.
        db.execWhere("fUid !=? ", new String[]{item.getUid() + ""});
    }

    /**
     * 保存用户项目信息
     *
     * @param item 用户项目信息
     */
    public void saveUserProject(BankCard item) {
        ProjectDao db = new ProjectDao(context);
        // Same scheme as saveMessage on the ac_project table: a match goes to whereOrderAtLeast,
        // then the item is inserted at max + 1.
        BankCard existing = db.findByInfo(item);
        if (existing != null) {
            db.whereOrderAtLeast(existing);
        }
        int maxIndex = db.getMaxOrderIndex("ac_project");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存过渡表
     *
     * @param item
     * @param inType
     */
    public void saveItemByKey(BaseJsonModel item, String inType) {
        // The type string overwrites the model's message field before the lookup and the write, so
        // the stored row carries it; getItemByKey later looks rows up by that string.
        item.setMessage(inType);
        ResponseListDao db = new ResponseListDao(context);
        BaseJsonModel baseJsonModel = db.findByPartid(item);
        if (baseJsonModel == null) {
            db.insert(item);
        } else {
            db.updateByPartid(item);
        }
    }


    /**
     * 保存奖励项目信息
     *
     * @param item 消息
     */
    public void saveAccountBonus(Coupon item) {
        AccountBonusDao db = new AccountBonusDao(context);
        Coupon existing = db.findBonus(item);
        Logger.logInfo("getfStatus-->>" + item.getStatus());
        if (existing != null) {
            // The fStatus column and the existing coupon's status are passed as an extra equality
            // condition alongside the order-index step.
            db.whereOrderAtLeastAndEq(existing, "fStatus", existing.getStatus() + "");
        }
        // The maximum is taken over the whole account_bonus table, not per status, so a new
        // coupon's index is one above every stored coupon's.
        int maxIndex = db.getMaxOrderIndex("account_bonus");
        Logger.logInfo("maxOrderIndex-->>" + maxIndex);
        item.setOrderIndex(maxIndex + 1);
        db.saveBonus(item);
    }

    /**
     * 保存日历
     *
     * @param item 日历
     */
    public void saveCalendar(IncomeSummary item) {
        AccountCalendarDao db = new AccountCalendarDao(context);
        IncomeSummary existing = db.findByMonth(item);
        if (existing != null) {
            db.deleteByMonth(item);
        } else {
            db.saveCalendar(item);
        }
    }

    /**
     * 保存积分
     *
     * @param item 保存积分
     */
    public void saveCheckin(PointsRecord item) {
        AccountCheckinDao db = new AccountCheckinDao(context);
        // findDuplicate decides what counts as the same check-in; the rest is the
        // match-then-append scheme on account_checkin.
        PointsRecord o = db.findDuplicate(item);
        if (o != null) {
            db.whereOrderAtLeast(o);
        }
        int maxIndex = db.getMaxOrderIndex("account_checkin");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存账户统计
     *
     * @param item 账户统计
     */
    public void saveAccountOverview(AccountOverview item) {
        AccountDao db = new AccountDao(context);
        // Upsert keyed on uid: one AccountOverview row per user, read back by getAccountOverview.
        AccountOverview existing = db.findByFUid(item.getUid());
        if (existing == null) {
            db.insert(item);
        } else {
            db.updateByFUid(item);
        }
    }

    /**
     * 保存立即回资收益记录
     *
     * @param item 立即回资收益记录
     */
    public void saveReturningInvest(InvestRecord item) {
        AccountReturningInvestDao db = new AccountReturningInvestDao(context);
        InvestRecord existing = db.findExisting(item);
        if (existing != null) {
            // The status column is matched against the existing record's extraCount, which
            // saveReturningInvests fills with its type argument.
            db.whereOrderAtLeastAndEq(existing, "status", existing.getExtraCount() + "");
        }
        int maxIndex = db.getMaxOrderIndex("account_returning_invest");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }


    /**
     * 保存玖金币历史记录
     *
     * @param item 玖金币历史记录
     */
    public void saveJjbHistory(Transaction item) {
        JjbHistoryDao db = new JjbHistoryDao(context);
        Transaction o = db.findDuplicate(item);
        if (o != null) {
            // The type column is matched against extraText, which saveJjbHistories fills with its
            // text argument.
            db.whereOrderAtLeastAndEq(o, "type", o.getExtraText());
        }
        int maxIndex = db.getMaxOrderIndex("account_jjb_history");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }


    /**
     * 保存奖励记录
     *
     * @param item 奖励记录
     */
    public void saveRewards(CashRecord item) {
        AccountRewardsDao db = new AccountRewardsDao(context);
        CashRecord existing = db.findExisting(item);
        if (existing != null) {
            db.whereOrderAtLeast(existing);
        }
        int maxIndex = db.getMaxOrderIndex("account_rewards");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存我的分享
     *
     * @param item 分享信息
     */
    public void saveShared(FriendInfo item) {
        AccountSharedsDao db = new AccountSharedsDao(context);
        FriendInfo existing = db.findExisting(item);
        if (existing != null) {
            db.whereOrderAtLeast(existing);
        }
        int maxIndex = db.getMaxOrderIndex("account_shareds");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存交易记录
     *
     * @param item 交易记录
     */
    public void saveTradeRecord(FundDetail item) {
        AccountTradrecodeDao db = new AccountTradrecodeDao(context);
        FundDetail existing = db.findExisting(item);
        if (existing != null) {
            // Unlike the other record saves, a matching trade record is removed with
            // deleteByOrderIndex before the new copy is inserted at max + 1, so it moves to the
            // end.
            db.deleteByOrderIndex(existing);
        }
        int maxIndex = db.getMaxOrderIndex("account_tradrecode");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存我的粗放
     *
     * @param item
     */
    public void saveBankCard(BankCard2 item) {
        BankDao db = new BankDao(context);
        // Upsert by the DAO's key on the card: saving the same card again updates it instead of
        // adding a row.
        BankCard2 existing = db.findByKey(item);
        if (existing == null) {
            db.insert(item);
        } else {
            db.updateByKey(item);
        }
    }


    /**
     * 保存玖金币
     *
     * @param item 玖金币
     */
    public void saveAssetSummary(AssetSummary item) {
        // clearReturningInvests empties the MyJiujinbDao table, so only the latest AssetSummary is
        // kept. getAssetSummary reads it back.
        clearAssetSummaries();
        new MyJiujinbDao(context).insert(item);
    }


    /**
     * 删除指定消息
     *
     * @param item 消息
     */
    public void updateMessage(Message2 item) {
        new MessageDao(context).updateByKey(item);
    }

    /**
     * 保存立即回资收益记录
     *
     * @param id
     * @param items
     */
    public void saveReturningInvests(final Integer id, final Integer type, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            InvestRecord m = (InvestRecord) items.get(i);
            // The user id and the type are written onto each record, changing the caller's
            // objects; the type goes into extraCount, which the reorder step later reads.
            m.setUserId(id);
            m.setExtraCount(type);
            saveReturningInvest(m);
        }
    }


    /**
     * 插入交易历史记录
     *
     * @param id
     * @param items
     */
    public void saveJjbHistories(final Integer id, final String text, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            Transaction m = (Transaction) items.get(i);
            // The user id goes into extraCount and the text into extraText; queryJjbHistory and
            // deleteJjbHistory take the same id and type pair.
            m.setExtraCount(id);
            m.setExtraText(text);
            saveJjbHistory(m);
        }
    }


    /**
     * 保存奖励记录
     *
     * @param id
     * @param items
     */
    public void saveRewardRecords(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            CashRecord m = (CashRecord) items.get(i);
            // The id argument is written to each record's status field before saveRewards runs.
            m.setStatus(id);
            saveRewards(m);
        }
    }

    /**
     * 设置手势密码
     *
     * @param code
     */
    public void setGestureCode(String code) {
        // Skipped when no account is stored. The write goes through updateAccount to the history
        // table keyed on phone, which is where getGestureCode reads from.
        UserInfo entry = getAccount();
        if (entry != null) {
            entry.setGestureCode(code);
            updateAccount(entry);
        }
    }


    /**
     * 保存日历集合
     *
     * @param calendars 日历集合
     */
    public void saveEntries(HashMap calendars) {
        if (calendars == null || calendars.size() <= 0)
            return;
        // Only the map's values are saved; keys are ignored, null values are skipped, and HashMap
        // iteration order is unspecified.
        for (Object key : calendars.keySet()) {
            IncomeSummary calendar = (IncomeSummary) calendars.get(key);
            if (calendar != null)
                saveCalendar(calendar);
        }
    }

    /**
     * 获取项目
     *
     * @param fUid 用户id
     * @return 项目
     */
    public ProjectInfo getUserProject(int fUid, int fStatus) {
        ProjectInfo uInfo = null;
        // The fStatus argument is passed as the project id in the lookup; the result is the
        // entry's card detail, or null when no entry matches.
        BankCard entry = new ProjectDao(context).findByUidAndProjId(fUid, fStatus);
        if (entry != null) {
            uInfo = entry.getCardDetail();
        }
        return uInfo;
    }

    /**
     * 获取账户
     *
     * @return 账户
     */
    public UserInfo getAccount() {
        UserInfo account = null;
        // The first UserDao row is taken as the current account; saveAccount removes rows for
        // other uids.
        ArrayList users = new UserDao(context).findUsers(null, null);
        if (users != null && users.size() > 0)
            account = (UserInfo) users.get(0);
        return account;
    }

    /**
     * 更新账户
     *
     * @param item 账户
     * @return 账户
     */
    public UserInfo updateAccount(UserInfo item) {
        UserHistoryDao db = new UserHistoryDao(context);
        // Upsert keyed on phone. The item is written as given, including its gesture code, which
        // is how setGestureCode's change is stored. The same object is returned.
        UserInfo exUserInfo = db.findByPhone(item);
        if (exUserInfo == null) {
            db.saveHistory(item);
        } else {
            db.updateByPhone(item);
        }
        return item;
    }

    /**
     * 获取账户统计
     *
     * @param fUid 用户id
     * @return 账户统计
     */
    public AccountOverview getAccountOverview(int fUid) {
        AccountOverview overview = null;
        overview = new AccountDao(context).findByFUid(fUid);
        return overview;
    }

    /**
     * 分页获取记录
     *
     * @param startIndex 下标从0开始
     * @param limit      允许最大记录
     * @param uid  id
     */
    public ArrayList queryCheckins(int uid, String fStat, int startIndex, int limit) {
        return new AccountCheckinDao(context).queryByUidAndStat(uid, fStat, startIndex, limit);
    }


    /**
     * 根据partid 进行查询
     *
     * @param key
     */
    public BaseJsonModel getItemByKey(String key) {
        // Looks up the row that saveItemByKey stored under this type string.
        BaseJsonModel baseJsonModel = new ResponseListDao(context).findByPartid(key);
        return baseJsonModel;
    }

    /**
     * 分页查询分享信息
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryShareds(int uid, int start, int size) {
        return new AccountSharedsDao(context).findPage(uid, start, size);
    }


    /**
     * 分页查询抵用金记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryCouponPage(int uid, int status, int start, int size) {
        // Same DAO call as queryCoupons and queryBonuses; all three return the same page for the
        // same arguments.
        return new AccountBonusDao(context).findBonusPage(uid, status, start, size);
    }


    /**
     * 保存投资记录
     *
     * @param item 投资记录
     */
    public void saveInvest(InvestRecord item) {
        AccountInvestDao db = new AccountInvestDao(context);
        InvestRecord omIList = db.findDuplicate(item);
        if (omIList != null) {
            db.whereOrderAtLeast(omIList);
        }
        int maxIndex = db.getMaxOrderIndex("account_invest");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 交易记录
     *
     * @param id
     * @param items
     */
    public void saveTradeRecords(final Integer id, final Integer type, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            FundDetail m = (FundDetail) items.get(i);
            m.setUid(id);
            // The user id is stored in uid and the type in status before saveTradeRecord;
            // queryTradeRecordsByType and deleteTradeRecords take the same uid and type pair.
            m.setStatus(type);
            saveTradeRecord(m);
        }
    }


    /**
     * 保存积分
     *
     * @param id
     * @param items
     */
    public void saveCheckins(final Integer id, final String text, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            PointsRecord m = (PointsRecord) items.get(i);
            m.setExtraValue(id);
            // The id goes into extraValue and the text into note before the match-then-append
            // save.
            m.setNote(text);
            saveCheckin(m);
        }
    }


    /**
     * 保存分享信息
     *
     * @param id
     * @param items
     */
    public void saveShareds(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            FriendInfo m = (FriendInfo) items.get(i);
            m.setStatus(id);
            saveShared(m);
        }
    }

    /**
     * 保存账户
     *
     * @param account 账户
     */
    public UserInfo mergeAccount(UserInfo account) {
        UserHistoryDao db = new UserHistoryDao(context);
        UserInfo exUserInfo = db.findByPhone(account);
        if (exUserInfo == null) {
            db.saveHistory(account);
        } else {
            // Unlike updateAccount, the stored gesture code is copied onto the incoming account
            // before the update, so refreshing account details keeps a gesture set earlier.
            account.setGestureCode(exUserInfo.getGestureCode());
            db.updateByPhone(account);
        }
        return account;
    }


    /**
     * 获取日历
     *
     * @param month 日期
     * @return 日历
     */
    public IncomeSummary getEntryByKey(String month) {
        IncomeSummary calendar = null;
        calendar = new AccountCalendarDao(context).findByMonth(month);
        return calendar;
    }

    /**
     * 查询用户所有的信息
     *
     * @param uid
     */
    public ArrayList queryBankCards(int uid) {
        // Returns the BankCard2 rows for the user; DataManager.getBankCards forwards here.
        return new BankDao(context).queryByUser(uid);
    }

    /**
     * 分页查询消息
     *
     * @param start 开始下表从0开始
     * @param size  返回最大数量
     */
    public ArrayList queryMessages(int uid, int start, int size) {
        return new MessageDao(context).queryPage(uid, start, size);
    }

    /**
     * 分页查询交易记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryTradeRecordsByType(int uid, int type, int start, int size) {
        return new AccountTradrecodeDao(context).findPageByUidAndType(uid, type, start, size);
    }


    /**
     * 清空账户
     */
    public void clearAccount() {
        // Clears the current login in UserDao and the AccountDao overview table; remembered
        // accounts in UserHistoryDao and the other record tables are left alone.
        new UserDao(context).execWhere(null, null);
        clearAccountOverviews();
    }


    /**
     * 删除交易记录
     */
    public void deleteTradeRecords(int id, int type) {
        new AccountTradrecodeDao(context).deleteByUidAndType(id, type);
    }

    /**
     * 保存消息
     *
     * @param items 消息
     */
    public void saveMessages(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            Message2 m = (Message2) items.get(i);
            m.setUid(id);
            saveMessage(m);
        }
    }


    /**
     * 获取账户
     *
     * @return 账户
     */
    public ArrayList getAccounts() {
        // Returns at most five remembered accounts, starting from the first row in whatever order
        // the DAO pages them.
        return new UserHistoryDao(context).findPage(0, 5);
    }

    /**
     * 查找单独账户
     *
     * @param account 账户
     * @return 单独账户
     */
    public UserInfo findAccount(UserInfo account) {
        // Matches on the given account's phone, the same key updateAccount and mergeAccount use.
        return new UserHistoryDao(context).findByPhone(account);
    }

    /**
     * 保存债权
     *
     * @param items 债权
     */
    public void saveCoupons(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            Coupon entry = (Coupon) items.get(i);
            entry.setUserId(id);
            saveAccountBonus(entry);
        }
    }

    /**
     * 根据stat 删除签到记录
     *
     * @param stat
     */
    public void removeByKey(String stat) {
        new AccountCheckinDao(context).deleteByStat(stat);
    }


    /**
     * 分页查询投资记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryInvests(int uid, int start, int size) {
        return new AccountInvestDao(context).queryByUid(uid, start, size);
    }


    /**
     * 清空日历
     */
    public void clearCalendars() {
        new AccountCalendarDao(context).execWhere(null, null);
    }

    /**
     * 保存我的粗放
     *
     * @param items 我的粗放
     */
    public void saveBankCards(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            BankCard2 entry = (BankCard2) items.get(i);
            // Each card gets the user id before its upsert, which is the value queryBankCards is
            // later called with.
            entry.setUid(id);
            saveBankCard(entry);
        }
    }

    /**
     * 分页查询交易记录
     *
     * @param start 开始下标
     * @param size  条数
     */
    public ArrayList queryTradeRecords(int uid, int start, int size) {
        return new AccountTradrecodeDao(context).findPage(uid, start, size);
    }

    /**
     * 清空立即回资收益记录
     */
    public void clearReturningInvests() {
        new AccountReturningInvestDao(context).execWhere(null, null);
    }

    /**
     * 保存投资记录
     *
     * @param items 投资记录
     */
    public void saveInvests(final Integer id, final ArrayList items) {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            InvestRecord m = (InvestRecord) items.get(i);
            m.setUserId(id);
            saveInvest(m);
        }
    }

    /**
     * 清空
     */
    public void clearRewardRecords() {
        new AccountRewardsDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearShareds() {
        new AccountSharedsDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearMessages() {
        new MessageDao(context).execWhere(null, null);
    }


    /**
     * 清除所有玖金币
     */
    public void clearAssetSummaries() {
        new MyJiujinbDao(context).execWhere(null, null);
    }

    /**
     * 获取第一个玖金币
     *
     * @return 玖金币
     */
    public AssetSummary getAssetSummary() {
        AssetSummary summary = null;
        // The first row is taken; saveAssetSummary empties the table before inserting.
        ArrayList summaries = new MyJiujinbDao(context).find(null, null);
        if (summaries != null && summaries.size() > 0)
            summary = (AssetSummary) summaries.get(0);
        return summary;
    }

    /**
     * 清除交易记录
     */
    public void clearTradeRecords() {
        new AccountTradrecodeDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearAccountOverviews() {
        new AccountDao(context).execWhere(null, null);
    }

    /**
     * 清除我的粗放
     */
    public void clearBankCards() {
        // The casts only fix the argument types for overload resolution; like the other clear
        // methods, it passes no clause and no arguments.
        new BankDao(context).execWhere((String) null, (String[]) null);
    }


    /**
     * 清空
     */
    public void clearInvests() {
        new AccountInvestDao(context).execWhere(null, null);
    }


    /**
     * 退出登录：清除本地配置、会话Cookie和用户数据库
     */
    public void logout() {
        // Order matters: CookieSyncManager.createInstance must run before
        // CookieSyncManager.getInstance, which otherwise throws IllegalStateException. After
        // preferences and session cookies are removed, AccountDatabase.reset handles the user
        // tables instead of the individual clear methods.
        SharedPrefsUtil.clearPreferences(context);
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        AccountDatabase.getInstance(context).reset();
    }

    /**
     * 当前登录的账户
     */
    public UserInfo getCurrentUser() {
        // Alias of getAccount: the first UserDao row, or null.
        return getAccount();
    }

    /**
     * 保存账户（手势记录表），返回账户
     */
    public UserInfo saveUser(UserInfo item) {
        // Alias of updateAccount, so it writes the UserHistoryDao table, not UserDao, and does not
        // carry over a stored gesture code the way mergeAccount does.
        return updateAccount(item);
    }

    /**
     * 分页查询抵用金：用户、状态、开始下标、条数
     */
    public ArrayList queryCoupons(int uid, int status, int startIndex, int limit) {
        return new AccountBonusDao(context).findBonusPage(uid, status, startIndex, limit);
    }

    public ArrayList queryBonuses(int uid, int status, int startIndex, int limit) {
        // Alias of queryCoupons, returning the same page for the same arguments.
        return queryCoupons(uid, status, startIndex, limit);
    }

    /**
     * 保存返利汇总（按标识）
     */
    public void saveRewards(BaseJsonModel summary, String key) {
        // Shares its name with saveRewards(CashRecord) but writes to ResponseListDao through
        // saveItemByKey, which overwrites the summary's message with key.
        saveItemByKey(summary, key);
    }
}
