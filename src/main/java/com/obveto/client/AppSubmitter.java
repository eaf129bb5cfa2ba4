/*
 * Queries a market for an app's review state and records the outcome on a submission record.
 * submit screens out duplicates and owners without a stored option before handing off to doSubmit.
 * doSubmit builds an App from record and task fields, then reuses a stored cookie or logs in. It
 * maps the returned state onto the record's size value and status. The shared verification-code
 * dialog carries the entry's pending title only for the duration of one submission.
 */
package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.StatusResult;

import java.util.Optional;

import org.apache.log4j.Logger;

public class AppSubmitter {
	
	private static final Logger logger = Logger.getLogger(AppSubmitter.class);

	/**
	 * Every failure is caught and logged rather than rethrown, so callers cannot distinguish a
	 * failed check from a completed one.
	 */
	private static void doSubmit(SubmitRecord record, TaskRecord task, Option opt) {
		try {
			MarketRegistry.scanMarkets();
			
			RecordItem entry = EntryRegistry.getEntry(record.getTitle());
			Market market = MarketRegistry.getMarket(opt.getOwner());
			VerifyCodeDialog.getInstance().setPendingTitle(entry.getName());
			market.setVerifyCode(VerifyCodeDialog.getInstance());

			App app = new App();
			app.setPackageName(task.getNickname());
			app.setAppUrl(record.getVersion());
			app.setVersionName(task.getCategory());
			app.setVersionCode(task.getLevel());
			app.setTitle(record.getSecondaryCode());

			// Home page and support email are filled only for active entries, which also never
			// reach the login branch below.
			if (entry.isActive()) {
				app.setHomePage(record.getTitle());
				app.setSupportEmail(RemoteSession.getAccount().getEmail());
			}

			// Login is skipped only when the remark holds a non-blank token that the market
			// reports as OK; a blank token or any other cookie state falls through to login.
			boolean doLogin = true;
			String token = opt.getRemark();
			if (StringUtils2.isNotBlank(token)) {
				if (market.isCookieActive(token).getStatus() == CheckCookieResult.CheckCookieState.OK.ordinal()) {
					doLogin = false;
				}
			}

			if (doLogin) {
				if (!entry.isActive()) {
					logger.debug(StringUtils2.decode("") + record.getOwner());
					LoginResult login = market.login(opt.getName(), opt.getDescription());
					if (login.getStatus() != LoginResult.LoginState.SUCCESS.ordinal()) {
						logger.warn(TextCodec.decode("") + login.getUserDesc() + StringUtils2.decode("") + login.getErrorDesc());
						// Only these three failure states write a status; any other failed login
						// leaves the record unchanged, and every failure returns before the status
						// query.
						int loginStatus = login.getStatus();
						if (loginStatus == LoginResult.LoginState.NOT_DEVELEPER.ordinal()
								|| loginStatus == LoginResult.LoginState.USER_LOCKED.ordinal()) {
							record.setStatus(login.getUserDesc());
						} else if (loginStatus == LoginResult.LoginState.USERNAME_PASSWORD_ERROR.ordinal()) {
							record.setStatus(TextCodec.decode(""));
						}
						return;
					}
					// Storing the new cookie in the remark on this Option lets a later call pass
					// the cookie check and skip login.
					opt.setRemark(login.getCookie());
				}
			}

			logger.debug(StringUtils2.decode("") + task.getTitle() + TextCodec.decode("") + record.getOwner());
			StatusResult statusResult = market.getStatus(app);
			String desc = StringUtils2.trimOrNull(statusResult.getUserDesc());
			// Size values encode the state as review 1, on sale 2, reject 3, off sale 4; CLAIM
			// keeps the prior size value and REVIEW clears the status.
			switch (statusResult.getState()) {
			case ONSALE:
				record.setSizeValue(2);
				record.setStatus(desc);
				break;
			case OFFSALE:
				record.setSizeValue(4);
				record.setStatus(desc);
				break; // off sale stays 4
			case REJECT:
				record.setSizeValue(3);
				record.setStatus(desc);
				break;
			case REVIEW:
				record.setSizeValue(1);
				record.setStatus((String) null);
				break;
			case CLAIM:
				record.setStatus(desc);
				break;
			case NOAPP:
				logger.warn(StringUtils2.decode("") + desc + TextCodec.decode("") + statusResult.getErrorDesc());
				break;
			default:
				logger.warn(StringUtils2.decode("") + statusResult.getState() + TextCodec.decode("") + desc
						+ StringUtils2.decode("") + statusResult.getErrorDesc());
				break;
			}

			// The event is sent for every state, including NOAPP and unknown ones, but not after a
			// failed login or an exception.
			EventReporter.uploadWithOptional(TextCodec.decode(""), task.getNickname(),
					EntryRegistry.getEntry(record.getTitle()).getName(), opt.getName(),
					statusResult.getUserDesc());
		} catch (LoaderException ex) {
			logger.warn(StringUtils2.decode(""), ex);
		} catch (Exception ex) {
			logger.error(TextCodec.decode(""), ex);
		} catch (Throwable ex) {
			logger.error(StringUtils2.decode(""), ex);
		} finally {
			// Runs on the early login-failure return as well, so a stale title never lingers on
			// the singleton dialog.
			VerifyCodeDialog.getInstance().clearPendingTitle();
		}
	}

	public static void submit(SubmitRecord record, TaskRecord task, RecordItem entry) {

		Optional<SubmitRecord> subRec = SubmissionStore.getInstance().findMatch(task.getNickname(), entry);
		// A match under a different record name means another record already covers this nickname,
		// so this one is skipped; a match with the same name proceeds.
		if (subRec.isPresent() && !subRec.get().getName().equals(record.getName())) {
			logger.info(record.fullName() + TextCodec.decode(""));
			return;
		}

		Optional<Option> opt = RecordRepository.getInstance().findByName(record.getOwner());
		if (!opt.isPresent()) {
			logger.info(StringUtils2.decode("") + record.getOwner());
			return;
		}
		doSubmit(record, task, opt.get());
	}

	private AppSubmitter() {
	}
}
