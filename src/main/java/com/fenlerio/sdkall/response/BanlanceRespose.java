/*
 * A Response subtype whose payload is the YybEntitys balance data, held in data.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.YybEntitys;

/**
 * 获取用户的余额
 */
public class BanlanceRespose extends Response {

	public YybEntitys data;

	public YybEntitys getData() {
		return data;
	}

	public void setData(YybEntitys data) {
		this.data = data;
	}

}
