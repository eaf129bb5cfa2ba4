package com.obveto.client;

import java.util.concurrent.Callable;

import com.obveto.submit.core.SubmitListenser;

/**
 * One app's submission to one market as SubmitScheduler runs it: the app, the market with the APK to send, the
 * submission whose status the market's steps move on, the market account (found by the submission's account key) and
 * the job that runs it (task, for cancelling).
 */
public class SubmitProgressListener implements SubmitListenser {

	private final UserProfile app;
	private final RecordItem market;
	private final Submission submission;
	private final Option account;
	private Callable<Long> task;

	public SubmitProgressListener(UserProfile app, RecordItem market, Submission submission) {
		this.app = app;
		this.market = market;
		this.submission = submission;
		this.account = RecordRepository.getInstance().findByName(submission.getTime()).get();
	}

	@Override
	public void listen(SubmitStep step) {
		switch (step) {
		case login:
			submission.setStatus(12);
			break;
		case upload_apk:
			submission.setStatus(13);
			break;
		case upload_icon:
			submission.setStatus(14);
			break;
		case upload_snapshot:
		case upload_copyright:
			submission.setStatus(15);
			break;
		case upload_all:
			submission.setStatus(16);
			break;
		default:
			break;
		}
	}

	public UserProfile getApp() {
		return app;
	}

	public RecordItem getMarket() {
		return market;
	}

	public Submission getSubmission() {
		return submission;
	}

	public Option getAccount() {
		return account;
	}

	public Callable<Long> getTask() {
		return task;
	}

	public void setTask(Callable<Long> task) {
		this.task = task;
	}
}
