package com.kakao.usermgmt.response.model;

/** Stand-in for the Kakao SDK's user profile: the stand-in account. */
public class UserProfile {

	private final long id;
	private final String nickname;
	private final String profileImagePath;

	public UserProfile(long id, String nickname, String profileImagePath) {
		this.id = id;
		this.nickname = nickname;
		this.profileImagePath = profileImagePath;
	}

	public long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProfileImagePath() {
		return profileImagePath;
	}
}
