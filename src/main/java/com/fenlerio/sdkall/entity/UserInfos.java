package com.fenlerio.sdkall.entity;

/**
 * ActionsResponse 携带的用户信息（框架内只作为类型使用）
 */
public class UserInfos {
}
