package com.kakao.network;

/** Stand-in for the Kakao SDK's error result. */
public class ErrorResult {

	private final int errorCode;

	public ErrorResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
