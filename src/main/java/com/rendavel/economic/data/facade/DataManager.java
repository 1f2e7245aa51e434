/*
 * Wraps project, banner, setting and configuration reads and writes for the project database
 * behind one lazily created object that opens a fresh DAO for each call. Writes follow three
 * patterns. Single records keyed by project id or key are found, then inserted or updated. A
 * project's child lists are deleted, then inserted again. Whole-table restores clear the table,
 * then insert. createBackup and saveRestoredProjects are a pair that snapshots and rebuilds the
 * recommended projects and both banner tables. Projects live in two tables, ProjectDao2 and
 * ProjectRecommendDao, and several save paths write both, so callers must pick the method that
 * touches the table they later read.
 */
package com.rendavel.economic.data.facade;

import android.content.Context;
import android.text.TextUtils;

import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.ProjectListResult;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.PicLink;
import com.rendavel.economic.database.entity.ProjectCompany;
import com.rendavel.economic.database.entity.ProjectInvest;
import com.rendavel.economic.database.entity.ProjectMaterial;
import com.rendavel.economic.database.entity.ProjectPerson;
import com.rendavel.economic.database.entity.ProjectPicture;
import com.rendavel.economic.database.entity.ProjectReturn;
import com.rendavel.economic.database.entity.ProjectRiskmng;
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
import com.rendavel.economic.model.ProjectDatabase;

import java.util.ArrayList;

/**
 * 数据库管理
 */
public class DataManager {

    /**
     * Holds the instance created on the first getInstance call; later calls return it unchanged,
     * whatever context they pass.
     */
    private static DataManager instance = null;
    /**
     * Always an application context, because getInstance stores context.getApplicationContext();
     * every DAO here and the UserDataManager delegation are built from it.
     */
    private Context context;

    private DataManager(Context context) {
        this.context = context;
    }

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 根据id获取数据
     *
     * @param id        标识
     * @param isRecords 是否是投资信息
     */
    public InvestProject getItemById(int id, boolean isRecords) {
        // isRecords is passed straight to ProjectDao2.findById; saveProject and
        // saveProjectWithOrder call the same lookup with false.
        return new ProjectDao2(context).findById(id, isRecords);
    }

    /**
     * 分页获取数据
     *
     * @param startIndex 下标从0开始
     * @param limit      允许最大记录条数
     */
    public ArrayList queryItems(int startIndex, int limit) {
        // Reads the ProjectDao2 table, the one saveProject and saveProjectWithOrder fill; for
        // example startIndex 20 with limit 10 asks for the third page of ten.
        return new ProjectDao2(context).queryPage(startIndex, limit);
    }

    /**
     * 获取第一层标记为type的数据
     *
     * @param startIndex 下标从0开始
     * @param limit      允许最大记录条数
     */
    public ArrayList queryItemsFiltered(int startIndex, int limit, int type) {
        // Unlike queryItems, this pages the ProjectInvestDao table, where saveInvestRecord stores
        // its rows, with type as an extra filter.
        return new ProjectInvestDao(context).queryPage(startIndex, limit, type);
    }

    /**
     * 清除所有记录
     */
    public void clearItems() {
        // Empties only the ProjectDao2 table; the ProjectRecommendDao copy is emptied separately
        // by clearProjects.
        new ProjectDao2(context).execWhere(null, null);
    }

    /**
     * 删除一条回购投资
     *
     * @param id 标识
     */
    public void deleteInvestRecords(int id) {
        new ProjectInvestDao(context).deleteByProId(id);
    }


    /**
     * 更新回购投资
     *
     * @param id  标识
     * @param items 最新列表
     */
    public void replaceInvestRecords(final int id, final ArrayList items) {
        // Deleting first makes this a full replacement: a null or empty list leaves the project
        // with no invest records. Each element must be a ProjectInvest, or the cast throws
        // ClassCastException partway through, after the old rows are already gone.
        deleteInvestRecords(id);
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ProjectInvest m = (ProjectInvest) items.get(i);
            // The element is changed in place, so the caller's list objects also carry the project
            // id afterwards.
            m.setProjectId4(id);
            saveInvestRecord(m);
        }
    }

    /**
     * 保存/更新项目公司信息
     *
     * @param projectInfoBase 项目公司信息
     */
    public void saveProjectCompany(ProjectCompany projectInfoBase) {
        CompanyDao dao = new CompanyDao(context);
        // Upsert keyed on getProjectId2: one company row per project, read back by
        // getProjectCompany with the same id.
        ProjectCompany item = dao.findByProId(projectInfoBase.getProjectId2());
        if (item == null) {
            dao.insert(projectInfoBase);
        } else {
            dao.updateByProId(projectInfoBase);
        }
    }

    /**
     * 保存项目人员信息
     *
     * @param task 项目人员信息
     */
    public void saveProjectPerson(ProjectPerson task) {
        PersonDao db = new PersonDao(context);
        // Same upsert, keyed on getProjectId3, which getProjectPerson looks up.
        ProjectPerson target = db.findByProId(task.getProjectId3());
        if (target == null) {
            db.insert(task);
        } else {
            db.updateByProId(task);
        }
    }

    /**
     * 保存投资信息
     *
     * @param comment 投资信息
     */
    public void saveInvestRecord(ProjectInvest comment) {
        // Plain insert with no duplicate check. replaceInvestRecords deletes the old rows first,
        // but saveInvestRecords does not, so calling saveInvestRecords twice with one list stores
        // each record twice.
        new ProjectInvestDao(context).insert(comment);
    }

    /**
     * 保存回报信息
     *
     * @param noteInfo 回报信息
     */
    public void saveReturnPlan(ProjectReturn noteInfo) {
        // Plain insert; only replaceReturnPlans removes a project's earlier return rows, by
        // deleting by project id before inserting.
        new ProjectReturnDao(context).insert(noteInfo);
    }

    /**
     * 保存风险、资料信息
     *
     * @param info 风险、资料信息
     */
    public void saveProjectMaterial(ProjectMaterial info) {
        ProjectRiskDao db = new ProjectRiskDao(context);
        ProjectMaterial e = db.findByProId(info.getProjectId6());
        if (e == null) {
            db.insert(info);
        } else {
            db.updateByProId(info);
        }
        // Both child lists are replaced, not merged: a null or empty list deletes the stored
        // ProjectRiskmng or ProjectPicture rows. getProjectMaterial reads them back with the same id.
        replaceRiskmngs(info.getProjectId6(), info.getAttachments());
        replaceProjectPictures(info.getProjectId6(), info.getMaterialList());
    }

    /**
     * 保存风险条款
     *
     * @param history 风险条款
     */
    public void saveRiskmng(ProjectRiskmng history) {
        // ProjectRiskmng rows are stored through ProjectHistoryDao, the same DAO getRiskmngs and
        // deleteRiskmngs use.
        new ProjectHistoryDao(context).insert(history);
    }

    /**
     * 保存工商资料
     *
     * @param record 工商资料
     */
    public void saveProjectPicture(ProjectPicture record) {
        new ProjectPictureDao(context).insert(record);
    }

    /**
     * 保存新版轮播内容
     *
     * @param baseInfo 轮播内容
     */
    public void saveActInfo(Banner baseInfo) {
        RecommendActionDao dao = new RecommendActionDao(context);
        // Whether a row exists is decided by the DAO's key lookup on the whole Banner; a match is
        // updated in place, otherwise a new RecommendActionDao row is added.
        Banner exBaseInfo = dao.findByKey(baseInfo);
        if (exBaseInfo != null) {
            dao.updateByKey(baseInfo);
        } else {
            dao.insert(baseInfo);
        }
    }

    /**
     * 保存标签
     *
     * @param baseLabel 标签
     */
    public void saveBanner(PicLink baseLabel) {
        // Plain insert; restoreBanners clears the table first, so repeated restores do not pile up
        // rows.
        new BannerDao(context).insert(baseLabel);
    }

    /**
     * 更新项目
     *
     * @param baseProject 项目信息（初步）
     */
    public void updateProject(InvestProject baseProject) {
        ProjectRecommendDao dao = new ProjectRecommendDao(context);
        // Looks up the recommended copy by getProjectId12 and only updates it; unlike
        // upsertProject, a project not yet in ProjectRecommendDao stays absent from it.
        InvestProject item = dao.findById(baseProject.getProjectId12(), false);
        if (item != null) {
            dao.updateById(baseProject, true);
        }
    }

    /**
     * 保存项目
     *
     * @param baseProject    项目信息（初步）
     * @param byAddToFoot 默认添加到底部
     */
    public void saveProject(InvestProject baseProject, boolean byAddToFoot) {
        ProjectDao2 dao = new ProjectDao2(context);
        // ProjectDao2 row keyed on getProjectId12; byAddToFoot is passed to both insert and
        // updateById, and its effect lies in the DAO.
        InvestProject item = dao.findById(baseProject.getProjectId12(), false);
        if (item == null) {
            dao.insert(baseProject, byAddToFoot);
        } else {
            dao.updateById(baseProject, byAddToFoot);
        }
    }

    /**
     * 保存备份轮播内容和项目
     *
     * @param projectJson 轮播内容和项目
     */
    public void saveRestoredProjects(ProjectListResult projectJson) {
        if (projectJson == null)
            return;
        Banner actInfo = projectJson.getActInfo();
        ArrayList items = projectJson.getProjectList();
        ArrayList act = projectJson.getActList();
        // Order matters: the RecommendActionDao table is emptied before saveActInfo, so the
        // restored actInfo becomes the first row getActInfo returns. The project list and the
        // LandActionDao list are then rebuilt by their own clear-then-save methods.
        clearActInfo();
        saveActInfo(actInfo);
        restoreProjects(items);
        restoreActList(act);
    }

    /**
     * 保存应用配置参数
     *
     * @param versionInfo 应用配置参数
     */
    public void saveConfig(VersionInfo versionInfo) {
        // Clearing first means the row inserted here is the only one left, and getConfig reads it
        // as the first row.
        clearConfigs();
        new AppInfoDao(context).insert(versionInfo);
    }

    /**
     * 删除指定标识
     *
     * @param key 存储标识
     */
    public void removeSetting(String key) {
        new SimpleDataDao(context).deleteByKey(key);
    }

    /**
     * 保存设置
     *
     * @param key   存储标识
     * @param value 存储的值
     */
    public void saveSetting(String key, String value) {
        SimpleDataDao dao = new SimpleDataDao(context);
        // Upsert by key: saving a key twice keeps one row that holds the latest value.
        if (dao.findByKey(key) != null) {
            dao.updateByKey(key, value);
        } else {
            dao.insert(key, value);
        }
    }

    /**
     * 还原项目
     *
     * @param items 项目
     */
    public void restoreProjects(ArrayList items) {
        // clearProjects empties only ProjectRecommendDao. Each restored project is then written to
        // that table by upsertProject and to ProjectDao2 by saveProject at the foot. ProjectDao2
        // is not cleared here, so projects absent from the backup remain in it.
        clearProjects();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                InvestProject item = (InvestProject) items.get(i);
                upsertProject(item);
                saveProject(item, true);
            }
        }
    }

    /**
     * 保存项目
     *
     * @param items         项目
     * @param byAddToFoot 默认添加到底部
     */
    public void saveProjects(ArrayList items, boolean byAddToFoot) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                InvestProject item = (InvestProject) items.get(i);
                // Each item is deleted and reinserted with a new order index, so list position
                // decides final order: items later in the list end up after earlier ones.
                saveProjectWithOrder(item, byAddToFoot);
            }
        }
    }

    /**
     * 获取备份数据(新版的包括轮播图和项目)
     *
     * @return 备份数据
     */
    public ProjectListResult createBackup() {
        // getActInfo returns only the first RecommendActionDao row. This matches the single
        // actInfo that saveRestoredProjects writes back.
        ProjectListResult result = new ProjectListResult();
        Banner info = getActInfo();
        ArrayList act = getActList();
        // getProjects reads ProjectRecommendDao, the table restoreProjects rebuilds, not
        // ProjectDao2.
        ArrayList items = getProjects();
        result.setActList(act);
        result.setActInfo(info);
        result.setProjectList(items);
        return result;
    }

    /**
     * 获取存储的设置
     *
     * @param key 存储标识
     * @return 存储的值
     */
    public String getSetting(String key) {
        // Returns whatever the DAO yields for the key; getTopic treats a null and an empty result
        // alike through TextUtils.isEmpty.
        return new SimpleDataDao(context).findByKey(key);
    }


    /**
     * 删除回报信息
     *
     * @param id 标识
     */
    public void deleteReturnPlans(int id) {
        new ProjectReturnDao(context).deleteByProId(id);
    }

    /**
     * 更新回报信息
     *
     * @param id  标识
     * @param items 最新回报信息
     */
    public void replaceReturnPlans(int id, ArrayList items) {
        // Same delete-then-insert pattern as replaceInvestRecords, with each item's projectId5 set to id.
        deleteReturnPlans(id);
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ProjectReturn m = (ProjectReturn) items.get(i);
            m.setProjectId5(id);
            saveReturnPlan(m);
        }
    }

    /**
     * 保存/创建新版轮播内容
     *
     * @param baseInfo 轮播内容
     */
    public void saveAction(Banner baseInfo) {
        if (baseInfo == null)
            return;
        // Unlike saveActInfo, this writes to the LandActionDao table and ignores a null banner.
        LandActionDao dao = new LandActionDao(context);
        Banner exBaseInfo = dao.findByKey(baseInfo);
        if (exBaseInfo != null) {
            dao.updateByKey(baseInfo);
        } else {
            dao.insert(baseInfo);
        }
    }


    /**
     * 保存/创建项目
     *
     * @param baseProject 项目信息（初步）
     */
    public void upsertProject(InvestProject baseProject) {
        // Insert-or-update on ProjectRecommendDao, always passing true for the foot flag;
        // restoreProjects relies on the insert branch to repopulate the table it has just cleared.
        ProjectRecommendDao dao = new ProjectRecommendDao(context);
        InvestProject item = dao.findById(baseProject.getProjectId12(), false);
        if (item != null) {
            dao.updateById(baseProject, true);
        } else {
            dao.insert(baseProject, true);
        }
    }

    /**
     * 保存项目-根据标识调整位置
     *
     * @param baseProject    项目信息
     * @param byAddToFoot 默认添加到底部
     */
    public void saveProjectWithOrder(InvestProject baseProject, boolean byAddToFoot) {
        ProjectDao2 dao = new ProjectDao2(context);
        //更新 1:先删除原先的 2:获取最大标识 3.进行添加
        //delete操作
        InvestProject item = dao.findById(baseProject.getProjectId12(), false);
        if (item != null) {
            dao.deleteProject(item);
        }
        //最大标识操作
        int maxOrderIndex = dao.getMaxOrderIndex("project");
        //默认添加到最低部
        baseProject.setOrderIndex(maxOrderIndex + 1);
        // Worked example: rows hold order indexes 1 to 5. Saving the project at 3 deletes it, the
        // max stays 5, and it is reinserted at 6, which moves it to the end. Saving the project at
        // 5 deletes it, the max becomes 4, and it returns at 5.
        dao.insert(baseProject, byAddToFoot);
        // Mirrors the change into ProjectRecommendDao, but only when a row for this id already
        // exists there.
        updateProject(baseProject);
    }

    /**
     * 清除项目
     */
    public void clearProjects() {
        // Empties ProjectRecommendDao, the table getProjects and createBackup read.
        new ProjectRecommendDao(context).execWhere(null, null);
    }

    /**
     * 还原轮播内容
     *
     * @param items 轮播内容
     */
    public void restoreActList(ArrayList items) {
        // Rebuilt through saveAction, so null entries in the list are skipped rather than
        // inserted.
        clearActList();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Banner item = (Banner) items.get(i);
                saveAction(item);
            }
        }
    }

    /**
     * 还原标签
     *
     * @param items 标签
     */
    public void restoreBanners(ArrayList items) {
        // Clear-then-insert: the PicLink table ends up holding the given list, or nothing for a
        // null or empty list.
        clearBanners();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PicLink item = (PicLink) items.get(i);
                saveBanner(item);
            }
        }
    }


    /**
     * 删除风险条款
     *
     * @param id 标识
     */
    public void deleteRiskmngs(int id) {
        new ProjectHistoryDao(context).deleteByProId(id);
    }

    /**
     * 更新相关风险条款
     *
     * @param id  标识
     * @param items 最新风险条款
     */
    public void replaceRiskmngs(int id, ArrayList items) {
        // Called by saveProjectMaterial with getProjectId6; each ProjectRiskmng gets that id as
        // projectId7 before it is inserted.
        deleteRiskmngs(id);
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ProjectRiskmng m = (ProjectRiskmng) items.get(i);
            m.setProjectId7(id);
            saveRiskmng(m);
        }
    }

    /**
     * 获取所有项目
     *
     * @return 项目
     */
    public ArrayList getProjects() {
        return new ProjectRecommendDao(context).queryWhere(null, null, false);
    }

    /**
     * 删除工商资料
     *
     * @param id 标识
     */
    public void deleteProjectPictures(int id) {
        new ProjectPictureDao(context).deleteByProId(id);
    }

    /**
     * 更新工商资料
     *
     * @param id  标识
     * @param items 最新工商资料
     */
    public void replaceProjectPictures(final int id, final ArrayList items) {
        // This replace method has no early return, but the effect matches the others: deletion
        // always runs, and only a non-empty list adds rows.
        deleteProjectPictures(id);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ProjectPicture m = (ProjectPicture) items.get(i);
                m.setProjectId8(id);
                saveProjectPicture(m);
            }
        }
    }

    /**
     * 查询所有回报信息
     *
     * @param id 标识
     * @return 记录
     */
    public ArrayList getReturnPlans(int id) {
        return new ProjectReturnDao(context).findByProId(id);
    }

    /**
     * 清空所有轮播内容
     */
    public void clearActInfo() {
        // Empties RecommendActionDao, which holds the actInfo banner; the LandActionDao list is
        // emptied by clearActList instead.
        new RecommendActionDao(context).execWhere(null, null);
    }

    /**
     * 查询项目公司信息
     *
     * @return 记录
     */
    public ProjectCompany getProjectCompany(int id) {
        return new CompanyDao(context).findByProId(id);
    }

    /**
     * 获取第一个轮播内容
     *
     * @return 记录
     */
    public Banner getActInfo() {
        Banner info = null;
        // A range of one row starting at 0 gives the first stored banner, or null when the table
        // is empty.
        ArrayList items = new RecommendActionDao(context).queryRange(0, 1);
        if (items != null && items.size() > 0)
            info = (Banner) items.get(0);
        return info;
    }

    /**
     * 获取专题信息
     *
     * @return 专题信息
     */
    public HomeBannerResult getTopic() {
        HomeBannerResult result = null;
        // The topic is kept as JSON text under the key_zhuanti setting; null or empty text yields
        // null rather than an empty result object.
        String text = getSetting("key_zhuanti");
        if (!TextUtils.isEmpty(text)) {
            result = new HomeBannerResult();
            result.fromJsonString(text);
        }
        return result;
    }

    /**
     * 查询项目人员信息
     *
     * @return 记录
     */
    public ProjectPerson getProjectPerson(int id) {
        return new PersonDao(context).findByProId(id);
    }

    /**
     * 查询风险、资料信息及相关的风险条款和工商资料
     *
     * @return 记录
     */
    public ProjectMaterial getProjectMaterial(int id) {
        // Children are attached only when the parent row exists; a missing ProjectMaterial returns
        // null even if risk or picture rows remain for that id.
        ProjectMaterial info = new ProjectRiskDao(context).findByProId(id);
        if (info != null) {
            info.setAttachments(getRiskmngs(id));
            info.setMaterialList(getProjectPictures(id));
        }
        return info;
    }


    /**
     * 删除之前的应用配置信息
     */
    public void clearConfigs() {
        new AppInfoDao(context).execWhere(null, null);
    }

    /**
     * 获取应用配置信息(首次)
     *
     * @return 应用配置信息
     */
    public VersionInfo getConfig() {
        VersionInfo info = null;
        ArrayList items = new AppInfoDao(context).queryWhere(null, null);
        if (items != null && items.size() > 0) {
            info = (VersionInfo) items.get(0);
        }
        return info;
    }

    /**
     * 查询所有风险条款
     *
     * @return 风险条款
     */
    public ArrayList getRiskmngs(int id) {
        return new ProjectHistoryDao(context).findByProId(id);
    }

    /**
     * 查询所有工商资料
     *
     * @return 工商资料
     */
    public ArrayList getProjectPictures(int id) {
        return new ProjectPictureDao(context).findByProId(id);
    }

    /**
     * 清空所有
     */
    public void clearActList() {
        new LandActionDao(context).execWhere(null, null);
    }

    /**
     * 查询所有记录
     *
     * @return 记录
     */
    public ArrayList getActList() {
        return new LandActionDao(context).queryWhere(null, null);
    }

    /**
     * 清空标签
     */
    public void clearBanners() {
        new BannerDao(context).execWhere(null, null);
    }

    /**
     * 查询所有标签
     *
     * @return 标签
     */
    public ArrayList getBanners() {
        return new BannerDao(context).queryWhere(null, null);
    }

    /**
     * 清除缓存
     */
    public void flushCache() {
        // Goes to ProjectDatabase.reset directly instead of clearing tables one at a time through
        // DAOs.
        ProjectDatabase.getInstance(context).reset();
    }

    /**
     * 添加项目的投资记录（不清除已有记录）
     */
    public void saveInvestRecords(int id, ArrayList items) {
        // Appends without deleting, unlike replaceInvestRecords; a null or empty list does
        // nothing.
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ProjectInvest m = (ProjectInvest) items.get(i);
            m.setProjectId4(id);
            saveInvestRecord(m);
        }
    }

    /**
     * 添加项目的回报信息（不清除已有记录）
     */
    public void saveReturnPlans(int id, ArrayList items) {
        // Append-only counterpart of replaceReturnPlans: each item's projectId5 is set to id and
        // no existing row is removed.
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ProjectReturn m = (ProjectReturn) items.get(i);
            m.setProjectId5(id);
            saveReturnPlan(m);
        }
    }

    /**
     * 银行卡存在用户库中
     */
    public void clearBankCards() {
        // Bank cards are stored in the user database, so these three methods only forward to
        // UserDataManager, built from the same application context.
        UserDataManager.getInstance(context).clearBankCards();
    }

    public void saveBankCards(Integer uid, ArrayList cards) {
        UserDataManager.getInstance(context).saveBankCards(uid, cards);
    }

    public ArrayList getBankCards(Integer uid) {
        return UserDataManager.getInstance(context).queryBankCards(uid);
    }
}
