package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目抵押资料表
 */
public class ProjectMaterial extends ProjectBean implements Serializable {

	/** 名称 */
	private String name;

	/** 图片 */
	private Map materialsMap;

	/** 类型 */
	public static final String[] MATERIAL_TYPES = new String[] { "", "身份证认证", "房产证明 ", "借款及抵押合同", "全委公证书", "他项权证", "其它资料", "抵押权人身份证",
			"托管凭证", };

	/** 资料列表 */
	private ArrayList materialList;

	/** 附件 */
	private ArrayList attachments;

	/** 项目id */
	private Integer projectId6;

	/**
	 * fMortgage fills name (the DAO's column); materials is {type code: {picture name: url}}, which
	 * buildMaterialList turns into the picture list; attachments are the risk-management items.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setName(parseString(jsonObject, "fMortgage"));
		JSONObject materials = jsonObject.optJSONObject("materials");
		if (materials != null) {
			materialsMap = new HashMap();
			for (Iterator types = materials.keys(); types.hasNext();) {
				String type = (String) types.next();
				JSONObject pictures = materials.optJSONObject(type);
				if (pictures == null) {
					continue;
				}
				Map itemMaterialsMap = new HashMap();
				for (Iterator names = pictures.keys(); names.hasNext();) {
					String name = (String) names.next();
					itemMaterialsMap.put(name, pictures.optString(name));
				}
				materialsMap.put(Integer.valueOf(type), itemMaterialsMap);
			}
		}
		JSONArray items = jsonObject.optJSONArray("attachments");
		attachments = new ArrayList();
		for (int i = 0; items != null && i < items.length(); i++) {
			ProjectRiskmng item = new ProjectRiskmng();
			item.fromJson(items.optJSONObject(i));
			attachments.add(item);
		}
	}

	/**
	 * 设置资料名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置资料列表
	 * 
	 * @param materialList
	 *            列表
	 */
	public void setMaterialList(ArrayList materialList) {
		this.materialList = materialList;
	}

	/**
	 * @return the materialList
	 */
	public ArrayList getMaterialList() {
		return materialList;
	}

	/**
	 * @param projectId6
	 *            the projectId6 to set
	 */
	public void setProjectId6(Integer projectId6) {
		this.projectId6 = projectId6;
	}

	/**
	 * @param attachments
	 *            the attachments to set
	 */
	public void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the materialsMap
	 */
	public Map getMaterialsMap() {
		return materialsMap;
	}

	/**
	 * @return the attachments
	 */
	public ArrayList getAttachments() {
		return attachments;
	}

	/**
	 * @return the projectId6
	 */
	public Integer getProjectId6() {
		return projectId6;
	}

	/**
	 * 创建材料列表
	 */
	public void buildMaterialList() {

		// Keys must be Integer type codes, and each value a Map from String name to String URL.
		// Other types fail the casts below.
		Map materialsMap = getMaterialsMap();

		// A null or empty map leaves materialList as it was. Otherwise the list is replaced, and
		// its order follows the maps' key iteration order. The pictures created here get no
		// project id.
		if (materialsMap != null && materialsMap.size() > 0) {

			// 资料类型
			Iterator materialTypeIterator = materialsMap.keySet().iterator();
			// 资料
			materialList = new ArrayList();
			// 遍历不同的资料
			while (materialTypeIterator.hasNext()) {
				// 类型
				Integer type = (Integer) materialTypeIterator.next();
				// 类型对应的图片
				Map itemMaterialsMap = (Map) materialsMap.get(type);

				// 遍历资料
				Iterator picNameIterator = itemMaterialsMap.keySet().iterator();
				// 遍历图片
				while (picNameIterator.hasNext()) {
					// 名称
					String name = (String) picNameIterator.next();
					// 链接地址
					String url = (String) itemMaterialsMap.get(name);
					// 项目图片
					ProjectPicture picture = new ProjectPicture();
					// 类型
					picture.setTypeCode(type);
					// 名称
					picture.setPicName(name);
					// 图片地址
					picture.setPicUrl(url);
					// 添加到列表
					materialList.add(picture);
				}
			}
		}
	}
}
