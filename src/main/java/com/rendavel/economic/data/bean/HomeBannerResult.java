/*
 * Parses the home-screen reply: feature images and links, start and message images, an
 * extra-interest text, four horizontal images, eight menu strings and a nested recommendation
 * list. fromJson reads everything under a lock on the instance. It also copies the eight menu
 * strings into a 4x2 grid, so callers can walk the menu by row and column. The nested
 * recommendation is parsed again by ProjectListResult. The getters only return the stored fields.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Description 首页始化banner数据
 */

public class HomeBannerResult extends BaseJsonModel implements Serializable {

	private String zhuantiImage1;
	private String zhuantiImage2;
	private String zhuantiName;
	private String zhuantiUrl;
	private String moreActionUrl;
	private String moreActionImage;
	private String extraInterest;
	private String startImage;
	private String messageImage;
	private String messageUrl;
	private String startUrl;
	private ProjectListResult recommendResult;

	private String menu10;
	private String menu11;
	private String menu20;
	private String menu21;
	private String menu30;
	private String menu31;
	private String menu40;
	private String menu41;
	private String[][] menuGrid;
	private String hor1Image;
	private String hor2Image;
	private String hor3Image;
	private String hor4Image;

	public String getMenu10() {
		return menu10;
	}

	@Override
	public void fromJson(JSONObject json) {
		// Holding the instance lock keeps the fields and the grid built from them from being
		// rebuilt by two fromJson calls at once.
		synchronized (this) {
			zhuantiImage1 = parseString(json, "zhuantiImg1");
			zhuantiImage2 = parseString(json, "zhuantiImg2");
			zhuantiName = parseString(json, "zhuantiName");
			zhuantiUrl = parseString(json, "zhuantiUrl");
			moreActionImage = parseString(json, "moreActionImage");
			moreActionUrl = parseString(json, "moreActionUrl");
			extraInterest = parseString(json, "extraInterest");
			startImage = parseString(json, "startImage");
			startUrl = parseString(json, "startUrl");
			messageImage = parseString(json, "messageImage");
			messageUrl = parseString(json, "messageUrl");
			// parseString returns a nested object as its JSON text, which ProjectListResult then
			// parses. A missing key passes null, so recommendResult is still a new, empty
			// ProjectListResult rather than null.
			String recommend = parseString(json, "laosunRecommendResVo");
			recommendResult = new ProjectListResult();
			recommendResult.fromJsonString(recommend);
			menu10 = parseString(json, "menu10");
			menu11 = parseString(json, "menu11");

			menu20 = parseString(json, "menu20");
			menu21 = parseString(json, "menu21");

			menu30 = parseString(json, "menu30");
			menu31 = parseString(json, "menu31");

			menu40 = parseString(json, "menu40");
			menu41 = parseString(json, "menu41");
			
			hor1Image = parseString(json,"hor1Image");
			hor2Image = parseString(json,"hor2Image");
			hor3Image = parseString(json,"hor3Image");
			hor4Image = parseString(json,"hor4Image");

			// Row index is the first digit of the key minus one and column is the second digit:
			// "menu31" lands at [2][1]. A fresh array is made on each parse.
			menuGrid = new String[4][2];
			menuGrid[0][0] = menu10;
			menuGrid[0][1] = menu11;
			menuGrid[1][0] = menu20;
			menuGrid[1][1] = menu21;
			menuGrid[2][0] = menu30;
			menuGrid[2][1] = menu31;
			menuGrid[3][0] = menu40;
			menuGrid[3][1] = menu41;

		}
	}
	
	

	public String getHor1Image() {
		return hor1Image;
	}

	public String getHor2Image() {
		return hor2Image;
	}

	public String getHor3Image() {
		return hor3Image;
	}

	public String getHor4Image() {
		return hor4Image;
	}

	public String getZhuantiImage1() {
		return zhuantiImage1;
	}

	/**
	 * @return the zhuantiName
	 */
	public String getZhuantiName() {
		return zhuantiName;
	}

	/**
	 * @return the zhuantiUrl
	 */
	public String getZhuantiUrl() {
		return zhuantiUrl;
	}

	public String getExtraInterest() {
		return extraInterest;
	}

	/**
	 * @return the menuGrid
	 */
	public String[][] getMenuGrid() {
		return menuGrid;
	}

	public ProjectListResult getRecommendResult() {
		return recommendResult;
	}

	public String getMoreActionUrl() {
		return moreActionUrl;
	}

	public String getMoreActionImage() {
		return moreActionImage;
	}

	public String getStartImage() {
		return startImage;
	}

	public String getMessageImage() {
		return messageImage;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public String getStartUrl() {
		return startUrl;
	}

	/**
	 * getBannerResult, getRecommendation and getRecommendResult all return the same object.
	 */
	public ProjectListResult getBannerResult() {
		return recommendResult;
	}

	public ProjectListResult getRecommendation() {
		return recommendResult;
	}
}
