package com.obveto.stub.market;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.SubmitListenser;
import com.obveto.submit.core.SubmitListenser.SubmitStep;
import com.obveto.submit.core.helper.VerifyCodeable;
import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.StatusResult;
import com.obveto.submit.core.model.StatusResult4Onsale;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

/**
 * Stand-in for a real app-market plug-in (the real ones are outside services, loaded by PluginLoader /
 * MarketRegistry from the class bytes PluginSource gathers; see the README for the jar command and the
 * obveto.plugins setting). It keeps everything in memory:
 * - login: an account is created by its first login; later logins need the same password. The first login of an
 *   account asks once for a verify code through the VerifyCodeable it was handed (an image of digits written to a
 *   temporary file); the typed code must match. A good login answers a session cookie.
 * - submit: checks the APK, icon and screenshot files exist, keeps a copy of their bytes with the app, and tells
 *   the SubmitListenser each step; the app is then under review.
 * - status: answered from what it holds: NOAPP for an unknown package, REVIEW on the first query after a
 *   submission, ONSALE (with the app's market address) afterwards.
 */
@com.obveto.submit.core.annotion.Market(value = StubMarket.ADDRESS, cookieHost = StubMarket.HOST)
public class StubMarket implements Market {

	public static final String HOST = "stub-market.localhost";
	public static final String ADDRESS = "http://" + HOST + "/";

	/** An app as the market holds it, with copies of the files it was sent. */
	public static final class Held {
		public final App app;
		public final String account;
		public final byte[] apk;
		public final byte[] icon;
		public final List<byte[]> screenshots;
		volatile int queries;

		Held(App app, String account, byte[] apk, byte[] icon, List<byte[]> screenshots) {
			this.app = app;
			this.account = account;
			this.apk = apk;
			this.icon = icon;
			this.screenshots = screenshots;
		}
	}

	private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
	private static final Map<String, String> COOKIES = new ConcurrentHashMap<>();
	private static final Map<String, Held> APPS = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private VerifyCodeable verifyCodeable;
	private SubmitListenser listener;

	/** The app held for a package name, or null. */
	public static Held held(String packageName) {
		return APPS.get(packageName);
	}

	@Override
	public void setVerifyCode(VerifyCodeable verifyCodeable) {
		this.verifyCodeable = verifyCodeable;
	}

	@Override
	public void setSubmitListenser(SubmitListenser listenser) {
		this.listener = listenser;
	}

	@Override
	public LoginResult login(String userName, String password) {
		if (isBlank(userName) || isBlank(password)) {
			return new LoginResult(LoginResult.LoginState.USERNAME_PASSWORD_ERROR, "User name and password are needed", "blank user name or password");
		}
		String known = PASSWORDS.get(userName);
		if (known != null && !known.equals(password)) {
			return new LoginResult(LoginResult.LoginState.USERNAME_PASSWORD_ERROR, "Wrong user name or password", "password mismatch for " + userName);
		}
		if (known == null) {
			if (verifyCodeable == null) {
				return new LoginResult(LoginResult.LoginState.VERIFYCODE_ERROR, "A verify code is needed", "no VerifyCodeable set");
			}
			String code = String.format("%04d", RANDOM.nextInt(10000));
			String typed;
			try {
				typed = verifyCodeable.getVerifyCode(writeCodeImage(code).getAbsolutePath());
			} catch (IOException e) {
				return new LoginResult(LoginResult.LoginState.EXCEPTION, "Could not show the verify code", e.toString());
			}
			if (typed == null || !typed.trim().equals(code)) {
				return new LoginResult(LoginResult.LoginState.VERIFYCODE_ERROR, "Wrong verify code", "typed " + typed + ", expected " + code);
			}
			PASSWORDS.put(userName, password);
		}
		String cookie = UUID.randomUUID().toString();
		COOKIES.put(cookie, userName);
		return new LoginResult(LoginResult.LoginState.SUCCESS, "Logged in", null, cookie);
	}

	@Override
	public CheckCookieResult isCookieActive(String cookie) {
		return cookie != null && COOKIES.containsKey(cookie)
				? new CheckCookieResult(CheckCookieResult.CheckCookieState.OK, "Session active", null)
				: new CheckCookieResult(CheckCookieResult.CheckCookieState.UNACTIVE, "Session expired", "unknown cookie");
	}

	@Override
	public SubmitResult submit(SubmitElement element) {
		App app = element == null ? null : element.getApp();
		if (app == null || isBlank(app.getPackageName())) {
			return new SubmitResult(SubmitResult.SubmitState.FAIL, "No app to submit", "submit element without app or package name");
		}
		String account = element.getRegInfo() == null ? null : COOKIES.get(element.getRegInfo().getCookie());
		step(SubmitStep.login);
		if (account == null) {
			return new SubmitResult(SubmitResult.SubmitState.FAIL, "Please log in again", "no active session for the submission");
		}
		try {
			step(SubmitStep.upload_apk);
			byte[] apk = read(app.getApkPath(), "APK");
			step(SubmitStep.upload_icon);
			byte[] icon = isBlank(app.getIconPath()) ? null : read(app.getIconPath(), "icon");
			step(SubmitStep.upload_snapshot);
			List<byte[]> shots = new ArrayList<>();
			if (app.getSnapShots() != null) {
				for (String shot : app.getSnapShots()) {
					shots.add(read(shot, "screenshot"));
				}
			}
			step(SubmitStep.upload_all);
			APPS.put(app.getPackageName(), new Held(app, account, apk, icon, shots));
			return new SubmitResult(SubmitResult.SubmitState.SUCCESS, "Submitted, waiting for review", null);
		} catch (IOException e) {
			return new SubmitResult(SubmitResult.SubmitState.FAIL, e.getMessage(), e.toString());
		}
	}

	@Override
	public StatusResult getStatus(App app) {
		Held held = app == null ? null : APPS.get(app.getPackageName());
		if (held == null) {
			return new StatusResult(StatusResult.StatusState.NOAPP, "The app is not on the market", "no submission for this package");
		}
		if (held.queries++ == 0) {
			return new StatusResult(StatusResult.StatusState.REVIEW, "Under review");
		}
		return new StatusResult4Onsale(StatusResult.StatusState.ONSALE, "On sale",
				ADDRESS + "app/" + held.app.getPackageName());
	}

	private void step(SubmitStep step) {
		if (listener != null) {
			listener.listen(step);
		}
	}

	private static byte[] read(String path, String what) throws IOException {
		if (isBlank(path) || !Files.isRegularFile(Paths.get(path))) {
			throw new IOException("The " + what + " file is missing: " + path);
		}
		return Files.readAllBytes(Paths.get(path));
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Draws the code's digits as seven-segment figures (no fonts needed) into a temporary PNG. */
	private static File writeCodeImage(String code) throws IOException {
		// segments a..g as {x, y, w, h} in a 20x36 cell
		int[][] seg = { {3, 0, 14, 3}, {17, 3, 3, 14}, {17, 19, 3, 14}, {3, 33, 14, 3}, {0, 19, 3, 14}, {0, 3, 3, 14}, {3, 16, 14, 3} };
		String[] lit = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg" };
		BufferedImage img = new BufferedImage(155, 55, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 155, 55);
		g.setColor(new Color(30, 60, 140));
		for (int i = 0; i < code.length(); i++) {
			for (char s : lit[code.charAt(i) - '0'].toCharArray()) {
				int[] r = seg[s - 'a'];
				g.fillRect(15 + i * 34 + r[0], 9 + r[1], r[2], r[3]);
			}
		}
		g.dispose();
		Path file = Files.createTempFile("stub-market-code", ".png");
		file.toFile().deleteOnExit();
		ImageIO.write(img, "png", file.toFile());
		return file.toFile();
	}
}
