/*
 * Holds one share entry (title, icon, link and a jifen reward string). A static helper turns a
 * JSON array string into a list of them.
 */
package com.rendavel.economic.data.bean;

import android.text.TextUtils;

import com.rendavel.economic.base.BaseJsonModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * [功能描述:] 分享内容
 * </P>
 */
public class ShareItem extends BaseJsonModel implements Serializable {
	private String title;
	private String icon;
	private String shareUrl;
	private String rewardJifen;

	/**
	 * Null or empty text gives an empty list. Malformed text prints the exception and also returns
	 * an empty list, since the JSONArray constructor throws before the loop. Each element is
	 * expected to be a JSON object, since optJSONObject is passed straight to fromJson.
	 */
	public static ArrayList parseList(String jsonArray) {
		ArrayList list = new ArrayList();
		if (!TextUtils.isEmpty(jsonArray)) {
			try {
				JSONArray array = new JSONArray(jsonArray);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					ShareItem shareItem = new ShareItem();
					shareItem.fromJson(json);
					list.add(shareItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void fromJson(JSONObject json) {
		title = parseString(json, "title");
		icon = parseString(json, "icon");
		shareUrl = parseString(json, "shareUrl");
		rewardJifen = parseString(json, "rewardJifen");
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * @return the shareUrl
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * @return the rewardJifen
	 */
	public String getRewardJifen() {
		return rewardJifen;
	}
}
