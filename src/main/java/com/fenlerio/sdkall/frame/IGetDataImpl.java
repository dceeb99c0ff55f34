package com.fenlerio.sdkall.frame;

import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;

/**
 * Each upload method builds its JSON request and sends it through Api.
 */
public interface IGetDataImpl {
	/**
	 * sdk的初始化 并记录日志
	 * 
	 * @param platformInfo
	 */
	public void initSdk(LSPlatform platformInfo);

	/**
	 * 下单
	 * 
	 * @param platformInfo
	 * @param callerData
	 */
	public void requestOrder(LSPlatform platformInfo, ChargeData callerData);

	/**
	 * 处理支付之后的结果
	 * 
	 * @param payResult
	 */
	public void handlePayResult(PayResult payResult);

	/**
	 * 注册之后的流程 同时上传服务端(同时上传服务及)
	 * 
	 * @param regData
	 */
	public void register2(RegData regData);

	/**
	 * 释放上下文与常量,单例置空
	 */
	public void release();

	/**
	 * 提交在线信息 (同时上传服务端)
	 * 
	 * @param roleInfo
	 * @param platformInfo
	 */
	public void submitOnline2(LSGameRoleInfo roleInfo, LSPlatform platformInfo);

	/**
	 * 提交角色信息 (同时上传服务及)
	 * 
	 * @param roleInfo
	 * @param platformInfo
	 */
	public void submitRoleInfo2(LSGameRoleInfo roleInfo, LSPlatform platformInfo);
	/**
	 * 检查登录返回token的接口
	 * 
	 * @param args
	 * @param platformInfo
	 */
	public void checkToken2(Args args, LSPlatform platformInfo);
	
	/**
	 * 检查登录返回token的接口,同时附带设备信息
	 * 
	 * @param args
	 */
	public void checkTokenByArgs(Args args);

}
