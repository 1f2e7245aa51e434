/*
 * One pager page: the status type its embedded project list shows.
 */
package com.rendavel.economic.ui.activitys;

class ProjectsPage {
    
    final ProjectsPagerAdapter adapter;
    
    ProjectsPage(ProjectsPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    int type;
}
