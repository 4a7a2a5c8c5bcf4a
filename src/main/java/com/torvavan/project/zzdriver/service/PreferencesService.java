/*
 * Keeps the logged-in user's phone, password, id, avatar and name in the private "zzdriver"
 * preferences file. A user id and a switch flag go in a separate "switch" file. Each method
 * reopens its file by name, so the preferences field only holds the file opened last. Reads return
 * "" for any key never written.
 */
package com.torvavan.project.zzdriver.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息保存，采用SharedPreferences
 */
public class PreferencesService {

	private Context context;
	private SharedPreferences preferences;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void saveLogin(String userPhone, String userPwd, String userId,
			String userHeader,String userName) {
		// All five keys are overwritten together, and commit() writes them to disk synchronously
		// on the calling thread.
		preferences = context.getSharedPreferences("zzdriver", Context.MODE_PRIVATE);
		// 步骤1：创建一个SharedPreferences.Editor接口对象
		SharedPreferences.Editor editor = preferences.edit();
		// 步骤2：将获取过来的值放入文件
		editor.putString("userPhone", userPhone);
		editor.putString("userPwd", userPwd);
		editor.putString("userId", userId);
		editor.putString("userHeader", userHeader);
		editor.putString("userName", userName);
		// 步骤3：提交
		editor.commit();
	}

	/**
	 * Always returns all five keys, each "" when nothing was saved or after clearLogin.
	 */
	public Map<String, String> getLogin() {
		Map<String, String> pMap = new HashMap<String, String>();
		preferences = context.getSharedPreferences("zzdriver", Context.MODE_PRIVATE);
		pMap.put("userPhone", preferences.getString("userPhone", ""));
		pMap.put("userPwd", preferences.getString("userPwd", ""));
		pMap.put("userId", preferences.getString("userId", ""));
		pMap.put("userHeader", preferences.getString("userHeader", ""));
		pMap.put("userName", preferences.getString("userName", ""));
		return pMap;
	}
	
	public void saveSwitch(String userId, String switchFlag){
		// Because this is a separate file, clearLogin leaves the switch values in place.
		preferences = context.getSharedPreferences("switch", Context.MODE_PRIVATE);
		// 步骤1：创建一个SharedPreferences.Editor接口对象
		SharedPreferences.Editor editor = preferences.edit();
		// 步骤2：将获取过来的值放入文件
		editor.putString("userId", userId);
		editor.putString("switchFlag", switchFlag);
		// 步骤3：提交
		editor.commit();
	}
	
	public Map<String, String> getSwitchFlag() {
		Map<String, String> pMap = new HashMap<String, String>();
		preferences = context.getSharedPreferences("switch", Context.MODE_PRIVATE);
		pMap.put("userId", preferences.getString("userId", ""));
		pMap.put("switchFlag", preferences.getString("switchFlag", ""));
		return pMap;
	}

	/**
	 * Removes every key from "zzdriver" only; the "switch" file is untouched.
	 */
	public void clearLogin() {
		preferences = context.getSharedPreferences("zzdriver", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit().clear();
		editor.commit();
	}
}
