/*
 * Handles the project risk request with id 6 for ProjectRiskManagerActivity. onStart shows
 * progress. onSuccess parses the data into a ProjectMaterial, tags it with the activity's project
 * id, builds its material list, and keeps it both on the activity and in the project manager.
 * onResult refreshes the views on the same success test, or toasts an error, and then hides
 * progress. onError toasts the network failure message.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectMaterial;

class ProjectRiskCallback implements RequestCallback {

    final ProjectRiskManagerActivity activity;

    ProjectRiskCallback(ProjectRiskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long totalSize, long readSize, int dataId) {

    }

    @Override
    public void onStart(int dataId) {
        activity.showProgress();
    }

    @Override
    public void onSuccess(Integer statusCode, Object apiResponse, int dataId) {
        Logger.logInfo("StatusCode---->>" + statusCode);
        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            // The data is cast to String, and null data leaves result null so the parse is
            // skipped.
            String result = response.getData() != null ? (String) response.getData() : null;
            switch (dataId) {
                case 6:
                    // Success needs both non-null data and error code 0. Any other response leaves
                    // activity.project as it was.
                    if (result != null && response.getErrorCode() == 0) {
                        ProjectMaterial openvip = new ProjectMaterial();
                        openvip.fromJsonString(result);
                        activity.project = openvip;
                        // The project id is set after fromJsonString so the parsed JSON cannot
                        // overwrite it, and before saving so the stored record carries it.
                        activity.project.setProjectId6(activity.projectId);
                        activity.project.buildMaterialList();
                        activity.projectManager.saveProjectMaterial(activity.project);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResult(Integer statusCode, Object apiResponse, int dataId, String desc) {

        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            String result = response.getData() != null ? (String) response.getData() : null;
            String[] errors = response.getErrors();
            // The first server error is trimmed, so a first error made only of spaces becomes
            // empty and falls back to getMsg below.
            String error = "";
            if (errors != null && errors.length > 0) {
                error = errors[0].trim();
            }

            switch (dataId) {
                case 6:
                    if (result != null && response.getErrorCode() == 0) {

                        activity.refreshViews();

                    } else {
                        if (TextUtils.isEmpty(error)) {
                            activity.showToast(response.getMsg());
                        } else {
                            activity.showToast(error);
                        }
                    }
                    break;
            }

            // Progress is hidden for every id, and also by the else branch when the response is
            // not an ApiResponse.
            activity.hideProgress();

        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onError(Integer statusCode, String desc, int dataId) {

        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();

    }
}
