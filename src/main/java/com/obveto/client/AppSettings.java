package com.obveto.client;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class AppSettings {

	@Getter
	@Setter private String name;

	@Getter
	@Setter private String label;

	@Getter
	@Setter private double ratio = 0.0;
	@Getter
	@Setter private double progress = 0.0;
	@Getter
	@Setter private int count = 0;

	@Setter @Getter private String description;

	@Getter
	@Setter private boolean enabled;

	@Getter
	@Setter private boolean done;

	@Getter
	@Setter private boolean paused;

	@Getter
	@Setter private boolean selected;

	@Getter
	@Setter private boolean visible;

	@Getter
	@Setter private long endTime;

	@Getter
	@Setter private long startTime;

	@Getter
	@Setter private String title;

	@Getter
	@Setter private long timestamp = 0;

	public String describeTimestamp() {
		if (timestamp == 0) {
			return Var.xorScramble("");
		}
		return StrUtils.xorString("") + DateUtil.format(Var.xorScramble(""), new Date(timestamp));
	}

	public AppSettings(String title, String name) {
		this.title = title;
		this.name = name;
	}

	public AppSettings() {
	}

	/**
	 * 剩余天数，不足一天按一天计算
	 * @return
	 */
	public int getDaysRemaining() {
		if (SyncClient.getCurrentUser().getTimestamp() == 0) {
			return 0;
		}
		double days = SyncClient.getCurrentUser().getTimestamp() - new Date().getTime();
		days = (days / 8.64E7);
		if (days < 1 && days > 0) {
			days = 1;
		}
		return (int) days;
	}

	public AppSettings(String label, boolean enabled) {
		this.label = label;
		this.enabled = enabled;
	}

	/**
	 * 从末尾开始，两个密钥交替异或还原字符串
	 */
	public static String unscramble(String p) {
		int length = p.length();
		char[] buf = new char[length];
		int secondKey = (3 ^ 5) << 4 ^ 3;
		int firstKey = (2 ^ 5) << 3 ^ 1;
		int i = length - 1;
		while (i >= 0) {
			buf[i] = (char) (p.charAt(i) ^ firstKey);
			i--;
			if (i < 0) {
				break;
			}
			buf[i] = (char) (p.charAt(i) ^ secondKey);
			i--;
		}
		return new String(buf);
	}
}
