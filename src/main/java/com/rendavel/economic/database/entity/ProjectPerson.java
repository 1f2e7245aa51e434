package com.rendavel.economic.database.entity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 项目融资个人信息表
 */
public class ProjectPerson extends ProjectBean implements Serializable {

	/** 性别 */
	private String gender;

	/** 年龄 */
	private Byte age;

	/** 学历 */
	private String education;

	/** 婚姻状况 */
	private String wedding;

	/** 子女情况 */
	private String child;

	/** 户籍 */
	private String huji;

	/** 身份验证 */
	private String idVerify;

	/** 手机号码验证 */
	private String mobileVerify;

	/** 收入验证 */
	private String incomeVerify;

	/** 车辆验证 */
	private String carVerify;

	/** 房产验证 */
	private String houseVerify;

	/** 工作验证 */
	private String jobVerify;

	/** 项目id */
	private Integer projectId3;

	/*
	 * 
	 * 数据绑定
	 */
	public void bindViews(View v) {
		// Each id must name a ViewGroup whose child at index 1 shows the value. A view of another
		// type fails the ViewGroup cast in setViewText.
		setViewText(v, R.id.projectPerson_gender, gender);
		// age is a Byte and is shown through toString as a plain number.
		setViewText(v, R.id.projectPerson_fAge, age);
		setViewText(v, R.id.projectPerson_education, education);
		setViewText(v, R.id.projectPerson_wedding, wedding);
		setViewText(v, R.id.projectPerson_fChild, child);
		setViewText(v, R.id.projectPerson_fHuji, huji);
		setViewText(v, R.id.projectPerson_fIdVerify, idVerify);
		setViewText(v, R.id.projectPerson_fMobileVerify, mobileVerify);
		setViewText(v, R.id.projectPerson_fIncomeVerify, incomeVerify);
		setViewText(v, R.id.projectPerson_fCarVerify, carVerify);
		setViewText(v, R.id.projectPerson_fHouseVerify, houseVerify);
		setViewText(v, R.id.projectPerson_fJobVerify, jobVerify);
	}

	/**
	 * Child 0 is left unchanged. If child 1 is missing or is not a TextView, nothing is shown and
	 * no error is raised.
	 */
	public void setViewText(View v, int id, Object value) {
		View textView = ((ViewGroup) v.findViewById(id)).getChildAt(1);
		if (textView instanceof TextView) {
			((TextView) textView).setText(value.toString());
		}
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(Byte age) {
		this.age = age;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Most keys carry an "f" prefix, but education, gender and wedding do not. proId fills
	 * projectId3, not the inherited projectId.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		setEducation(parseString(jsonObject, "education"));
		// As a Byte, the age can only hold values from -128 to 127.
		setAge(parseByte(jsonObject, "fAge"));
		setCarVerify(parseString(jsonObject, "fCarVerify"));
		setChild(parseString(jsonObject, "fChild"));
		setHouseVerify(parseString(jsonObject, "fHouseVerify"));
		setHuji(parseString(jsonObject, "fHuji"));
		setIdVerify(parseString(jsonObject, "fIdVerify"));
		setIncomeVerify(parseString(jsonObject, "fIncomeVerify"));
		setJobVerify(parseString(jsonObject, "fJobVerify"));
		setMobileVerify(parseString(jsonObject, "fMobileVerify"));
		setGender(parseString(jsonObject, "gender"));
		setProjectId3(parseInteger(jsonObject, "proId"));
		setWedding(parseString(jsonObject, "wedding"));
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param projectId3
	 *            the projectId3 to set
	 */
	public void setProjectId3(Integer projectId3) {
		this.projectId3 = projectId3;
	}

	/**
	 * @param education
	 *            the education to set
	 */
	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * @return the age
	 */
	public Byte getAge() {
		return age;
	}

	/**
	 * @param wedding
	 *            the wedding to set
	 */
	public void setWedding(String wedding) {
		this.wedding = wedding;
	}

	/**
	 * @return the education
	 */
	public String getEducation() {
		return education;
	}

	/**
	 * @param child
	 *            the child to set
	 */
	public void setChild(String child) {
		this.child = child;
	}

	/**
	 * @return the wedding
	 */
	public String getWedding() {
		return wedding;
	}

	/**
	 * @param huji
	 *            the huji to set
	 */
	public void setHuji(String huji) {
		this.huji = huji;
	}

	/**
	 * @return the child
	 */
	public String getChild() {
		return child;
	}

	/**
	 * @param idVerify
	 *            the idVerify to set
	 */
	public void setIdVerify(String idVerify) {
		this.idVerify = idVerify;
	}

	/**
	 * @return the huji
	 */
	public String getHuji() {
		return huji;
	}

	/**
	 * @param mobileVerify
	 *            the mobileVerify to set
	 */
	public void setMobileVerify(String mobileVerify) {
		this.mobileVerify = mobileVerify;
	}

	/**
	 * @return the idVerify
	 */
	public String getIdVerify() {
		return idVerify;
	}

	/**
	 * @param incomeVerify
	 *            the incomeVerify to set
	 */
	public void setIncomeVerify(String incomeVerify) {
		this.incomeVerify = incomeVerify;
	}

	/**
	 * @return the mobileVerify
	 */
	public String getMobileVerify() {
		return mobileVerify;
	}

	/**
	 * @param carVerify
	 *            the carVerify to set
	 */
	public void setCarVerify(String carVerify) {
		this.carVerify = carVerify;
	}

	/**
	 * @return the incomeVerify
	 */
	public String getIncomeVerify() {
		return incomeVerify;
	}

	/**
	 * @param houseVerify
	 *            the houseVerify to set
	 */
	public void setHouseVerify(String houseVerify) {
		this.houseVerify = houseVerify;
	}

	/**
	 * @return the carVerify
	 */
	public String getCarVerify() {
		return carVerify;
	}

	/**
	 * @param jobVerify
	 *            the jobVerify to set
	 */
	public void setJobVerify(String jobVerify) {
		this.jobVerify = jobVerify;
	}

	/**
	 * @return the houseVerify
	 */
	public String getHouseVerify() {
		return houseVerify;
	}

	/**
	 * @return the jobVerify
	 */
	public String getJobVerify() {
		return jobVerify;
	}

	/**
	 * @return the projectId3
	 */
	public Integer getProjectId3() {
		return projectId3;
	}
}
