package model;

public class User {
	private String name;
	private String password;
	private String key;

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// What the remember-me cookie carries: the name, unless a key was restored from the cookie
	public String getKey() {
		return key != null ? key : name;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
