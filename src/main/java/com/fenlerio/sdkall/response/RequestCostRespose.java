/*
 * A Response subtype whose payload is the YybEntitys balance obtained after a user request.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.YybEntitys;

/**
 * 用户请求后获取的余额
 */
public class RequestCostRespose extends Response {

	public YybEntitys data;

	public YybEntitys getData() {
		return data;
	}

	public void setData(YybEntitys data) {
		this.data = data;
	}

}
