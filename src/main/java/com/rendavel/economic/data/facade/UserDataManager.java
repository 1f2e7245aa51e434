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
     * Same lazy singleton as DataManager. The first Context wins, and only its application context
     * is kept.
     */
    private static UserDataManager instance = null;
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
     * @param wst 标识
     * @return 我的粗放
     */
    public BankCard2 queryMessages(Integer uid, Integer wst) {
        // Looks up one BankCard2 row by user id and the key in wst. saveT and queryPs use the same
        // table.
        return new BankDao(context).findByUserAndId(uid, wst);
    }


    /**
     * 保存消息
     *
     * @param wst 消息
     */
    private void saveMessage(Message2 wst) {
        MessageDao db = new MessageDao(context);
        Message2 o = db.find(wst);
        if (o != null) {
            db.whereOrderAtLeast(o);
        }
        // The saved message always gets the highest index: with a max of 7 it is stored as 8. The
        // duplicate lookup runs before the max is read.
        int maxIndex = db.getMaxOrderIndex("more_message");
        wst.setOrderIndex(maxIndex + 1);
        db.insert(wst);
    }

    /**
     * 获取令牌值
     *
     * @return 返回令牌值
     */
    public String getUserToken() {
        // The gesture code is read from the history table entry matched to the current account,
        // not from the account row. Returns null when no account is stored or the history has no
        // match.
        String ws = null;
        UserInfo entry = getAccount();
        if (entry != null) {
            UserInfo wsi = findAccount(entry);
            if (wsi != null) {
                ws = wsi.getGestureCode();
            }
        }
        return ws;
    }


    /**
     * 分页查询返利记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryK(int startIndex, int limit, int id) {
        return new AccountRewardsDao(context).findPage(startIndex, limit, id);
    }

    /**
     * 分页查询立即回资收益记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryJ(int startIndex, int limit, int id, int status) {
        return new AccountReturningInvestDao(context).findPage(startIndex, limit, id, status);
    }

    /**
     * 分页查询 获取玖金币使用记录
     *
     * @param uid        用户id
     * @param type       类型
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryH(int uid, String type, int startIndex, int limit) {
        return new JjbHistoryDao(context).queryByUidAndType(uid, type, startIndex, limit);
    }


    /**
     * 删除抵用金记录
     */
    public void deleteAccountBonus(int id) {
        new AccountBonusDao(context).deleteByStatus(id);
    }


    /**
     * 删除用户的回款收益记录
     */
    public void updateJ(int id, int jid) {
        new AccountReturningInvestDao(context).deleteByUidAndStatus(id, jid);
    }

    /**
     * 删除用户的玖金币使用记录
     */
    public void updateH(int id, String type) {
        new JjbHistoryDao(context).deleteByUidAndType(id, type);
    }

    /**
     * 保存账户
     *
     * @param item 账户
     */
    public void saveAccount(UserInfo item) {
        UserDao db = new UserDao(context);
        UserInfo wsi = db.findByUid(item.getUid());
        if (wsi != null) {
            db.deleteUser(item);
        } else {
            db.saveUser(item);
        }

        // Every row whose fUid differs from this uid is removed, so the table holds rows for one
        // user only. getAccount relies on this when it reads the first row.
        db.execWhere("fUid !=? ", new String[]{item.getUid() + ""});
    }

    /**
     * 保存用户项目信息
     *
     * @param item 用户项目信息
     */
    public void saveAcBonus(BankCard item) {
        ProjectDao db = new ProjectDao(context);
        BankCard wsi = db.findByInfo(item);
        if (wsi != null) {
            db.whereOrderAtLeast(wsi);
        }
        int maxIndex = db.getMaxOrderIndex("ac_project");
        item.setOrderIndex(maxIndex + 1);
        db.insert(item);
    }

    /**
     * 保存过渡表
     *
     * @param wsi
     * @param inType
     */
    public void saveB2(BaseJsonModel wsi, String inType) {
        // inType is stored in the message field before the lookup, so the saved row carries it.
        // Upsert keyed on partid, and getItemByKey reads it back by that key.
        wsi.setMessage(inType);
        ResponseListDao db = new ResponseListDao(context);
        BaseJsonModel baseJsonModel = db.findByPartid(wsi);
        if (baseJsonModel == null) {
            db.insert(wsi);
        } else {
            db.updateByPartid(wsi);
        }
    }


    /**
     * 保存奖励项目信息
     *
     * @param item 消息
     */
    public void saveAccountBonus(Coupon item) {
        AccountBonusDao db = new AccountBonusDao(context);
        Coupon wsi = db.findBonus(item);
        Logger.logInfo("getfStatus-->>" + item.getStatus());
        if (wsi != null) {
            db.whereOrderAtLeastAndEq(wsi, "fStatus", wsi.getStatus() + "");
        }
        // The coupon is added with max + 1 as its order index, after any existing match has had
        // its status field written.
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
    public void saveE(IncomeSummary item) {
        AccountCalendarDao db = new AccountCalendarDao(context);
        IncomeSummary wsi = db.findByMonth(item);
        if (wsi != null) {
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
    public void saveI(AccountOverview item) {
        AccountDao db = new AccountDao(context);
        // Upsert keyed on uid: one AccountOverview row per user, read back by getI.
        AccountOverview wsi = db.findByFUid(item.getUid());
        if (wsi == null) {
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
        InvestRecord wsi = db.findExisting(item);
        if (wsi != null) {
            db.whereOrderAtLeastAndEq(wsi, "status", wsi.getExtraCount() + "");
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
        CashRecord wsi = db.findExisting(item);
        if (wsi != null) {
            db.whereOrderAtLeast(wsi);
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
        FriendInfo wsi = db.findExisting(item);
        if (wsi != null) {
            db.whereOrderAtLeast(wsi);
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
        FundDetail wsi = db.findExisting(item);
        if (wsi != null) {
            // The stored duplicate is deleted before the max is read, so the re-saved record goes
            // to the end.
            db.deleteByOrderIndex(wsi);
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
    public void saveT(BankCard2 item) {
        BankDao db = new BankDao(context);
        // Upsert keyed on the card's key.
        BankCard2 wsi = db.findByKey(item);
        if (wsi == null) {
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
    public void saveV(AssetSummary item) {
        // clearReturningInvests empties the MyJiujinbDao table, so only the latest AssetSummary is
        // kept. getFirstV reads it back.
        clearReturningInvests();
        new MyJiujinbDao(context).insert(item);
    }


    /**
     * 删除指定消息
     *
     * @param item 消息
     */
    public void deleteW(Message2 item) {
        // The message is updated by key. The row is not deleted here.
        new MessageDao(context).updateByKey(item);
    }

    /**
     * 保存立即回资收益记录
     *
     * @param id
     * @param wst
     */
    public void saveJs(final Integer id, final Integer type, final ArrayList wst) {
        // A null or empty list does nothing, and nothing is cleared first. Each record's user id
        // and type are overwritten before saving.
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            InvestRecord m = (InvestRecord) wst.get(i);
            m.setUserId(id);
            m.setExtraCount(type);
            saveReturningInvest(m);
        }
    }


    /**
     * 插入交易历史记录
     *
     * @param id
     * @param wst
     */
    public void saveNs(final Integer id, final String text, final ArrayList wst) {
        // Each record gets id and text set before saving. Items go in list order, so later ones
        // get higher order indexes.
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            Transaction m = (Transaction) wst.get(i);
            m.setExtraCount(id);
            m.setExtraText(text);
            saveJjbHistory(m);
        }
    }


    /**
     * 保存奖励记录
     *
     * @param id
     * @param wst
     */
    public void saveOs(final Integer id, final ArrayList wst) {
        // The status field carries id here, and any value already on each record is overwritten.
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            CashRecord m = (CashRecord) wst.get(i);
            m.setStatus(id);
            saveRewards(m);
        }
    }

    /**
     * 设置手势密码
     *
     * @param ws
     */
    public void setUserToken(String ws) {
        // Skipped when no account is stored. The write goes through updateAccount to the history
        // table keyed on phone, which is where getUserToken reads from.
        UserInfo entry = getAccount();
        if (entry != null) {
            entry.setGestureCode(ws);
            updateAccount(entry);
        }
    }


    /**
     * 保存日历集合
     *
     * @param wst 日历集合
     */
    public void saveEntries(HashMap wst) {
        if (wst == null || wst.size() <= 0)
            return;
        // HashMap iteration order is unspecified, so entries are saved in no set order. Keys are
        // ignored and null values skipped.
        for (Object key : wst.keySet()) {
            IncomeSummary wsi = (IncomeSummary) wst.get(key);
            if (wsi != null)
                saveE(wsi);
        }
    }

    /**
     * 获取项目
     *
     * @param fUid 用户id
     * @return 项目
     */
    public ProjectInfo getAcBonus(int fUid, int fStatus) {
        ProjectInfo uInfo = null;
        // The second argument is used as the project id. Returns null when no row matches.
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
        UserInfo ws = null;
        // The first row of the account table is treated as the current account. saveAccount keeps
        // that table to one user.
        ArrayList wst = new UserDao(context).findUsers(null, null);
        if (wst != null && wst.size() > 0)
            ws = (UserInfo) wst.get(0);
        return ws;
    }

    /**
     * 更新账户
     *
     * @param item 账户
     * @return 账户
     */
    public UserInfo updateAccount(UserInfo item) {
        UserHistoryDao db = new UserHistoryDao(context);
        UserInfo exUserInfo = db.findByPhone(item);
        if (exUserInfo == null) {
            db.saveHistory(item);
        } else {
            db.deleteByPhone(item);
        }
        return item;
    }

    /**
     * 获取账户统计
     *
     * @param fUid 用户id
     * @return 账户统计
     */
    public AccountOverview getI(int fUid) {
        AccountOverview ws = null;
        ws = new AccountDao(context).findByFUid(fUid);
        return ws;
    }

    /**
     * 分页获取记录
     *
     * @param startIndex 下标从0开始
     * @param limit      允许最大记录
     * @param uid  id
     */
    public ArrayList queryD(int uid, String fStat, int startIndex, int limit) {
        return new AccountCheckinDao(context).queryByUidAndStat(uid, fStat, startIndex, limit);
    }


    /**
     * 根据partid 进行查询
     *
     * @param wst
     */
    public BaseJsonModel getItemByKey(String wst) {
        BaseJsonModel baseJsonModel = new ResponseListDao(context).findByPartid(wst);
        return baseJsonModel;
    }

    /**
     * 分页查询分享信息
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryL(int startIndex, int limit, int id) {
        return new AccountSharedsDao(context).findPage(startIndex, limit, id);
    }


    /**
     * 分页查询抵用金记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryB(int startIndex, int limit, int id, int status) {
        return new AccountBonusDao(context).findBonusPage(startIndex, limit, id, status);
    }


    /**
     * 保存投资记录
     *
     * @param wst 投资记录
     */
    public void updateInvest(InvestRecord wst) {
        AccountInvestDao db = new AccountInvestDao(context);
        InvestRecord omIList = db.findDuplicate(wst);
        if (omIList != null) {
            db.whereOrderAtLeast(omIList);
        }
        int maxIndex = db.getMaxOrderIndex("account_invest");
        // Added after the current max of account_invest, so records saved later sort after earlier
        // ones.
        wst.setOrderIndex(maxIndex + 1);
        db.insert(wst);
    }

    /**
     * 交易记录
     *
     * @param id
     * @param wst
     */
    public void saveQs(final Integer id, final Integer type, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            FundDetail m = (FundDetail) wst.get(i);
            m.setUid(id);
            m.setStatus(type);
            // Each FundDetail gets uid and status from the arguments, then saveTradeRecord moves
            // it to the end.
            saveTradeRecord(m);
        }
    }


    /**
     * 保存积分
     *
     * @param id
     * @param wst
     */
    public void saveHs(final Integer id, final String text, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            PointsRecord m = (PointsRecord) wst.get(i);
            m.setExtraValue(id);
            m.setNote(text);
            saveCheckin(m);
        }
    }


    /**
     * 保存分享信息
     *
     * @param id
     * @param wst
     */
    public void savePs(final Integer id, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            FriendInfo m = (FriendInfo) wst.get(i);
            m.setStatus(id);
            saveShared(m);
        }
    }

    /**
     * 保存账户
     *
     * @param wst 账户
     */
    public UserInfo mergeAccount(UserInfo wst) {
        UserHistoryDao db = new UserHistoryDao(context);
        UserInfo exUserInfo = db.findByPhone(wst);
        if (exUserInfo == null) {
            db.saveHistory(wst);
        } else {
            // The stored gesture code is copied onto the incoming account, so the returned object
            // keeps the code already saved for this phone.
            wst.setGestureCode(exUserInfo.getGestureCode());
            db.deleteByPhone(wst);
        }
        return wst;
    }


    /**
     * 获取日历
     *
     * @param wst 日期
     * @return 日历
     */
    public IncomeSummary getEntryByKey(String wst) {
        IncomeSummary ws = null;
        ws = new AccountCalendarDao(context).findByMonth(wst);
        return ws;
    }

    /**
     * 查询用户所有的信息
     *
     * @param uid
     */
    public ArrayList queryPs(int uid) {
        return new BankDao(context).queryByUser(uid);
    }

    /**
     * 分页查询消息
     *
     * @param startIndex 开始下表从0开始
     * @param limit      返回最大数量
     * @param type       类型
     */
    public ArrayList queryS(int startIndex, int limit, int type) {
        return new MessageDao(context).queryPage(startIndex, limit, type);
    }

    /**
     * 分页查询交易记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryM(int startIndex, int limit, int id, int type) {
        return new AccountTradrecodeDao(context).findPageByUidAndType(startIndex, limit, id, type);
    }


    /**
     * 清空账户
     */
    public void clearAccount() {
        new UserDao(context).execWhere(null, null);
        // Also clears the AccountOverview rows, which are keyed on uid.
        clearEntries();
    }


    /**
     * 删除交易记录
     */
    public void deleteM(int id, int type) {
        new AccountTradrecodeDao(context).deleteByUidAndType(id, type);
    }

    /**
     * 保存消息
     *
     * @param wst 消息
     */
    public void saveWs(final Integer id, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            Message2 m = (Message2) wst.get(i);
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
        // Returns at most five accounts, starting from index 0.
        return new UserHistoryDao(context).findPage(0, 5);
    }

    /**
     * 查找单独账户
     *
     * @param wst 账户
     * @return 单独账户
     */
    public UserInfo findAccount(UserInfo wst) {
        return new UserHistoryDao(context).findByPhone(wst);
    }

    /**
     * 保存债权
     *
     * @param wst 债权
     */
    public void saveDs(final Integer id, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            Coupon entry = (Coupon) wst.get(i);
            entry.setUserId(id);
            saveAccountBonus(entry);
        }
    }

    /**
     * 根据stat 删除签到记录
     *
     * @param wst
     */
    public void removeByKey(String wst) {
        new AccountCheckinDao(context).deleteByStat(wst);
    }


    /**
     * 分页查询投资记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryF(int startIndex, int limit, int id) {
        return new AccountInvestDao(context).queryByUid(startIndex, limit, id);
    }


    /**
     * 清空日历
     */
    public void clearE() {
        new AccountCalendarDao(context).execWhere(null, null);
    }

    /**
     * 保存我的粗放
     *
     * @param wst 我的粗放
     */
    public void saveTs(final Integer id, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            BankCard2 entry = (BankCard2) wst.get(i);
            entry.setUid(id);
            saveT(entry);
        }
    }

    /**
     * 分页查询交易记录
     *
     * @param startIndex 开始下标
     * @param limit      条数
     */
    public ArrayList queryTradeRecords(int startIndex, int limit, int id) {
        return new AccountTradrecodeDao(context).findPage(startIndex, limit, id);
    }

    /**
     * 清空立即回资收益记录
     */
    public void clearF() {
        new AccountReturningInvestDao(context).execWhere(null, null);
    }

    /**
     * 保存投资记录
     *
     * @param wst 投资记录
     */
    public void saveInvests(final Integer id, final ArrayList wst) {
        if (wst == null || wst.size() <= 0)
            return;
        for (int i = 0; i < wst.size(); i++) {
            InvestRecord m = (InvestRecord) wst.get(i);
            m.setUserId(id);
            updateInvest(m);
        }
    }

    /**
     * 清空
     */
    public void clearK() {
        new AccountRewardsDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearL() {
        new AccountSharedsDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearS() {
        new MessageDao(context).execWhere(null, null);
    }


    /**
     * 清除所有玖金币
     */
    public void clearReturningInvests() {
        new MyJiujinbDao(context).execWhere(null, null);
    }

    /**
     * 获取第一个玖金币
     *
     * @return 玖金币
     */
    public AssetSummary getFirstV() {
        AssetSummary ws = null;
        ArrayList wst = new MyJiujinbDao(context).find(null, null);
        if (wst != null && wst.size() > 0)
            ws = (AssetSummary) wst.get(0);
        return ws;
    }

    /**
     * 清除交易记录
     */
    public void clearM() {
        new AccountTradrecodeDao(context).execWhere(null, null);
    }

    /**
     * 清空
     */
    public void clearEntries() {
        new AccountDao(context).execWhere(null, null);
    }

    /**
     * 清除我的粗放
     */
    public void clearT() {
        // The casts pick one execWhere overload. A bare null would be ambiguous.
        new BankDao(context).execWhere((String) null, (String[]) null);
    }


    /**
     * 清空
     */
    public void clearF2() {
        new AccountInvestDao(context).execWhere(null, null);
    }


    /**
     * 退出登录：清除本地配置、会话Cookie和用户数据库
     */
    public void logout() {
        SharedPrefsUtil.clearPreferences(context);
        // CookieSyncManager must be created before getInstance is called, or getInstance throws.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        // Only session cookies are removed; persistent cookies stay.
        CookieManager.getInstance().removeSessionCookie();
        // The database is reset last, after prefs and cookies. This singleton keeps only its
        // Context, so it can still be used after logout.
        AccountDatabase.getInstance(context).reset();
    }

    /**
     * 当前登录的账户
     */
    public UserInfo getCurrentUser() {
        return getAccount();
    }

    /**
     * 保存账户（手势记录表），返回账户
     */
    public UserInfo saveUser(UserInfo item) {
        return updateAccount(item);
    }

    public void saveUser(AccountOverview item) {
        saveI(item);
    }

    public AccountOverview getAccountOverview(int uid) {
        return getI(uid);
    }

    public AssetSummary getAssetSummary() {
        return getFirstV();
    }

    /**
     * 分页查询抵用金：用户、状态、开始下标、条数
     */
    public ArrayList queryCoupons(int uid, int status, int startIndex, int limit) {
        return new AccountBonusDao(context).findBonusPage(uid, status, startIndex, limit);
    }

    public ArrayList queryBonuses(int uid, int status, int startIndex, int limit) {
        return queryCoupons(uid, status, startIndex, limit);
    }

    /**
     * 保存返利汇总（按标识）
     */
    public void saveRewards(BaseJsonModel summary, String key) {
        saveB2(summary, key);
    }
}
