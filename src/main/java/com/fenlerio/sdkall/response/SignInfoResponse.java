/*
 * A Response subtype whose payload is a Session, held in the public data field.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.Session;

public class SignInfoResponse extends Response {

	public Session data;

	public Session getData() {
		return data;
	}

	public void setData(Session data) {
		this.data = data;
	}

}
