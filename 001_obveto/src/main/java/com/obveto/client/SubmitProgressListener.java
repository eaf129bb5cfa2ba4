package com.obveto.client;

import java.util.concurrent.Callable;

import com.obveto.submit.core.SubmitListenser;

/**
 * One app's submission to one market as SubmitScheduler runs it (003's SubmitTaskListener): the app, the market
 * with the APK to send (session), the submission whose status the market's steps move on (state), the market
 * account (page, found by the submission's account key) and the job that runs it (task, for cancelling).
 */
public class SubmitProgressListener implements SubmitListenser {

	private final UserProfile app;
	private final RecordItem session;
	private final Submission state;
	private final Option page;
	private Callable<Long> task;

	public SubmitProgressListener(UserProfile app, RecordItem session, Submission state) {
		this.app = app;
		this.session = session;
		this.state = state;
		this.page = RecordRepository.getInstance().findByName(state.getTime()).get();
	}

	@Override
	public void listen(SubmitStep step) {
		switch (step) {
		case login:
			state.setStatus(12);
			break;
		case upload_apk:
			state.setStatus(13);
			break;
		case upload_icon:
			state.setStatus(14);
			break;
		case upload_snapshot:
		case upload_copyright:
			state.setStatus(15);
			break;
		case upload_all:
			state.setStatus(16);
			break;
		default:
			break;
		}
	}

	public UserProfile getApp() {
		return app;
	}

	public RecordItem getSession() {
		return session;
	}

	public Submission getState() {
		return state;
	}

	public Option getPage() {
		return page;
	}

	public Callable<Long> getTask() {
		return task;
	}

	public void setTask(Callable<Long> task) {
		this.task = task;
	}
}
